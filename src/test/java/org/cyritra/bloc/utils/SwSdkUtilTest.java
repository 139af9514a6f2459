package org.cyritra.bloc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.symelor.start.Game;

import org.cyritra.bloc.interfaces.VLiveSimpleRoomListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwSdkUtilTest {
    final List<String> events = new ArrayList<>();

    @Test
    public void joinLogsInAndMuteSwitchesChangeWhatIsReported() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        SwSdkUtil voice = SwSdkUtil.getInstance(context);
        voice.initSdk();
        voice.registerVLiveRoomListener(new VLiveSimpleRoomListener() {
            @Override public void loginVoiceSuccess() { events.add("login"); }
            @Override public void talkStatus(int state, String rid) { events.add("talk " + state + " " + rid); }
            @Override public void onVoiceChange(boolean on) { events.add("voice " + on); }
        });
        assertFalse(voice.isLogin());

        voice.joinChannel("", "room7", 42);
        Game.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("login", "talk 1 42"), events);
        assertTrue(voice.isLogin());
        assertTrue(voice.isRecording());

        voice.muteLocalAudioStream(true);
        voice.muteAllRemoteAudioStreams(true);
        Game.idleUntil(() -> events.size() == 4);
        assertFalse(voice.isRecording());
        assertFalse(voice.isPlaying());
        assertFalse(voice.isAudio());
        assertEquals(List.of("login", "talk 1 42", "talk 0 42", "voice false"), events);

        voice.leaveChannel();
        assertFalse(voice.isLogin());
        voice.destroy();
    }
}

package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.content.IntentFilter;
import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.SwSdkUtil;

/**
 * Float of type "vlive" while a voice room runs: shows whether the microphone and the room's
 * voices are on, and a tap opens the room. While the game is in the background the room is muted,
 * and what was on is turned on again when it returns. The SDK's broadcast joins the room that its
 * "data" names.
 */
public class VLiveFloatView extends BaseFloat {
    boolean recording;
    boolean audioOn;
    boolean playingOn;
    boolean wasRecording;
    private VLiveActivityCallbacks lifecycleCallbacks;
    private VoiceJoinReceiver joinReceiver;

    public VLiveFloatView(Activity activity) {
        super(activity);
    }

    @Override
    View createLittleView() {
        return View.inflate(activity, ResUtils.id(activity, R.layout.bloc_sdk_vlive_float_view), null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        lifecycleCallbacks = new VLiveActivityCallbacks(this);
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        SwSdkUtil.getInstance(activity).setStateListener(new VLiveSwListener(this));
        joinReceiver = new VoiceJoinReceiver(this);
        activity.registerReceiver(joinReceiver, new IntentFilter(BlocManager.BROADCAST_ACTION));
        updateStatus();
    }

    @Override
    protected void onFloatClick(View view) {
        BlocManager.showVLive(activity);
    }

    /** Back in the foreground: what the pause muted is turned on again. */
    void onActivityShown(Activity shown) {
        if (!shown.equals(context))
            return;
        if (recording)
            SwSdkUtil.getInstance(shown).muteLocalAudioStream(false);
        if (playingOn)
            SwSdkUtil.getInstance(shown).muteAllRemoteAudioStreams(false);
        recording = false;
        playingOn = false;
        updateStatus();
    }

    void updateStatus() {
        SwSdkUtil voice = SwSdkUtil.getInstance(activity);
        findView(ResUtils.id(activity, R.id.bloc_vlive_float_mic)).setSelected(voice.isRecording());
        findView(ResUtils.id(activity, R.id.bloc_vlive_float_voice)).setSelected(voice.isPlaying());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        SwSdkUtil.getInstance(activity).setStateListener(null);
        activity.unregisterReceiver(joinReceiver);
    }
}

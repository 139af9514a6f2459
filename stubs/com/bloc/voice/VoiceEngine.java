// Stand-in for the voice chat transport under SwSdkUtil (the voice service can't be had): no audio
// moves. It keeps the joined channel and the mute switches, and answers on its own thread as the
// service would: a join, a leave, the remote audio switch, and who speaks (the local user while
// joined with the microphone open).
package com.bloc.voice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VoiceEngine {
    public interface EventHandler {
        void onJoinChannelSuccess(String channel, int uid);

        void onLeaveChannel();

        void onRemoteAudioChanged(boolean on);

        void onSpeaking(int uid, int state);
    }

    private final ExecutorService thread = Executors.newSingleThreadExecutor();
    private final EventHandler handler;
    private String channel;
    private int uid;
    private boolean localMuted;

    public VoiceEngine(EventHandler handler) {
        this.handler = handler;
    }

    /** Returns 0 when the join is under way, -1 without a channel. */
    public synchronized int joinChannel(String token, final String channel, final int uid) {
        if (channel == null || channel.isEmpty()) return -1;
        this.channel = channel;
        this.uid = uid;
        thread.execute(new Runnable() {
            public void run() {
                handler.onJoinChannelSuccess(channel, uid);
                speaking();
            }
        });
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) return -1;
        channel = null;
        thread.execute(new Runnable() {
            public void run() {
                handler.onLeaveChannel();
            }
        });
        return 0;
    }

    public synchronized int muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        thread.execute(new Runnable() {
            public void run() {
                speaking();
            }
        });
        return 0;
    }

    public synchronized int muteAllRemoteAudioStreams(final boolean muted) {
        thread.execute(new Runnable() {
            public void run() {
                handler.onRemoteAudioChanged(!muted);
            }
        });
        return 0;
    }

    private void speaking() {
        int state;
        synchronized (this) {
            if (channel == null) return;
            state = localMuted ? 0 : 1;
        }
        handler.onSpeaking(uid, state);
    }

    public void destroy() {
        thread.shutdown();
    }
}

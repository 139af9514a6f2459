/*
 * Wraps a single VoiceEngine for the rooms' voice chat and keeps the state around it: the channel
 * being joined, whether the join succeeded, and two mute switches. State changes go through
 * synchronized methods. Engine events and state changes are posted to the main thread, where the
 * room listener and the state listener run. login turns true only when the engine confirms the
 * current channel and false on leave or destroy; while it is false, every voice query answers
 * false.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bloc.voice.VoiceEngine;

import org.cyritra.bloc.interfaces.VLiveRoomListener;

/**
 * The voice channel of the rooms: one per process. It keeps the joined channel and the mute
 * switches, and tells the registered room listener, on the main thread, when the voice login is
 * done, who speaks and whether remote voices play.
 */
public class SwSdkUtil implements VoiceEngine.EventHandler {
    public interface StateListener {
        void onStateChanged(boolean isOpen);
    }

    private static SwSdkUtil instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VoiceEngine engine;
    private VLiveRoomListener listener;
    private StateListener stateListener;
    private String channel;
    private boolean login;
    private boolean localMuted;
    private boolean remoteMuted;

    public static synchronized SwSdkUtil getInstance(Context context) {
        if (instance == null)
            instance = new SwSdkUtil();
        return instance;
    }

    /**
     * Does nothing if an engine already exists; joinChannel calls it, so there is an engine before
     * any join.
     */
    public synchronized void initSdk() {
        if (engine == null)
            engine = new VoiceEngine(this);
    }

    /**
     * Besides freeing the engine it drops the singleton, so the next getInstance builds a fresh
     * object with both mute switches reset.
     */
    public synchronized void destroy() {
        if (engine != null) {
            engine.leaveChannel();
            engine.destroy();
        }
        engine = null;
        login = false;
        channel = null;
        listener = null;
        instance = null;
    }

    public void registerVLiveRoomListener(VLiveRoomListener listener) {
        this.listener = listener;
    }

    public void unregisterVLiveRoomListener() {
        listener = null;
    }

    /** Told, on the main thread, whether any voice flows each time that may have changed. */
    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * isAudio is read when the posted runnable runs, so the listener gets the state at that
     * moment, not at the time of posting.
     */
    private void notifyState() {
        mainHandler.post(new Runnable() {
            public void run() {
                if (stateListener != null)
                    stateListener.onStateChanged(isAudio());
            }
        });
    }

    /**
     * login stays false until onJoinChannelSuccess reports this same channel.
     */
    public synchronized void joinChannel(String token, String channel, int uid) {
        initSdk();
        this.channel = channel;
        engine.joinChannel(token, channel, uid);
    }

    public synchronized void leaveChannel() {
        if (engine != null)
            engine.leaveChannel();
        channel = null;
        login = false;
        notifyState();
    }

    /**
     * The switch is stored even when there is no engine, and leaving a channel does not reset it.
     */
    public synchronized void muteLocalAudioStream(boolean muted) {
        localMuted = muted;
        if (engine != null)
            engine.muteLocalAudioStream(muted);
        notifyState();
    }

    public synchronized void muteAllRemoteAudioStreams(boolean muted) {
        remoteMuted = muted;
        if (engine != null)
            engine.muteAllRemoteAudioStreams(muted);
        notifyState();
    }

    /** Joined to a voice channel. */
    public synchronized boolean isLogin() {
        return login;
    }

    /** The microphone goes out to the channel. */
    public synchronized boolean isRecording() {
        return login && !localMuted;
    }

    /** The channel's voices play. */
    public synchronized boolean isPlaying() {
        return login && !remoteMuted;
    }

    /** Any voice flows, out or in. */
    public synchronized boolean isAudio() {
        // With login true, localMuted true and remoteMuted false give true; both muted give false.
        return isRecording() || isPlaying();
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid) {
        synchronized (this) {
            // An answer for a channel other than the one last joined, or one arriving after a
            // leave set it to null, is ignored, so it cannot mark a left channel as joined.
            if (!channel.equals(this.channel))
                return;
            login = true;
        }
        notifyState();
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.loginVoiceSuccess();
            }
        });
    }

    @Override
    public void onLeaveChannel() {
    }

    @Override
    public void onRemoteAudioChanged(final boolean on) {
        // Posted so the room listener runs on the main thread whatever thread the engine calls
        // from; the listener is read when the runnable runs, so one unregistered in the meantime
        // is skipped.
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null)
                    listener.onVoiceChange(on);
            }
        });
    }

    @Override
    public void onSpeaking(final int uid, final int state) {
        mainHandler.post(new Runnable() {
            public void run() {
                // The uid reaches the listener as text, after the speaking state.
                if (listener != null)
                    listener.talkStatus(state, String.valueOf(uid));
            }
        });
    }
}

package org.cyritra.bloc.interfaces;

import android.os.Bundle;

/**
 * The game's listener of voice dictation (speech to text).
 */
public interface OnVoiceDictateListener {
    void onInitSuccess();

    void onInitFailed(String msg);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onError(int code, String msg);

    void onResult(String result);

    void onVolumeChanged(int volume, byte[] data);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}

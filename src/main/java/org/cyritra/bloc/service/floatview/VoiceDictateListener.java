/*
 * Connects dictation events to VoiceDictateFloatView and to an optional outside listener held in
 * VoiceDictateHolder. Each event is logged. Init, speech start, speech end and errors are passed
 * on to that listener when one is set, while results, volume and raw events are not. When speech
 * ends, the view moves from listening to processing, and then to a result view or an error state,
 * or it is dismissed.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.utils.VoiceDictateHolder;

class VoiceDictateListener implements OnVoiceDictateListener {
    final VoiceDictateFloatView window;

    VoiceDictateListener(VoiceDictateFloatView window) {
        this.window = window;
    }

    @Override
    public void onInitSuccess() {
        Log.d("Bloc.VoiceFloatView", "onInitSuccess");
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onInitSuccess();
        }
    }

    @Override
    public void onInitFailed(String msg) {
        Log.d("Bloc.VoiceFloatView", "onInitFailed:" + msg);
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onInitFailed(msg);
        }
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d("Bloc.VoiceFloatView", "onBeginOfSpeech");
        // Shows the first view and hides the other two.
        this.window.setViewsVisibility(View.VISIBLE, View.GONE, View.GONE);
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onBeginOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        Log.d("Bloc.VoiceFloatView", "onEndOfSpeech");
        this.window.stopListening();
        this.window.showProcessing();
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("Bloc.VoiceFloatView", "onError errorCode:" + code + ",errorMsg:" + msg);
        // The dismiss code closes the view without showing an error, counting a failure or
        // notifying the outside listener.
        if (code == Config.VoiceError.dismissCode) {
            this.window.dismiss();
            return;
        }
        // The error message sits in hintText only while showErrorState runs; afterwards hintText
        // goes back to the fixed retry hint.
        this.window.hintText = msg;
        this.window.showErrorState();
        this.window.hintText = "转换失败，请重试";
        // Each error other than the dismiss code adds one to the failed count; successes are
        // counted in onResult.
        BlocManager.voiceDictateCount("failed", "1");
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onError(code, msg);
        }
    }

    @Override
    public void onResult(String result) {
        Log.d("Bloc.VoiceFloatView", "onResult:" + result);
        // wordIndex is reset even when the result turns out to be empty.
        this.window.wordIndex = 0;
        // A null or empty result dismisses the view and is not counted as a success.
        if (TextUtils.isEmpty(result)) {
            this.window.dismiss();
            return;
        }
        this.window.resultText.setText(result);
        this.window.showResultView();
        BlocManager.voiceDictateCount("success", "1");
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
    }
}

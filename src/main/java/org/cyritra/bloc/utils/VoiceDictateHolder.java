/*
 * Wraps the platform SpeechRecognizer behind a lazily made singleton. initListening destroys any
 * earlier recognizer, stores the listener and, when recognition is available, builds a new
 * recognizer whose inner listener forwards its events. startListening, stopListening and
 * cancelListening act on that recognizer and do nothing before a successful init or after
 * destroyListening. The inner listener reads dictateListener at each event, so the listener passed
 * to the latest initListening gets every later event.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.cyritra.bloc.interfaces.OnVoiceDictateListener;

import java.util.ArrayList;

/**
 * Voice dictation on the system's speech recognizer: one recognizer, whose events go to the
 * listener given at init. listener is the game's listener while the dictation float shows.
 */
public class VoiceDictateHolder {
    public static OnVoiceDictateListener listener;

    private static VoiceDictateHolder instance;

    private SpeechRecognizer recognizer;
    private OnVoiceDictateListener dictateListener;

    /**
     * synchronized so that two first callers cannot each build their own instance.
     */
    public static synchronized VoiceDictateHolder getInstance() {
        if (instance == null)
            instance = new VoiceDictateHolder();
        return instance;
    }

    public void initListening(Context context, OnVoiceDictateListener onVoiceDictateListener) {
        // Releases the old recognizer first so that a second init does not leave it running;
        // dictateListener is replaced even when init then fails.
        destroyListening();
        dictateListener = onVoiceDictateListener;
        // On this path recognizer stays null after the destroy above, so the start, stop and
        // cancel calls become no-ops.
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            onVoiceDictateListener.onInitFailed("no speech recognizer");
            return;
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new DictateRecognitionListener());
        onVoiceDictateListener.onInitSuccess();
    }

    public void startListening() {
        if (recognizer == null)
            return;
        // Asks for free-form speech; the outcome arrives in onResults or onError of the inner
        // listener.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    public void stopListening() {
        if (recognizer != null)
            recognizer.stopListening();
    }

    public void cancelListening() {
        if (recognizer != null)
            recognizer.cancel();
    }

    public void destroyListening() {
        if (recognizer != null)
            recognizer.destroy();
        recognizer = null;
    }

    /** Hands the recognizer's events to the dictation listener under its names. */
    private class DictateRecognitionListener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
            dictateListener.onBeginOfSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // The float level is truncated toward zero before it is passed on, e.g. 3.7 becomes 3
            // and -2.5 becomes -2; the second argument is always null.
            dictateListener.onVolumeChanged((int) rmsdB, null);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
            dictateListener.onEndOfSpeech();
        }

        @Override
        public void onError(int error) {
            dictateListener.onError(error, "speech recognition error " + error);
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Only the first candidate of the result list is passed on; a missing or empty list
            // gives an empty string.
            dictateListener.onResult(texts == null || texts.isEmpty() ? "" : texts.get(0));
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // The two int arguments are always 0 here.
            dictateListener.onEvent(eventType, 0, 0, params);
        }
    }
}

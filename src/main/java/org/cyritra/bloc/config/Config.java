package org.cyritra.bloc.config;

import android.os.Environment;
import android.speech.SpeechRecognizer;

/**
 * Where the SDK keeps its files on the device.
 */
public class Config {
    public static class StoragePaths {
        /** The SDK's folder; file-backed settings (PrefUtils) live under it. */
        public static String basePath = Environment.getExternalStorageDirectory().getPath() + "/bloc/";
        /** Downloaded share images and screenshots. */
        public static String imageDir = basePath + "image";
    }

    /** Where the assistant's float was last left: its x from the edge it sits on, and its y. */
    public static int floatX;
    public static int floatY;

    public static class VoiceError {
        /** The dictation heard no speech: the float just closes. */
        public static int dismissCode = SpeechRecognizer.ERROR_SPEECH_TIMEOUT;
    }
}

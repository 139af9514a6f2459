package org.cyritra.bloc.config;

import android.os.Environment;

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
}

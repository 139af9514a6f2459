package org.cyritra.bloc.usercenter.browserwindow;

import android.content.Context;
import android.util.Log;

import org.cyritra.bloc.SDKConfig;

/**
 * The SDK's log under the tag "bloc" (or the caller's tag). Debug and info lines show only while
 * SDKConfig.LOG is on; errors and the config always show.
 */
public class Logger {
    private static final String TAG = "bloc";

    /** Nothing to prepare: the lines go to android.util.Log. */
    public static void init(Context context) {
    }

    public static void logConfig(String config) {
        Log.i(TAG, "config: " + config);
    }

    public static void log(String tag, String msg) {
        if (SDKConfig.LOG)
            Log.i(tag, msg);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (SDKConfig.LOG)
            Log.d(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}

/*
 * Reads and writes SDK settings as strings and ints in the private shared preferences file named
 * bloc, looking the file up again on each call through prefs.
 */
package org.cyritra.bloc.usercenter.browserwindow;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's settings in the app's shared preferences file "bloc".
 */
public class SharedPrefs {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bloc", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // Null when the key was never set.
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply writes to disk in the background: a read right after sees the new value, but a
        // process crash may lose it.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }
}

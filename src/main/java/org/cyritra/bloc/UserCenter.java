package org.cyritra.bloc;

import android.content.Context;

/**
 * Holds the application context of the old user-center API from onCreate until recycle.
 */
public class UserCenter {
    private static Context context;

    public static void onCreate(Context appContext) {
        context = appContext;
    }

    public static void recycle() {
        context = null;
    }
}

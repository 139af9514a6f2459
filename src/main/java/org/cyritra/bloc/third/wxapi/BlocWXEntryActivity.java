package org.cyritra.bloc.third.wxapi;

import android.app.Activity;

/**
 * The SDK's hooks in the game's WeChat entry screen, paired in its onCreate and onDestroy. The SDK's
 * shares answer through their own listeners, so neither hook has anything to register yet.
 */
public class BlocWXEntryActivity {
    public static void onCreate(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}

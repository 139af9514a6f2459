// Stand-in for the Lebian on-demand resource SDK (its CDN can't be had): it keeps the download and
// loading-animation switches, and every resource counts as already present (0).
package com.excelliance.lbsdk;

import android.app.Activity;
import android.util.Log;

public class LebianSdk {
    public static boolean showLoadAnim;
    public static boolean downloadOpen;

    public static void openShowLoadAnimImmediately(Activity activity) {
        showLoadAnim = true;
    }

    public static void closeShowLoadAnimImmediately(Activity activity) {
        showLoadAnim = false;
    }

    public static int singleFileDownload(Activity activity, String res) {
        Log.i("LebianSdk", "singleFileDownload " + res);
        return 0;
    }

    public static void downloadFullRes(Activity activity) {
        Log.i("LebianSdk", "downloadFullRes");
    }

    public static void openDownload(Activity activity) {
        downloadOpen = true;
    }

    public static void closeDownload(Activity activity) {
        downloadOpen = false;
    }
}

// Stand-in for the Baidu analytics hook (analytics are not rebuilt): it does nothing.
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {
    public ActivityAnalytics(Activity activity) {}
    public void onPause() {}
    public void onResume() {}
}

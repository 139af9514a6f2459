// Stand-in for the Baidu game SDK (sign-in and billing services are not rebuilt). Sign-in answers
// success for a local account kept on the device; pay always answers unpaid. It logs under "BDGameSDK".
package com.baidu.gamesdk;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    public static final int RESULT_UNPAID = -1;
    /** Logins still to fail; only a test sets it. */
    public static int loginFailures;
    public static boolean floatViewShown;
    private static String uid;
    private static String accessToken;
    private static IResponse<Void> sessionInvalidListener;
    private static IResponse<Void> changeAccountListener;

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> callback) {
        Log.i("BDGameSDK", "init");
        callback.onResponse(0, "init", null);
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void getAnnouncementInfo(Activity activity) {}

    public static void login(Activity activity, IResponse<Void> callback) {
        Log.i("BDGameSDK", "login");
        if (loginFailures > 0) {
            loginFailures--;
            callback.onResponse(-1, "login failed", null);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("bdgamesdk", Activity.MODE_PRIVATE);
        uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
            prefs.edit().putString("uid", uid).apply();
        }
        accessToken = UUID.randomUUID().toString();
        callback.onResponse(0, "login", null);
    }

    public static void logout() {
        Log.i("BDGameSDK", "logout");
        uid = null;
        accessToken = null;
    }

    public static String getLoginUid() { return uid; }

    public static String getLoginAccessToken() { return accessToken; }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> callback) {
        Log.i("BDGameSDK", "pay " + order);
        callback.onResponse(RESULT_UNPAID, "unpaid", order);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        Log.i("BDGameSDK", "gameExit");
        listener.onGameExit();
    }

    public static void showFloatView(Activity activity) { floatViewShown = true; }

    public static void closeFloatView(Activity activity) { floatViewShown = false; }

    public static void onPause(Activity activity) {}

    public static void onResume(Activity activity) {}

    public static void destroy() { Log.i("BDGameSDK", "destroy"); }
}

// Stand-in for the Unicom TM SDK's proxy (Unicom's free-traffic service can't be had): it keeps the
// application it was started for and the account's traffic figures, and answers a traffic query with
// them in the SDK's JSON. The figures stay unset (returnCode 0) unless a test sets them.
package com.tm.sdk.proxy;

import android.app.Application;

import org.json.JSONException;
import org.json.JSONObject;

public class Proxy {
    public static Application application;
    public static int returnCode, wspxStatus;
    public static long flowSize, totalSize;
    public static String flowStatus = "";
    private static TMCPListener listener;

    public static void start(Application app) {
        application = app;
    }

    public static void setTMCPListener(TMCPListener tmcpListener) {
        listener = tmcpListener;
    }

    public static void queryRealTimeTraffic() {
        try {
            JSONObject content = new JSONObject().put("flowSize", flowSize).put("flowStatus", flowStatus).put("totalSize", totalSize);
            String json = new JSONObject().put("returnCode", returnCode).put("content", content).toString();
            if (listener != null) listener.onQueryRealTimeTrafficCallBack(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static int getWspxStatus() {
        return wspxStatus;
    }
}

// Stand-in for the Unicom TM SDK's callbacks (the free-traffic service is not rebuilt).
package com.tm.sdk.proxy;

public interface TMCPListener {
    void onSimStatusCheckCallback(int status);

    void onServiceStatusChanged(boolean running);

    void onProxyDetected(boolean detected);

    void onWspxEventCallback(String event);

    void onQueryRealTimeTrafficCallBack(String json);

    void onRealtimeTrafficAlert(String json);

    void onCheckPrivilegeCallback(String privilege);

    void onOrderCheckCallback(int ordered);
}

// Stand-in for the IM SDK's network callback (the IM SDK can't be had).
package com.bloc.callback;

public interface NetworkCallback {
    void onNetworkOff();

    void onNetworkOn();
}

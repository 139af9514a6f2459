/*
 * Maps network changes onto the reconnect loop: losing the network cancels pending retries, and
 * regaining it resets the backoff and reconnects at once.
 */
package org.cyritra.bloc.utils;

import com.bloc.callback.NetworkCallback;

class ImNetworkCallback implements NetworkCallback {
    final ImRoomManager manager;

    ImNetworkCallback(ImRoomManager irm) {
        this.manager = irm;
    }

    public void onNetworkOff() {
        manager.stopReconnect();
    }

    public void onNetworkOn() {
        manager.stopReconnect();
        manager.reconnect(true);
    }
}

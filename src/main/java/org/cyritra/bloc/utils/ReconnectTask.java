/*
 * Timer task for one retry: it clears the in-progress flag so later failures can schedule again,
 * then restarts the connect chain.
 */
package org.cyritra.bloc.utils;

import java.util.TimerTask;

class ReconnectTask extends TimerTask {
    final ImRoomManager manager;

    ReconnectTask(ImRoomManager irm) {
        this.manager = irm;
    }

    @Override
    public void run() {
        manager.reconnecting = false;
        manager.connect();
        manager.reconnectTask = null;
    }
}

/*
 * Handles chat room join and exit events. A successful join marks the manager logged in and, when
 * a listener is set, tells it through runOnMain that IM login finished.
 */
package org.cyritra.bloc.utils;

import com.bloc.callback.RoomCallback;

import org.cyritra.bloc.usercenter.browserwindow.Logger;

class ImRoomCallback implements RoomCallback {
    final ImRoomManager manager;

    ImRoomCallback(ImRoomManager irm) {
        this.manager = irm;
    }

    @Override
    public void onExitRoom() {
        Logger.log("\u9000\u51fa\u623f\u95f4\u6210\u529f");//退出房间
    }

    @Override
    public void onJoinRoom(boolean success, String msg, String roomId) {
        Logger.log("\u52a0\u5165\u623f\u95f4" + (success ? "\u6210\u529f" : "\u5931\u8d25"));//加入房间
        if (success) {
            manager.loggedIn = true;
            if (manager.listener != null) {
                manager.runOnMain(new RoomJoinNotifier(this));
            }
        } else {
            // A failed join is only logged; nothing here starts a reconnect.
            Logger.log("Step 4. Join room fail: code=" + msg + ", error=" + roomId);
        }
    }
}

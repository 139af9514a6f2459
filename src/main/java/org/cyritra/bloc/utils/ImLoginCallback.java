/*
 * Reacts to the IM SDK's connection and login events for ImRoomManager. A successful init starts
 * login, and a successful login joins the stored room if one is set. Init or login failure, a
 * logout event or an unexpected error clears the cached anchor login result, so the next joinRoom
 * runs the full token chain again. Every one of these except the logout event also starts a
 * delayed retry through reconnect(false).
 */
package org.cyritra.bloc.utils;

import com.bloc.callback.LoginCallback;
import com.bloc.im.YxIMManager;

import org.cyritra.bloc.usercenter.browserwindow.Logger;

class ImLoginCallback implements LoginCallback {
    final ImRoomManager manager;

    ImLoginCallback(ImRoomManager irm) {
        this.manager = irm;
    }

    @Override
    public void onInit(boolean success, String code, String error) {
        Logger.log("\u5efa\u7acb\u8fde\u63a5" + (success ? "\u6210\u529f" : "\u5931\u8d25"));//建立连接
        if (success) {
            // Resetting the backoff here means the next failure starts again at a 5 second delay.
            manager.reconnectDelay = 0;
            manager.reconnecting = false;
            YxIMManager.getInstance(manager.context).login();
        } else {
            manager.anchorLoginResult = null;
            manager.reconnect(false);
            Logger.log("Step 2. Init fail: code=" + code + ", error=" + error);
        }
    }

    @Override
    public void onLogin(boolean success, String code, String error) {
        Logger.log("\u767b\u5f55" + (success ? "\u6210\u529f" : "\u5931\u8d25"));//登录
        if (success) {
            manager.loggedIn = true;
            // roomId is null before joinRoom or after exitRoom; in that case login completes
            // without joining a room.
            if (!StringUtils.isEmpty(manager.roomId))
                YxIMManager.getInstance(manager.context).joinChatRoom(manager.roomId);
        } else {
            manager.loggedIn = false;
            manager.anchorLoginResult = null;
            manager.reconnect(false);
            Logger.log("Step 3. Login fail: code=" + code + ", error=" + error);
        }
    }

    @Override
    public void onLogout() {
        manager.loggedIn = false;
        manager.anchorLoginResult = null;
    }

    @Override
    public void onUnexpectedError() {
        manager.loggedIn = false;
        manager.anchorLoginResult = null;
        Logger.log("onUnexpectedError");
        manager.reconnect(false);
    }
}

/*
 * Receives the anchor login result. On success it caches the result, which lets joinRoom skip the
 * token chain later, and inits the IM SDK with the returned app id, token and auth URL; the
 * outcome arrives in ImLoginCallback.onInit. On failure it only logs.
 */
package org.cyritra.bloc.utils;

import com.bloc.im.YxIMManager;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;

class LoginResultCallback implements CallBack {
    final ImRoomManager manager;

    LoginResultCallback(ImRoomManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCall(Object obj) {
        onTokenResult((VLiveAnchorLoginResult)obj);
    }

    public void onTokenResult(VLiveAnchorLoginResult result) {
        Logger.log("\u83b7\u53d6Token" + (result.isSuccess() ? "\u6210\u529f" : "\u5931\u8d25"));//获取Token
        if (result.isSuccess()) {
            manager.anchorLoginResult = result;
            YxIMManager.getInstance(manager.context).init(result.appId, result.appToken, result.authUrl);
        } else {
            // Nothing on this path schedules a retry.
            Logger.log("Step 1. Token fail: code=" + result.getCode() + ", error=" + result.getMsg());
        }
    }
}

/*
 * Receives the requested live key. An empty key ends the connect chain silently. A valid key is
 * cached on the manager, so later connects skip this request, and is used to fetch the anchor
 * login.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.CallBack;

class TokenCallback implements CallBack {
    final ImRoomManager manager;

    TokenCallback(ImRoomManager irm) {
        this.manager = irm;
    }

    @Override
    public void onCall(Object obj) {
        onLiveKeyReceived((String)obj);
    }

    public void onLiveKeyReceived(String key) {
        if (StringUtils.isEmpty(key))
            return;
        manager.liveKey = key;
        manager.fetchAnchorLogin(key);
    }
}

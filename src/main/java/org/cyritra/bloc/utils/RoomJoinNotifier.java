/*
 * Runnable that tells the room listener IM login succeeded once the chat room join is confirmed.
 */
package org.cyritra.bloc.utils;

class RoomJoinNotifier implements Runnable {
    final ImRoomCallback callbackOwner;

    RoomJoinNotifier(ImRoomCallback irc) {
        this.callbackOwner = irc;
    }

    @Override
    public void run() {
        callbackOwner.manager.listener.loginImSuccess();
    }
}

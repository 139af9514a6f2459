/*
 * Runnable that hands one type "2" payload to ImRoomManager.onRoomMessage, which decodes and
 * dispatches it.
 */
package org.cyritra.bloc.utils;

class PayloadNotifier implements Runnable {
    final ImMessageCallback owner;
    final String payload;

    PayloadNotifier(ImMessageCallback owner, String data) {
        this.owner = owner;
        this.payload = data;
    }

    @Override
    public void run() {
        owner.manager.onRoomMessage(payload);
    }
}

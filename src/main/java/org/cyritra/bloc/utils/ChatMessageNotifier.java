/*
 * Runnable that delivers one parsed chat message to the room listener; ImMessageCallback posts it
 * through runOnMain.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.model.Message2;

class ChatMessageNotifier implements Runnable {
    final ImMessageCallback owner;
    final Message2 message;

    ChatMessageNotifier(ImMessageCallback imc, Message2 msg) {
        this.owner = imc;
        this.message = msg;
    }

    @Override
    public void run() {
        owner.manager.listener.receiveChatMsg(message);
    }
}

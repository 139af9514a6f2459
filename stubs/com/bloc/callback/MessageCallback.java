// Stand-in for the IM SDK's message callback (the IM SDK can't be had).
package com.bloc.callback;

import com.bloc.im.YxMessage;

public interface MessageCallback {
    void onRecMessage(YxMessage msg);

    void onSendMessageState(boolean sent, int msgId, long timestamp, String code, String error);
}

/*
 * Filters raw IM messages and routes them. Only messages without a file download URL are parsed as
 * JSON. Type "1" becomes a chat message for the listener, and type "2" carries an encoded room
 * event payload for ImRoomManager.onRoomMessage. Both are handed over through runOnMain, and
 * malformed JSON is logged and dropped.
 */
package org.cyritra.bloc.utils;

import com.bloc.callback.MessageCallback;
import com.bloc.im.YxMessage;

import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.json.JSONException;
import org.json.JSONObject;

class ImMessageCallback implements MessageCallback {
    final ImRoomManager manager;

    ImMessageCallback(ImRoomManager irm) {
        this.manager = irm;
    }

    @Override
    public void onRecMessage(YxMessage msg) {
        Logger.log("onRecMessage msg=" + msg.getMsg());
        if (msg.getFileDownloadUrl() == null || "".equals(msg.getFileDownloadUrl())) {
            String msgStr = msg.getMsg();
            if (StringUtils.isEmpty(msgStr)) {
                return;
            }
            try {
                JSONObject msgJson = new JSONObject(msgStr);
                String type = manager.optString(msgJson, "type");
                // Any other type, or a missing one (optString then gives an empty string), falls
                // through both checks and is ignored.
                if ("1".equals(type)) {
                    Message2 message2 = new Message2();
                    message2.parseJson(msgJson);
                    // Messages whose userId matches ownerId are skipped, because sendMessage
                    // already reports the local user's own messages through onSendMsg.
                    if (manager.listener != null && !manager.ownerId.equals(message2.userId)) {
                        manager.runOnMain(new ChatMessageNotifier(this, message2));
                    }
                }
                if ("2".equals(type)) {
                    String payload = manager.optString(msgJson, "payload");
                    if (!StringUtils.isEmpty(payload)) {
                        manager.runOnMain(new PayloadNotifier(this, payload));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSendMessageState(boolean sent, int msgId, long timestamp, String code, String error) {
        // Only logged; a failed send is neither retried nor reported to the listener.
        Logger.log("onSendMessageState state=" + sent + ",errorCode=" + code + ",error=" + error + ",msgId=" + msgId + ",timestamp=" + timestamp);
    }
}

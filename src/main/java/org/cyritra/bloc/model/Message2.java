package org.cyritra.bloc.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat line of a voice room, sent and received as JSON with the same field names: type "1"
 * chat (or the local "sysmessage", "sysgift"), ids, text in payload, the sender's name, its role
 * data in ext, and ext2, the local time it arrived.
 */
public class Message2 {
    public String msgId;
    public String userId;
    public String type;
    public String payload;
    public String nickName;
    public String ext;
    public String ext2;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public void parseJson(JSONObject json) {
        msgId = json.optString("msgId", null);
        userId = json.optString("userId", null);
        type = json.optString("type", null);
        payload = json.optString("payload", null);
        nickName = json.optString("nickName", null);
        ext = json.optString("ext", null);
        ext2 = json.optString("ext2", null);
    }

    /** The fields that are set; a missing one stays out and reads back as null. */
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("msgId", msgId).put("userId", userId).put("type", type)
                .put("payload", payload).put("nickName", nickName).put("ext", ext).put("ext2", ext2);
    }
}

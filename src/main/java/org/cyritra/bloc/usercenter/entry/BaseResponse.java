package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * An answer of the SDK's server: {"code": 0 on success, "msg": text, "data": {...}}. Each result
 * type reads its own fields from data, or from the object itself when it has no data (room events
 * carry only the fields).
 */
public class BaseResponse {
    public int code = -1;
    public String msg;

    public void parseJson(JSONObject json) {
        code = json.optInt("code", -1);
        msg = json.optString("msg", null);
        JSONObject data = json.optJSONObject("data");
        parseData(data != null ? data : json);
    }

    /** Reads the fields of this type; the base type has none. */
    protected void parseData(JSONObject data) {
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

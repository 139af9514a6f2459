package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A role in a voice room: id, gag state, role type, avatar, talk state (1 may not talk).
 */
public class VLiveRoleInfoResult extends BaseResponse {
    private String rid;
    private int gag;
    private int type;
    private String avatar;
    private int talkState;

    @Override
    protected void parseData(JSONObject data) {
        rid = data.optString("rid", null);
        gag = data.optInt("gag");
        type = data.optInt("type");
        avatar = data.optString("avatar", null);
        talkState = data.optInt("talkState");
    }

    public String getRid() {
        return rid;
    }

    public int getGag() {
        return gag;
    }

    public int getType() {
        return type;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTalkState() {
        return talkState;
    }
}

package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A role in a seat room: type (2 the owner), id, role data as JSON object text, avatar, name,
 * presence (1 in the room), charm and points.
 */
public class VLiveMfRoleModel {
    public int type;
    public String rid;
    public String roleInfo;
    public String avatar;
    public String name;
    public int live;
    public int charm;
    public int point;

    public void parseJson(JSONObject json) {
        type = json.optInt("type");
        rid = json.optString("rid", null);
        JSONObject info = json.optJSONObject("roleInfo");
        roleInfo = info != null ? info.toString() : "{}";
        avatar = json.optString("avatar", null);
        name = json.optString("name", null);
        live = json.optInt("live");
        charm = json.optInt("charm");
        point = json.optInt("point");
    }
}

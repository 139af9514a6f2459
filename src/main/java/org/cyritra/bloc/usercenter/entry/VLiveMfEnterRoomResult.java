/*
 * Parses the seat-room entry payload. Scalar room fields are read directly, the two role objects
 * go through VLiveMfRoleModel, and the seat list goes through VLiveMfMicResult's shared seat
 * parser.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A seat room on entering it: id, name, password, volume, the role in the room, the owner, seats.
 */
public class VLiveMfEnterRoomResult extends BaseResponse {
    public String roomid;
    public String roomName;
    public String password;
    public int volume;
    public VLiveMfRoleModel roleInfo = new VLiveMfRoleModel();
    public VLiveMfRoleModel ownRoleInfo = new VLiveMfRoleModel();
    public ArrayList<VLiveMfPoxModel> poxList = new ArrayList<VLiveMfPoxModel>();

    @Override
    protected void parseData(JSONObject data) {
        roomid = data.optString("roomid", null);
        roomName = data.optString("roomName", null);
        password = data.optString("password", null);
        volume = data.optInt("volume");
        // optObject substitutes an empty object when roleInfo is missing, so parseJson never sees
        // null. The role then gets a null rid, roleInfo "{}" and zeros.
        roleInfo.parseJson(optObject(data, "roleInfo"));
        ownRoleInfo.parseJson(optObject(data, "ownRoleInfo"));
        poxList = VLiveMfMicResult.parsePoxs(data.optJSONArray("poxList"));
    }

    /**
     * This is package-level so VLiveMfInOutRoomResult can reuse the same rule of turning a missing
     * object into an empty one.
     */
    static JSONObject optObject(JSONObject data, String key) {
        JSONObject value = data.optJSONObject(key);
        return value != null ? value : new JSONObject();
    }
}

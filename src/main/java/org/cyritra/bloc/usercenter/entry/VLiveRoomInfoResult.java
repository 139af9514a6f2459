/*
 * Parses the voice-room entry payload into the own role, the anchor and scalar fields. Both nested
 * results are created once and re-parsed only when their object is present. A payload without one
 * of them therefore keeps whatever the previous parse left there.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A voice room on entering it: own role, the anchor, follow state (1 following), listener count,
 * title, and own role data as JSON object text.
 */
public class VLiveRoomInfoResult extends BaseResponse {
    private final VLiveRoleInfoResult roleInfoResult = new VLiveRoleInfoResult();
    private final VLiveAnchorResult anchorResult = new VLiveAnchorResult();
    private int aStatus;
    private long audioNum;
    private String roomTitle;
    private String roleInfo;

    @Override
    protected void parseData(JSONObject data) {
        JSONObject role = data.optJSONObject("roleInfoResult");
        if (role != null)
            roleInfoResult.parseJson(role);
        JSONObject anchor = data.optJSONObject("anchorResult");
        if (anchor != null)
            anchorResult.parseJson(anchor);
        aStatus = data.optInt("aStatus");
        // optLong keeps listener counts that go beyond the int range.
        audioNum = data.optLong("audioNum");
        roomTitle = data.optString("roomTitle", null);
        JSONObject info = data.optJSONObject("roleInfo");
        // The role data is stored as the object's JSON text, or "{}" when roleInfo is missing or
        // not an object. After a parse, getRoleInfo is therefore not null.
        roleInfo = info != null ? info.toString() : "{}";
    }

    public VLiveRoleInfoResult getRoleInfoResult() {
        return roleInfoResult;
    }

    public VLiveAnchorResult getAnchorResult() {
        return anchorResult;
    }

    public int getaStatus() {
        return aStatus;
    }

    public long getAudioNum() {
        return audioNum;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getRoleInfo() {
        return roleInfo;
    }
}

/*
 * Parses a voice room's co-host payload into flat state fields and a list of the roles on the mic.
 * Each parse replaces the earlier contents, so one instance can take later updates. Missing keys
 * fall back to 0 or null through the opt calls.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * The co-host (mic) state of a voice room: own state (2 on the mic), talk state, invitation,
 * the roles on the mic.
 */
public class VLiveLianmcResult extends BaseResponse {
    private int state;
    private int talkState;
    private int inviteeState;
    private String rid;
    /**
     * parseData fills this list, and the getter hands out this same list, so callers see it
     * cleared and refilled on the next parse.
     */
    private LinkedList<VLiveRoleInfoResult> mcList = new LinkedList<VLiveRoleInfoResult>();
    private int hotpoint;
    private int type;

    @Override
    protected void parseData(JSONObject data) {
        state = data.optInt("state");
        talkState = data.optInt("talkState");
        inviteeState = data.optInt("inviteeState");
        rid = data.optString("rid", null);
        hotpoint = data.optInt("hotpoint");
        type = data.optInt("type");
        // The list is cleared first so a repeated parse keeps no roles from the previous payload.
        // A missing or non-array mcList leaves it empty.
        mcList.clear();
        JSONArray list = data.optJSONArray("mcList");
        for (int i = 0; list != null && i < list.length(); i++) {
            VLiveRoleInfoResult role = new VLiveRoleInfoResult();
            role.parseJson(list.optJSONObject(i));
            mcList.add(role);
        }
    }

    public int getState() {
        return state;
    }

    public int getTalkState() {
        return talkState;
    }

    public int getInviteeState() {
        return inviteeState;
    }

    public String getRid() {
        return rid;
    }

    public LinkedList<VLiveRoleInfoResult> getMcList() {
        return mcList;
    }

    public int getHotpoint() {
        return hotpoint;
    }

    public int getType() {
        return type;
    }
}

/*
 * Holds a voice room anchor read from the answer's data. When a key is missing, numbers read as 0
 * and text as null. Charm and rate can be changed after parsing through their setters.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A voice room's anchor: level, charm, rate (followers), name, avatar, online status (1 online).
 */
public class VLiveAnchorResult extends BaseResponse {
    private int roleLevel;
    /**
     * Read as a long with optLong; setCharm takes an int, which widens into this field.
     */
    private long charm;
    private int rate;
    private String name;
    private String avatar;
    private int anchorStatus;
    private String avatarJson;

    @Override
    protected void parseData(JSONObject data) {
        roleLevel = data.optInt("roleLevel");
        charm = data.optLong("charm");
        rate = data.optInt("rate");
        name = data.optString("name", null);
        avatar = data.optString("avatar", null);
        // Per the class comment, 1 means online; a missing value reads as 0.
        anchorStatus = data.optInt("anchorStatus");
        // Kept as a plain string and not parsed as JSON here.
        avatarJson = data.optString("avatarJson", null);
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public long getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getAnchorStatus() {
        return anchorStatus;
    }

    /** The avatars of the users on the mic, comma separated. */
    public String getAvatarJson() {
        return avatarJson;
    }
}

package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A gift: what it is (id, name, picture, kind, colour, how long it shows), how many, who sent it
 * to whom, and its effect (2 plays the banner). type 1 marks a gift queued for the banner.
 */
public class VLiveGiftResult extends BaseResponse {
    private int giftId;
    private String giftName;
    private int shotNum;
    private String giftUrl;
    private String sendGiftRoleId;
    private String sendGiftNick;
    private int showTime;
    private String bgColor;
    private int giftType;
    private String rname;
    private int effects;
    private int type;

    @Override
    protected void parseData(JSONObject data) {
        giftId = data.optInt("giftId");
        giftName = data.optString("giftName", null);
        shotNum = data.optInt("shotNum");
        giftUrl = data.optString("giftUrl", null);
        sendGiftRoleId = data.optString("sendGiftRoleId", null);
        sendGiftNick = data.optString("sendGiftNick", null);
        showTime = data.optInt("showTime");
        bgColor = data.optString("bgColor", null);
        giftType = data.optInt("giftType");
        rname = data.optString("rname", null);
        effects = data.optInt("effects");
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getShotNum() {
        return shotNum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getSendGiftRoleId() {
        return sendGiftRoleId;
    }

    public String getSendGiftNick() {
        return sendGiftNick;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getBgColor() {
        return bgColor;
    }

    public int getGiftType() {
        return giftType;
    }

    /** The name of the role that received the gift. */
    public String getRname() {
        return rname;
    }

    public int getEffects() {
        return effects;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

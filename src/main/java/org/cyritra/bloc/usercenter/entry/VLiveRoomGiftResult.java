/*
 * Parses a voice room's gift settings: the two balances, plus each gift of giftList parsed in
 * order into a VLiveGiftResult. All gifts go into one list that is reused across parses.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A voice room's gift settings: the gifts on offer and the role's diamond and roll (gold) balances.
 */
public class VLiveRoomGiftResult extends BaseResponse {
    /**
     * The list is final and handed out as is, so anyone holding it sees the contents of each later
     * parse.
     */
    private final List<VLiveGiftResult> giftList = new ArrayList<VLiveGiftResult>();
    private int diamond;
    private int roll;

    @Override
    protected void parseData(JSONObject data) {
        diamond = data.optInt("diamond");
        roll = data.optInt("roll");
        // The list is cleared before filling so a new parse replaces the old offer. A missing
        // giftList leaves it empty.
        giftList.clear();
        JSONArray list = data.optJSONArray("giftList");
        for (int i = 0; list != null && i < list.length(); i++) {
            VLiveGiftResult gift = new VLiveGiftResult();
            gift.parseJson(list.optJSONObject(i));
            giftList.add(gift);
        }
    }

    public List<VLiveGiftResult> getGiftList() {
        return giftList;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public int getRoll() {
        return roll;
    }

    public void setRoll(int roll) {
        this.roll = roll;
    }
}

/*
 * Holds one gift shown in a room's gift bar. Name, picture, sender and show time are fixed at
 * construction, while id, colour and count can change later. The key joins sender and gift id, so
 * repeated sends of one gift by one sender share a key and can have their count raised through
 * setGiftCount.
 */
package org.cyritra.bloc.usercenter.entry;

/**
 * A gift in a room's gift bar: what, from whom, how many so far, and how long it stays (seconds).
 */
public class VLiveGiftModel {
    private String giftId;
    private final String giftName;
    private final String giftUrl;
    private final String senderRid;
    private final String senderNick;
    private final int showTime;
    private String giftColor;
    private int giftCount;

    public VLiveGiftModel(String giftId, String giftName, int shotNum, String giftUrl, String senderRid, String senderNick,
                          String extra, int showTime, String giftColor, int giftType) {
        this.giftId = giftId;
        this.giftName = giftName;
        // A shot count of zero or below still counts as one gift: shotNum 0 gives 1, and shotNum 5
        // gives 5.
        this.giftCount = Math.max(1, shotNum);
        this.giftUrl = giftUrl;
        this.senderRid = senderRid;
        this.senderNick = senderNick;
        this.showTime = showTime;
        this.giftColor = giftColor;
    }

    /** One entry per sender and gift. */
    public String getKey() {
        // The key is built on each call, so setGiftId changes it. A null sender id appears as the
        // text "null", giving for example "null/7".
        return senderRid + "/" + giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public String getSenderNick() {
        return senderNick;
    }

    public int getShowTime() {
        return showTime;
    }

    public String getGiftColor() {
        return giftColor;
    }

    public void setGiftColor(String giftColor) {
        this.giftColor = giftColor;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }
}

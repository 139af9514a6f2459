/*
 * Parses one rank-list line into its place, avatar, name and points. Missing numbers read as 0 and
 * missing texts as null. VLiveWeekResult builds one of these for each element of its list.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * One line of a week rank list: place, avatar, name, points.
 */
public class VLiveWKResult extends BaseResponse {
    private int rank;
    private String avatar;
    private int point;
    private String name;

    @Override
    protected void parseData(JSONObject data) {
        rank = data.optInt("rank");
        avatar = data.optString("avatar", null);
        point = data.optInt("point");
        name = data.optString("name", null);
    }

    public int getRank() {
        return rank;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getPoint() {
        return point;
    }

    public String getName() {
        return name;
    }
}

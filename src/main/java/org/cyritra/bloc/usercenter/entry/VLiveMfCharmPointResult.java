/*
 * Turns a seat-room charm update into a list of per-role charm and point values, with one
 * CharmPoint per element of the payload's list, in payload order.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * New charm and points of roles in a seat room (room event 20): data {"list": [{rid, charm, point}]}.
 */
public class VLiveMfCharmPointResult extends BaseResponse {
    public List<CharmPoint> mCharmPoints = new ArrayList<CharmPoint>();

    @Override
    protected void parseData(JSONObject data) {
        // The list is cleared first so a second parse replaces its contents rather than appending.
        // Without a list the result is empty.
        mCharmPoints.clear();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            CharmPoint point = new CharmPoint();
            point.rid = item.optString("rid", null);
            point.charm = item.optInt("charm");
            point.point = item.optInt("point");
            mCharmPoints.add(point);
        }
    }

    public static class CharmPoint {
        public String rid;
        public int charm;
        public int point;
    }
}

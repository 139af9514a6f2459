/*
 * Parses a week rank list: the role's own place, plus one VLiveWKResult per list element in
 * payload order, held in a list reused across parses.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A week rank list and the role's own place in it (0 when not listed).
 */
public class VLiveWeekResult extends BaseResponse {
    private int rank;
    private final List<VLiveWKResult> vLiveWKResults = new ArrayList<VLiveWKResult>();

    @Override
    protected void parseData(JSONObject data) {
        rank = data.optInt("rank");
        // The list is cleared first so lines from an earlier parse are not kept. Without a list
        // the result is empty, while rank still takes its new value.
        vLiveWKResults.clear();
        JSONArray list = data.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            VLiveWKResult line = new VLiveWKResult();
            line.parseJson(list.optJSONObject(i));
            vLiveWKResults.add(line);
        }
    }

    public int getRank() {
        return rank;
    }

    public List<VLiveWKResult> getvLiveWKResults() {
        return vLiveWKResults;
    }
}

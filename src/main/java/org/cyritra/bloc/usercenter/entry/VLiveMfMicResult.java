/*
 * Parses a seat-room mic change into a fresh seat list. VLiveMfEnterRoomResult also uses parsePoxs
 * for its seats.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The seats of a seat room after a mic change (room event 17).
 */
public class VLiveMfMicResult extends BaseResponse {
    public ArrayList<VLiveMfPoxModel> poxs = new ArrayList<VLiveMfPoxModel>();

    @Override
    protected void parseData(JSONObject data) {
        poxs = parsePoxs(data.optJSONArray("poxs"));
    }

    /**
     * Returns a new list on each call, with one seat per element in order. The list is empty when
     * list is null.
     */
    static ArrayList<VLiveMfPoxModel> parsePoxs(JSONArray list) {
        ArrayList<VLiveMfPoxModel> seats = new ArrayList<VLiveMfPoxModel>();
        for (int i = 0; list != null && i < list.length(); i++) {
            VLiveMfPoxModel seat = new VLiveMfPoxModel();
            seat.parseJson(list.optJSONObject(i));
            seats.add(seat);
        }
        return seats;
    }
}

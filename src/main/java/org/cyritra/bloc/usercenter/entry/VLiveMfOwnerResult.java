package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * The new owner of a seat room (room event 18).
 */
public class VLiveMfOwnerResult extends BaseResponse {
    public String rid;

    @Override
    protected void parseData(JSONObject data) {
        rid = data.optString("rid", null);
    }
}

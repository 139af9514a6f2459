/*
 * Reads recording settings from the answer's data object, or from the answer itself when it has
 * none: a default name, plus ints for the time bounds and for rate and resolution at two quality
 * levels.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * The server's settings for screen recording.
 */
public class RecordInitResult extends BaseResponse {
    public String defualt_name;
    public int min_time_length;
    public int max_time_length;
    public int record_rate_cn;
    public int record_rate_hd;
    public int record_resolution_cn;
    public int record_resolution_hd;

    @Override
    protected void parseData(JSONObject data) {
        // A null default leaves the field null when the key is absent.
        defualt_name = data.optString("defualt_name", null);
        // optInt gives 0 for a missing or non-numeric value, so every absent setting reads as 0.
        min_time_length = data.optInt("min_time_length");
        max_time_length = data.optInt("max_time_length");
        record_rate_cn = data.optInt("record_rate_cn");
        record_rate_hd = data.optInt("record_rate_hd");
        record_resolution_cn = data.optInt("record_resolution_cn");
        record_resolution_hd = data.optInt("record_resolution_hd");
    }
}

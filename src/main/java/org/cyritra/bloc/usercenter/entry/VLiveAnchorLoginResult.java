package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * The anchor login that opens the IM connection: data {"appId", "appToken", "authUrl"}.
 */
public class VLiveAnchorLoginResult extends BaseResponse {
    public String appId;
    public String appToken;
    public String authUrl;

    @Override
    protected void parseData(JSONObject data) {
        appId = data.optString("appId", null);
        appToken = data.optString("appToken", null);
        authUrl = data.optString("authUrl", null);
    }
}

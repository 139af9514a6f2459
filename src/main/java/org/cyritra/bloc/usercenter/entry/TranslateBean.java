package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * The server's translation of a text: data {"text": translation}.
 */
public class TranslateBean extends BaseResponse {
    private String text;

    @Override
    protected void parseData(JSONObject data) {
        text = data.optString("text", null);
    }

    public String getText() {
        return text;
    }
}

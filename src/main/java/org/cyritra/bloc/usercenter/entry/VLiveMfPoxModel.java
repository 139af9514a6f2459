package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/**
 * A seat of a seat room: its number, the role on it (none when empty), whether that role may talk
 * (talkState 1 muted) and is talking.
 */
public class VLiveMfPoxModel {
    public int pox;
    public String rid;
    public int talkState;
    public int talking;

    public void parseJson(JSONObject json) {
        pox = json.optInt("pox");
        rid = json.optString("rid", null);
        talkState = json.optInt("talkState");
        talking = json.optInt("talking");
    }

    /** Empties the seat. */
    public void reset() {
        rid = null;
        talkState = 0;
        talking = 0;
    }
}

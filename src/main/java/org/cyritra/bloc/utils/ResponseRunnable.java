/*
 * Turns the server's recording-settings answer into a RecordInitResult and hands it to the owner's
 * callback.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.usercenter.entry.RecordInitResult;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's recording settings from its answer and hands them to the callback.
 */
class ResponseRunnable implements Runnable {
    final ChainedCallback owner;
    final String result;

    ResponseRunnable(ChainedCallback owner, String result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        RecordInitResult initResult = new RecordInitResult();
        try {
            initResult.parseJson(new JSONObject(result));
        } catch (JSONException e) {
            // Text that is not a JSON object gives the callback null instead of a half-filled
            // result.
            initResult = null;
        }
        // The callback is read from the owner when this runs; with none, the parsed result is
        // dropped.
        if (owner.callback != null)
            owner.callback.onCall(initResult);
    }
}

/*
 * Joins a voice room when a broadcast carries a JSON string in its "data" extra. That string must
 * hold a nested "data" object, whose type, roomID, rid and password are handed to
 * BlocManager.joinVoiceRoom with the view's context.
 */
package org.cyritra.bloc.service.floatview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

class VoiceJoinReceiver extends BroadcastReceiver {
    final VLiveFloatView window;

    VoiceJoinReceiver(VLiveFloatView view) {
        this.window = view;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String data = intent.getStringExtra("data");
            if (StringUtils.isEmpty(data)) {
                Logger.log("data is NULL");
                return;
            }
            // Malformed JSON or a missing nested object throws JSONException, caught below;
            // missing fields become 0 or an empty string through optInt and optString.
            JSONObject dataObj = new JSONObject(data).getJSONObject("data");
            int type = dataObj.optInt("type");
            String roomId = dataObj.optString("roomID");
            String rid = dataObj.optString("rid");
            String password = dataObj.optString("password");
            BlocManager.joinVoiceRoom(this.window.context, type, roomId, rid, password);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

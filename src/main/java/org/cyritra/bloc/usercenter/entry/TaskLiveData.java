package org.cyritra.bloc.usercenter.entry;

import org.cyritra.bloc.usercenter.bean.LiveRoom;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the live room list: data {"maxSize": number of pages, "list": [room, ...]}.
 */
public class TaskLiveData extends BaseResponse {
    private int maxSize;
    private JSONArray list;

    /** Text that is not a JSON object reads as a failed answer. */
    public TaskLiveData(String json) {
        try {
            parseJson(new JSONObject(json));
        } catch (JSONException e) {
            code = -1;
        }
    }

    @Override
    protected void parseData(JSONObject data) {
        maxSize = data.optInt("maxSize");
        list = data.optJSONArray("list");
    }

    public boolean isVaild() {
        return isSuccess();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public List<LiveRoom> genLiveData() {
        List<LiveRoom> rooms = new ArrayList<LiveRoom>();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            if (item != null) {
                LiveRoom room = new LiveRoom();
                room.fillFromJson(item);
                rooms.add(room);
            }
        }
        return rooms;
    }
}

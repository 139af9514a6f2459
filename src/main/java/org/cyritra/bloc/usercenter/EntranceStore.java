package org.cyritra.bloc.usercenter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The entrances that the server's init data hides (its "hidden" array of entrance keys), until
 * release.
 */
public class EntranceStore {
    private static EntranceStore instance;

    private final Set<String> hidden = new HashSet<String>();

    public static synchronized EntranceStore getInstance(Context context) {
        if (instance == null)
            instance = new EntranceStore();
        return instance;
    }

    public static synchronized void release() {
        instance = null;
    }

    /** Takes the hidden entrances from the init data; a missing array shows every entrance. */
    public synchronized void update(JSONObject initData) {
        hidden.clear();
        JSONArray keys = initData.optJSONArray("hidden");
        for (int i = 0; keys != null && i < keys.length(); i++)
            hidden.add(keys.optString(i));
    }

    public synchronized boolean isHidden(String key) {
        return hidden.contains(key);
    }
}

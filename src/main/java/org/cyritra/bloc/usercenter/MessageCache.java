package org.cyritra.bloc.usercenter;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * The entrances that carry a red dot (the "redpots" array of the server's init data), until clear.
 */
public class MessageCache {
    /** SharedPrefs key of the role data cached by the last session. */
    public static String roleCacheKey = "bloc_role_cache";

    private static MessageCache instance;

    private final Set<String> redPots = new HashSet<String>();

    public static synchronized MessageCache getInstance(Context context) {
        if (instance == null)
            instance = new MessageCache();
        return instance;
    }

    public static synchronized void clear() {
        instance = null;
    }

    public synchronized void update(JSONObject initData) {
        redPots.clear();
        JSONArray keys = initData.optJSONArray("redpots");
        for (int i = 0; keys != null && i < keys.length(); i++)
            redPots.add(keys.optString(i));
    }

    public synchronized boolean isShowRedPot(String key) {
        return redPots.contains(key);
    }
}

package org.cyritra.bloc.usercenter.data;

import org.cyritra.bloc.usercenter.UserCenterInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Values the game sets under the keys of one param enum. getData() is their JSON: only available
 * keys, each under its label and as its type (1 int, 2 long, else text); a nested RoleData or a
 * list of them becomes a JSON object or array.
 */
abstract class RoleData {
    private final Map<UserCenterInfo, Object> values = new LinkedHashMap<UserCenterInfo, Object>();

    void put(UserCenterInfo key, Object value) {
        values.put(key, value);
    }

    String getString(UserCenterInfo key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    int getInt(UserCenterInfo key) {
        Object value = values.get(key);
        if (value instanceof Number)
            return ((Number) value).intValue();
        return value == null ? 0 : Integer.parseInt(value.toString().trim());
    }

    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<UserCenterInfo, Object> entry : values.entrySet()) {
            UserCenterInfo key = entry.getKey();
            if (key.isAvailable() && entry.getValue() != null)
                json.put(key.getLabel(), toValue(key.getType(), entry.getValue()));
        }
        return json;
    }

    /** The JSON text of the values, or null when a value does not fit its key's type. */
    public String getData() {
        try {
            return toJson().toString();
        } catch (JSONException | NumberFormatException e) {
            return null;
        }
    }

    private static Object toValue(int type, Object value) throws JSONException {
        if (value instanceof RoleData)
            return ((RoleData) value).toJson();
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value)
                array.put(toValue(type, item));
            return array;
        }
        String text = value.toString().trim();
        switch (type) {
            case 1:
                return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(text);
            case 2:
                return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(text);
            default:
                return value.toString();
        }
    }
}

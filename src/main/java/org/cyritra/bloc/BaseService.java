package org.cyritra.bloc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Uploads the role's contacts (action org.cyritra.bloc.action.contact: each phone's name and
 * number) or its last known location (action org.cyritra.bloc.action.lbs), then stops. Without the
 * permission, or without a location, nothing is sent.
 */
public class BaseService extends Service {
    public static final String ACTION_CONTACT = "org.cyritra.bloc.action.contact";
    public static final String ACTION_LBS = "org.cyritra.bloc.action.lbs";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String action = intent == null ? null : intent.getAction();
        HashMap<String, String> params = CommonUtils.roleParams(this);
        try {
            if (ACTION_CONTACT.equals(action)) {
                params.put("contacts", readContacts().toString());
            } else if (ACTION_LBS.equals(action)) {
                Location location = lastLocation();
                if (location == null) {
                    stopSelf(startId);
                    return START_NOT_STICKY;
                }
                params.put("latitude", String.valueOf(location.getLatitude()));
                params.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                stopSelf(startId);
                return START_NOT_STICKY;
            }
        } catch (SecurityException | JSONException e) {
            Logger.error("bloc", action + ": " + e);
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        CommonUtils.request(ACTION_CONTACT.equals(action) ? UrlParams.ROLE_CONTACT : UrlParams.ROLE_LBS, params,
                new CallBack<JSONObject>() {
                    @Override
                    public void onCall(JSONObject answer) {
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    private JSONArray readContacts() throws JSONException {
        JSONArray contacts = new JSONArray();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.DISPLAY_NAME, Phone.NUMBER}, null, null, null);
        if (cursor == null)
            return contacts;
        try {
            while (cursor.moveToNext())
                contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /** The newest location that an enabled provider knows, or null. */
    private Location lastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime()))
                newest = location;
        }
        return newest;
    }
}

package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.content.Context;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.bean.LiveRoomInfo;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.miroro.bridge.MiroRoRecord;

/**
 * The role's live account: asks the server whether the role's account is bound to the live
 * platform and, once it is, for the anchor's data; keeps the recorder and the live banner's state,
 * and tells its listeners how the asking went.
 */
public class LiveController {
    private static final String BANNER_KEY = "bloc_live_banner";
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static LiveController instance;

    private final Context context;
    private final List<LiveListener> listeners = new CopyOnWriteArrayList<LiveListener>();
    private LiveRoomInfo liveRoomInfo;
    private boolean initialized;
    private boolean needBind;

    public interface LiveListener {
        /** The server answered; landscape as the screen asked. */
        void onInitSuccess(boolean landscape);

        void onInitFailed(String message, boolean needFinish);

        /** The account has just been bound. */
        void onAuthPassed();
    }

    private LiveController(Context context) {
        this.context = context;
    }

    public static void init(Activity activity) {
        instance = new LiveController(activity.getApplicationContext());
    }

    public static LiveController getInstance() {
        return instance;
    }

    /** Asks the server for the role's live account. */
    public void init(Activity activity, final boolean landscape) {
        initialized = false;
        request(new CallBack<JSONObject>() {
            @Override
            public void onCall(JSONObject answer) {
                String error = readAnchor(answer);
                initialized = error == null;
                for (LiveListener listener : listeners) {
                    if (error == null) {
                        listener.onInitSuccess(landscape);
                    } else {
                        listener.onInitFailed(error, true);
                    }
                }
            }
        });
    }

    /** Asks the server again whether the account is bound; bound goes to callBack. */
    public void checkBind(final CallBack<Boolean> callBack) {
        final boolean wasNeeded = needBind;
        request(new CallBack<JSONObject>() {
            @Override
            public void onCall(JSONObject answer) {
                boolean bound = readAnchor(answer) == null && !needBind;
                callBack.onCall(bound);
                if (bound && wasNeeded) {
                    for (LiveListener listener : listeners) {
                        listener.onAuthPassed();
                    }
                }
            }
        });
    }

    private void request(CallBack<JSONObject> done) {
        CommonUtils.request(UrlParams.LIVE_ANCHOR, CommonUtils.roleParams(context), done);
    }

    /** Takes the anchor's data from a successful answer; else the message to show. */
    private String readAnchor(JSONObject answer) {
        if (answer == null || answer.optInt("code", -1) != 0) {
            return answer == null ? context.getString(ResUtils.id(context, R.string.bloc_live_init_fail_retry))
                    : answer.optString("msg");
        }
        JSONObject data = answer.optJSONObject("data");
        needBind = !data.optBoolean("bound");
        liveRoomInfo = null;
        if (!needBind) {
            // LiveAnchorFragment reads the anchor's data from these fields.
            liveRoomInfo = new LiveRoomInfo();
            liveRoomInfo.setHostName(data.optString("uid"));
            liveRoomInfo.setCoverUrl(data.optString("token"));
            liveRoomInfo.setStreamUrl(data.optString("nickname"));
            liveRoomInfo.setAnchorAvatar(data.optString("title"));
            liveRoomInfo.setRoomId(data.optString("url"));
            liveRoomInfo.setViewerCount(data.optString("phone"));
            liveRoomInfo.setRoomTitle(data.optString("sex"));
        }
        return null;
    }

    /** Shown until it is used to go live, and again a day after it was closed. */
    public boolean isBannerVisible() throws JSONException {
        String state = SharedPrefs.getString(context, BANNER_KEY);
        if (StringUtils.isEmpty(state)) {
            return true;
        }
        JSONObject json = new JSONObject(state);
        return !json.getBoolean("started") && System.currentTimeMillis() - json.getLong("time") >= DAY;
    }

    public void setBannerState(boolean started, long time) throws JSONException {
        SharedPrefs.putString(context, BANNER_KEY, new JSONObject().put("started", started).put("time", time).toString());
    }

    public void addListener(LiveListener listener) {
        listeners.add(listener);
    }

    public void removeListener(LiveListener listener) {
        listeners.remove(listener);
    }

    public MiroRoRecord getRecord() {
        return MiroRoRecord.instance();
    }

    public LiveRoomInfo getLiveRoomInfo() {
        return liveRoomInfo;
    }

    public boolean needBind() {
        return needBind;
    }

    public boolean isInitialized() {
        return initialized;
    }
}

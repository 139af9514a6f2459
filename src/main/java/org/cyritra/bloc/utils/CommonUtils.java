package org.cyritra.bloc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.R;
import org.cyritra.bloc.WebParamsWrapper;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.cyritra.bloc.interfaces.OnFloatListener;
import org.cyritra.bloc.interfaces.OnGoldChangeListener;
import org.cyritra.bloc.interfaces.OnInviteFriendListener;
import org.cyritra.bloc.interfaces.OnRoomLinkListener;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.EntranceStore;
import org.cyritra.bloc.usercenter.MessageCache;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;
import org.cyritra.bloc.usercenter.data.FightData;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.entry.TranslateBean;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.miroro.luhttp.HttpClient2;
import tv.miroro.luhttp.HttpResponse2;
import tv.miroro.luhttp.ResponseHandler;

/**
 * The SDK's requests to its server and the state they share: game and channel, the init data,
 * the record switch and the game's listeners. Each request starts on the main thread through
 * HttpClient2, and its answer comes back there.
 */
public class CommonUtils {
    private static final HttpClient2 client = new HttpClient2();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static int gameId;
    private static String channelId;
    private static boolean recordSwitch = true;
    private static int bindFloatScene;
    private static ShareConfigResponse2 extraConfig;
    private static OnInviteFriendListener inviteFriendListener;
    private static OnRoomLinkListener roomLinkListener;
    private static OnEntranceListener entranceListener;
    private static OnFloatListener floatListener;
    private static ISDKCallBack sdkEventCallback;
    private static final ArrayList<OnGoldChangeListener> goldChangeListeners = new ArrayList<OnGoldChangeListener>();

    /** Forgets the game, the init data and the game's listeners. */
    public static void reset() {
        gameId = 0;
        channelId = null;
        recordSwitch = true;
        extraConfig = null;
        inviteFriendListener = null;
        roomLinkListener = null;
        entranceListener = null;
        floatListener = null;
        sdkEventCallback = null;
        goldChangeListeners.clear();
    }

    public static int getGameId() {
        return gameId;
    }

    public static void setGameId(int id) {
        gameId = id;
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id;
    }

    /** Keys and values taken in turn. */
    public static HashMap<String, String> buildParams(String[] keysAndValues) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        return params;
    }

    /** The JSON text of keys and values taken in turn; a value keeps its type. */
    public static String buildJson(Object... keysAndValues) throws UnsupportedEncodingException, JSONException {
        JSONObject json = new JSONObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            json.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        return json.toString();
    }

    /**
     * The MD5 (lower-case hex) of "k1=v1&k2=v2..." in the given order; withAppKey appends
     * "&key=" and the game's app key.
     */
    public static String sign(boolean withAppKey, String[] keysAndValues) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2)
            text.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=').append(keysAndValues[i + 1]);
        if (withAppKey)
            text.append("&key=").append(LoginChecker.getAppKey());
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the endpoint with the parameters and the game's and channel's ids. The answer's JSON, or
     * null when the server can't be reached or answers no JSON, goes to done on the main thread.
     */
    public static void request(final UrlParams endpoint, Map<String, String> params, final CallBack<JSONObject> done) {
        final StringBuilder query = new StringBuilder("gameId=" + gameId + "&channelId=" + encode(channelId));
        if (params != null)
            for (Map.Entry<String, String> param : params.entrySet())
                query.append('&').append(encode(param.getKey())).append('=').append(encode(param.getValue()));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String url = endpoint.getUrl();
                if (url == null) {
                    done.onCall(null);
                    return;
                }
                client.get(url + "?" + query, new ResponseHandler() {
                    @Override
                    public void onSuccess(HttpResponse2 response) {
                        try {
                            done.onCall(new JSONObject(response.getBodyString()));
                        } catch (JSONException e) {
                            Logger.error("bloc", endpoint + ": " + e);
                            done.onCall(null);
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse2 response) {
                        Logger.error("bloc", endpoint + ": " + response.exception);
                        done.onCall(null);
                    }
                });
            }
        });
    }

    /**
     * Asks the endpoint and fills result with the answer; result goes to callBack, if any, also
     * when the request fails (then its code stays -1).
     */
    public static <T extends BaseResponse> void request(UrlParams endpoint, Map<String, String> params,
                                                        final T result, final CallBack<T> callBack) {
        request(endpoint, params, new CallBack<JSONObject>() {
            @Override
            public void onCall(JSONObject answer) {
                if (answer != null)
                    result.parseJson(answer);
                if (callBack != null)
                    callBack.onCall(result);
            }
        });
    }

    /** Asks the endpoint; the answer's text on success (code 0), else null, goes to callBack. */
    private static void requestText(UrlParams endpoint, Map<String, String> params, final CallBack<String> callBack) {
        request(endpoint, params, new CallBack<JSONObject>() {
            @Override
            public void onCall(JSONObject answer) {
                callBack.onCall(answer != null && answer.optInt("code", -1) == 0 ? answer.toString() : null);
            }
        });
    }

    /** Asks the endpoint for the data's "value" on success, else null, for callBack. */
    private static void requestValue(UrlParams endpoint, Map<String, String> params, final CallBack callBack) {
        request(endpoint, params, new CallBack<JSONObject>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCall(JSONObject answer) {
                JSONObject data = successData(answer);
                callBack.onCall(data == null ? null : data.optString("value", null));
            }
        });
    }

    /** The answer's data when it is a success (code 0), else null. */
    private static JSONObject successData(JSONObject answer) {
        return answer != null && answer.optInt("code", -1) == 0 ? answer.optJSONObject("data") : null;
    }

    private static String encode(String text) {
        try {
            return text == null ? "" : URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The server and role that a request about the role carries. */
    public static HashMap<String, String> roleParams(Context context) {
        UserBase userBase = UserBase.getInstance(context);
        return buildParams(new String[]{"serverId", userBase.getServerId() + "", "roleId", userBase.getRoleId()});
    }

    public static void getMatchHistory(Activity activity, HashMap<String, String> params, CallBack<String> callBack) {
        requestText(UrlParams.MATCH_HISTORY, params, callBack);
    }

    public static void getMatchTop(Activity activity, HashMap<String, String> params, CallBack<String> callBack) {
        requestText(UrlParams.MATCH_TOP, params, callBack);
    }

    public static void getMatchTopTeam(Activity activity, HashMap<String, String> params, CallBack<String> callBack) {
        requestText(UrlParams.MATCH_TOP_TEAM, params, callBack);
    }

    public static void getMatchUnderway(Activity activity, HashMap<String, String> params, CallBack<String> callBack) {
        requestText(UrlParams.MATCH_UNDERWAY, params, callBack);
    }

    public static void getMatchTeamInfo(Activity activity, HashMap<String, String> params, CallBack<String> callBack) {
        requestText(UrlParams.MATCH_TEAM_INFO, params, callBack);
    }

    /** Translates source into the language to ("" lets the server choose). */
    public static void translate(Context context, String to, String source, CallBack<TranslateBean> callBack) {
        request(UrlParams.TRANSLATE, buildParams(new String[]{"to", to, "source", source}), new TranslateBean(), callBack);
    }

    /** Uploads the match the game reported (FightData) for the role. */
    public static void uploadGameRoleMatch(Context context, CallBack<TaskRoleMatch> callBack) {
        HashMap<String, String> params = roleParams(context);
        params.put("match", FightData.getInstance(context).getData());
        request(UrlParams.ROLE_MATCH, params, new TaskRoleMatch(), callBack);
    }

    /**
     * Takes the init data: the hidden entrances, the red dots and the extra (share) config. The
     * answer's data, or null on failure, goes to callBack.
     */
    public static void requestInitData(final Context context, final CallBack callBack) {
        request(UrlParams.INIT_DATA, null, new CallBack<JSONObject>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCall(JSONObject answer) {
                JSONObject data = successData(answer);
                if (data != null) {
                    EntranceStore.getInstance(context).update(data);
                    MessageCache.getInstance(context).update(data);
                    extraConfig = new ShareConfigResponse2();
                    extraConfig.parseJson(answer);
                }
                if (callBack != null)
                    callBack.onCall(data);
            }
        });
    }

    /** Takes the init state: whether recording is on. The answer's data, or null, goes to callBack. */
    public static void requestInitState(Activity activity, final CallBack callBack) {
        request(UrlParams.INIT_STATE, null, new CallBack<JSONObject>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onCall(JSONObject answer) {
                JSONObject data = successData(answer);
                if (data != null)
                    recordSwitch = data.optBoolean("recordSwitch", recordSwitch);
                if (callBack != null)
                    callBack.onCall(data);
            }
        });
    }

    public static ShareConfigResponse2 getExtraConfig() {
        return extraConfig;
    }

    public static boolean getRecordSwitch() {
        return recordSwitch;
    }

    public static void setRecordSwitch(Activity activity, boolean on) {
        recordSwitch = on;
    }

    /** Keeps the web pages' parameters as this session's role data. */
    public static void updateWebParams(Activity activity, WebParamsWrapper wrapper) {
        SharedPrefs.putString(activity, MessageCache.roleCacheKey, new JSONObject(wrapper.getParams()).toString());
    }

    /** Counts a dictation with its result ("success" or "failed") on the server. */
    public static void voiceDictateCount(String result, String count) {
        request(UrlParams.VOICE_DICTATE_COUNT, buildParams(new String[]{"result", result, "count", count}),
                new BaseResponse(), null);
    }

    /** The role's token for the server's pages and rooms, or null when there is none. */
    public static void requestToken(Context context, CallBack<String> callBack) {
        requestValue(UrlParams.TOKEN, roleParams(context), callBack);
    }

    /** The role's live key, or null when there is none. */
    public static void requestLiveKey(Context context, CallBack callBack) {
        requestValue(UrlParams.VLIVE_KEY, roleParams(context), callBack);
    }

    /** Logs the live key in as anchor; the VLiveAnchorLoginResult (appId, appToken, authUrl) goes to callBack. */
    public static void requestAnchorLogin(Context context, CallBack callBack, String liveKey) {
        HashMap<String, String> params = roleParams(context);
        params.put("key", liveKey);
        request(UrlParams.VLIVE_ANCHOR_LOGIN, params, new VLiveAnchorLoginResult(), callBack);
    }

    /** The role's part of the keys under which the SDK stores its settings. */
    public static String tokenCallback(Context context) {
        UserBase userBase = UserBase.getInstance(context);
        return userBase.getServerId() + userBase.getRoleId();
    }

    public static void addGoldChangeListener(OnGoldChangeListener listener) {
        if (!goldChangeListeners.contains(listener))
            goldChangeListeners.add(listener);
    }

    public static void notifyGoldChanged(int gold, int diamond) {
        for (OnGoldChangeListener listener : new ArrayList<OnGoldChangeListener>(goldChangeListeners))
            listener.onGoldChange(gold, diamond);
    }

    public static void setInviteFriendListener(OnInviteFriendListener listener) {
        inviteFriendListener = listener;
    }

    public static void setRoomLinkListener(OnRoomLinkListener listener) {
        roomLinkListener = listener;
    }

    public static void setEntranceListener(OnEntranceListener listener) {
        entranceListener = listener;
    }

    public static void setFloatListener(OnFloatListener listener) {
        floatListener = listener;
    }

    public static void setSDKEventCallback(ISDKCallBack callBack) {
        sdkEventCallback = callBack;
    }

    public static void setBindFloatScene(Activity activity, int index) {
        bindFloatScene = index;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Whether the floating page is open (0) or closed (1). */
    private static int windowState = 1;

    public static void setWindowState(int state) {
        windowState = state;
    }

    /** Shares content to platform, or to the platform the user picks on the share panel. */
    public static void share(final Activity activity, final ShareContent content, boolean isShowMainPanel, int platform,
                             final OnShareListener listener) {
        if (!isShowMainPanel) {
            content.setPlatform(platform);
            ShareManager.getInstance().share(activity, content, listener);
            return;
        }
        new AlertDialog.Builder(activity).setItems(ResUtils.id(activity, R.array.bloc_share_platforms),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        content.setPlatform(which);
                        ShareManager.getInstance().share(activity, content, listener);
                    }
                }).show();
    }
}

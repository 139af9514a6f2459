package org.cyritra.bloc.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.R;
import org.cyritra.bloc.WebParamsWrapper;
import org.cyritra.bloc.fragment.LiveRoomView;
import org.cyritra.bloc.fragment.MakeFriendRoomView;
import org.cyritra.bloc.fragment.VLiveRoomView;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.IRedPotCallBack;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.cyritra.bloc.interfaces.OnFloatListener;
import org.cyritra.bloc.interfaces.OnGoldChangeListener;
import org.cyritra.bloc.interfaces.OnInviteFriendListener;
import org.cyritra.bloc.interfaces.OnRoomLinkListener;
import org.cyritra.bloc.interfaces.onCloseKeyBoardListener;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.EntranceStore;
import org.cyritra.bloc.usercenter.MessageCache;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;
import org.cyritra.bloc.usercenter.data.FightData;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.entry.TranslateBean;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfEnterRoomResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomInfoResult;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveWeekResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;
import org.json.JSONArray;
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
                    notifyRedPots(data);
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
    public static String roleKey(Context context) {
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

    private static final ArrayList<onCloseKeyBoardListener> closeKeyBoardListeners = new ArrayList<onCloseKeyBoardListener>();
    private static boolean keyboardShowing;

    public static void addCloseKeyBoardListener(onCloseKeyBoardListener listener) {
        if (!closeKeyBoardListeners.contains(listener))
            closeKeyBoardListeners.add(listener);
    }

    /** Whether the room's input (keyboard or face board) is open. */
    public static void setKeyboardShowing(boolean showing) {
        keyboardShowing = showing;
    }

    public static boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    /** Asks each room to close its input. */
    public static void closeKeyboard() {
        keyboardShowing = false;
        for (onCloseKeyBoardListener listener : new ArrayList<onCloseKeyBoardListener>(closeKeyBoardListeners))
            listener.onClose();
    }

    /**
     * Enters a voice room in the activity's room window: type 2 a live room (roomID its channel,
     * may be empty; rid its anchor), type 1 a make-friend room (roomID the room, rid its owner).
     */
    public static void joinVoiceRoom(final Activity activity, final int roomType, final String roomID,
                                     final String rid, final String password) {
        final VLiveDialog dialog = VLiveDialog.getInstance(activity);
        dialog.show();
        VLiveDialog.showLoading();
        requestToken(activity, new CallBack<String>() {
            @Override
            public void onCall(final String token) {
                HashMap<String, String> params = roleParams(activity);
                params.putAll(buildParams(new String[]{"token", token, "type", roomType + "", "roomID", roomID,
                        "rid", rid, "password", password}));
                request(roomType == 1 ? UrlParams.VLIVE_MF_ENTER_ROOM : UrlParams.VLIVE_ENTER_ROOM, params, new CallBack<JSONObject>() {
                    @Override
                    public void onCall(JSONObject answer) {
                        if (token == null || answer == null || answer.optInt("code", -1) != 0) {
                            VLiveDialog.dismiss((View) null);
                            Toast.makeText(activity, answer != null && token != null ? answer.optString("msg")
                                    : activity.getString(ResUtils.id(activity, R.string.bloc_vlive_enter_room_failed)),
                                    Toast.LENGTH_SHORT).show();
                        } else if (roomType == 1) {
                            VLiveMfEnterRoomResult room = new VLiveMfEnterRoomResult();
                            room.parseJson(answer);
                            dialog.setRoomView(new MakeFriendRoomView(activity, room, token, new MakeFriendRoomView.RoomCallback() {
                                @Override
                                public void onExit() {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onClose() {
                                    BlocManager.hideFloatView(activity, "vlive");
                                }
                            }));
                        } else {
                            VLiveRoomInfoResult room = new VLiveRoomInfoResult();
                            room.parseJson(answer);
                            JSONObject data = answer.optJSONObject("data");
                            String channel = data.optString("channelId");
                            String anchor = data.optString("uid");
                            if (room.getRoleInfoResult().getType() == 2) {
                                dialog.setRoomView(new VLiveRoomView(activity, anchor, channel,
                                        room.getAnchorResult().getName(), room.getAnchorResult().getAvatar(), room));
                            } else {
                                LiveRoomView view = new LiveRoomView(activity, anchor, channel, token, password, room);
                                view.setOnRoomCloseListener(new LiveRoomView.RoomCloseListener() {
                                    @Override
                                    public void onRoomClose() {
                                        BlocManager.hideFloatView(activity, "vlive");
                                    }
                                });
                                dialog.setRoomView(view);
                            }
                        }
                    }
                });
            }
        });
    }

    /** Whether a voice room is open (shown or hidden). */
    public static boolean isInVoiceRoom() {
        VLiveDialog dialog = VLiveDialog.getCurrent();
        return dialog != null && dialog.getRoomView() != null;
    }

    /** Sends the game's room link into the open room's chat, where a tap hands it back to the game. */
    public static void sendRoomLink(Activity activity, String code) {
        View room = isInVoiceRoom() ? VLiveDialog.getCurrent().getRoomView() : null;
        if (room instanceof LiveRoomView)
            ((LiveRoomView) room).sendTextMessage(code);
        else if (room instanceof VLiveRoomView)
            ((VLiveRoomView) room).sendMessage(code);
        else if (room instanceof MakeFriendRoomView)
            ((MakeFriendRoomView) room).sendSystemMessage(code);
    }

    /** A room link tapped in a room's chat goes to the game. */
    public static void onRoomLinkClick(String code) {
        if (roomLinkListener != null)
            roomLinkListener.onRoomLink(code);
    }

    /** Hands a room to the game's invite screen (the game sends roomID, rid and password to a friend). */
    public static void showInvite(int type, String roomID, String rid, String password) {
        if (inviteFriendListener != null)
            inviteFriendListener.onInviteFriend(type, roomID, rid, password);
    }

    /** Enters the anchor's room in place of the current one: a VLiveRoomInfoResult. */
    public static void requestChangeRoom(Context context, CallBack callBack, String token, String uid) {
        request(UrlParams.VLIVE_CHANGE_ROOM, buildParams(new String[]{"token", token, "uid", uid}),
                new VLiveRoomInfoResult(), callBack);
    }

    /** The room's gifts and the role's balances: a VLiveRoomGiftResult. */
    public static void requestRoomConfig(Context context, CallBack callBack, String token) {
        request(UrlParams.VLIVE_ROOM_CONFIG, buildParams(new String[]{"token", token}), new VLiveRoomGiftResult(), callBack);
    }

    /** Follows ("1") or unfollows ("0") the anchor: a VLiveAnchorResult with the new rate. */
    public static void requestFollow(Context context, CallBack callBack, String token, String uid, String action) {
        request(UrlParams.VLIVE_FOLLOW, buildParams(new String[]{"token", token, "uid", uid, "action", action}),
                new VLiveAnchorResult(), callBack);
    }

    /** Sends the gift to the anchor: a VLiveRoomGiftResult with the balances left. */
    public static void sendGift(Context context, CallBack callBack, String token, String giftId, String uid) {
        request(UrlParams.VLIVE_SEND_GIFT, buildParams(new String[]{"token", token, "giftId", giftId, "uid", uid}),
                new VLiveRoomGiftResult(), callBack);
    }

    /** Asks the anchor for the mic: a BaseResponse. */
    public static void applyMic(String token, String uid, CallBack callBack) {
        request(UrlParams.VLIVE_APPLY_MIC, buildParams(new String[]{"token", token, "uid", uid}), new BaseResponse(), callBack);
    }

    /** A mic operation in the anchor's room (op "3": leave the mic): a BaseResponse. */
    public static void operateMic(String token, String uid, String content, String op, CallBack callBack) {
        request(UrlParams.VLIVE_MIC_OPERATE, buildParams(new String[]{"token", token, "uid", uid, "content", content, "op", op}),
                new BaseResponse(), callBack);
    }

    /** The roles on the anchor's mic: a VLiveLianmcResult (state 2 when the asking role is on it). */
    public static void requestMicList(Context context, CallBack callBack, String token, String uid) {
        request(UrlParams.VLIVE_MIC_LIST, buildParams(new String[]{"token", token, "uid", uid}), new VLiveLianmcResult(), callBack);
    }

    /** The roles asking for the anchor's mic, for the anchor: a VLiveLianmcResult. */
    public static void requestMicQueue(String token, String uid, CallBack callBack) {
        request(UrlParams.VLIVE_MIC_QUEUE, buildParams(new String[]{"token", token, "uid", uid}), new VLiveLianmcResult(), callBack);
    }

    /**
     * The anchor's answer about a role and its mic in the room (IM room id): op 1 puts it on the
     * mic, 0 takes it off. A BaseResponse.
     */
    public static void answerMic(String token, String uid, String room, String rid, int op, CallBack callBack) {
        request(UrlParams.VLIVE_MIC_ANSWER, buildParams(new String[]{"token", token, "uid", uid, "room", room, "rid", rid,
                "op", op + ""}), new BaseResponse(), callBack);
    }

    /** The anchor's rank list, of the week or of all time, with the asking role's place: a VLiveWeekResult. */
    public static void requestRank(Context context, String token, String uid, boolean all, CallBack callBack) {
        request(UrlParams.VLIVE_RANK, buildParams(new String[]{"token", token, "uid", uid, "all", all ? "1" : "0"}),
                new VLiveWeekResult(), callBack);
    }

    /** The owner opens (talkState 0) or mutes (1) a seat of the make-friend room: a BaseResponse. */
    public static void setPoxTalkState(Context context, CallBack callBack, String token, String roomId, int pox, int talkState) {
        request(UrlParams.VLIVE_MF_POX_TALK, buildParams(new String[]{"token", token, "roomId", roomId, "pox", pox + "",
                "talkState", talkState + ""}), new BaseResponse(), callBack);
    }

    /** Takes (op 2) or leaves (op 0) the seat pox of the owner's make-friend room: a BaseResponse. */
    public static void operatePox(Context context, CallBack callBack, String token, String roomId, String ownerRid, int pox, int op) {
        request(UrlParams.VLIVE_MF_POX, buildParams(new String[]{"token", token, "roomId", roomId, "ownerRid", ownerRid,
                "pox", pox + "", "op", op + ""}), new BaseResponse(), callBack);
    }

    /** The members in the make-friend room: an ArrayList of VLiveMfRoleModel, or null on failure. */
    public static void loadRoomMembers(Context context, final CallBack callBack, String token, String roomId, String ownerRid) {
        request(UrlParams.VLIVE_MF_MEMBERS, buildParams(new String[]{"token", token, "roomId", roomId, "ownerRid", ownerRid}),
                new CallBack<JSONObject>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onCall(JSONObject answer) {
                        JSONObject data = successData(answer);
                        JSONArray list = data == null ? null : data.optJSONArray("list");
                        ArrayList<VLiveMfRoleModel> roles = new ArrayList<VLiveMfRoleModel>();
                        for (int i = 0; list != null && i < list.length(); i++) {
                            VLiveMfRoleModel role = new VLiveMfRoleModel();
                            role.parseJson(list.optJSONObject(i));
                            roles.add(role);
                        }
                        callBack.onCall(list == null ? null : roles);
                    }
                });
    }

    /** The owner puts the member on a free seat (op 2) or takes it off its seat (op 0): a BaseResponse. */
    public static void operateMemberMic(Context context, CallBack callBack, String token, String roomId, String rid, int op) {
        request(UrlParams.VLIVE_MF_MEMBER_MIC, buildParams(new String[]{"token", token, "roomId", roomId, "rid", rid,
                "op", op + ""}), new BaseResponse(), callBack);
    }

    /** Follows or unfollows the make-friend room, in turn: a BaseResponse. */
    public static void requestRoomAction(Context context, CallBack callBack, String token, String roomId) {
        request(UrlParams.VLIVE_MF_ROOM_ACTION, buildParams(new String[]{"token", token, "roomId", roomId}),
                new BaseResponse(), callBack);
    }

    /** Asks the role rid to be a friend: a BaseResponse. */
    public static void inviteFriend(Context context, CallBack callBack, String token, String rid) {
        request(UrlParams.VLIVE_MF_INVITE, buildParams(new String[]{"token", token, "rid", rid}), new BaseResponse(), callBack);
    }

    /** The owner sends the member out of the make-friend room for good: a BaseResponse. */
    public static void banMember(Context context, CallBack callBack, String token, String roomId, String rid) {
        request(UrlParams.VLIVE_MF_MEMBER_BAN, buildParams(new String[]{"token", token, "roomId", roomId, "rid", rid}),
                new BaseResponse(), callBack);
    }

    /** The owner sends the member out of the make-friend room: a BaseResponse. */
    public static void kickMember(Context context, CallBack callBack, String token, String roomId, String rid) {
        request(UrlParams.VLIVE_MF_MEMBER_KICK, buildParams(new String[]{"token", token, "roomId", roomId, "rid", rid}),
                new BaseResponse(), callBack);
    }

    /** The owner names the member in the make-friend room: a BaseResponse. */
    public static void setMemberName(Context context, CallBack callBack, String token, String roomId, String rid, String name) {
        request(UrlParams.VLIVE_MF_MEMBER_NAME, buildParams(new String[]{"token", token, "roomId", roomId, "rid", rid,
                "name", name}), new BaseResponse(), callBack);
    }

    /** The owner lets the seated member talk (type 0) or mutes it (1): a BaseResponse. */
    public static void setMemberStatus(Context context, CallBack callBack, String token, String roomId, String rid, int type) {
        request(UrlParams.VLIVE_MF_MEMBER_STATUS, buildParams(new String[]{"token", token, "roomId", roomId, "rid", rid,
                "type", type + ""}), new BaseResponse(), callBack);
    }

    /** Whether the buoy float shows, and whether it hid itself. */
    public static boolean buoyVisible;
    public static boolean buoyHidden;
    private static IRedPotCallBack redPotCallBack;

    public static void setRedPotCallBack(IRedPotCallBack callBack) {
        redPotCallBack = callBack;
    }

    /** The entrances that init data has given a red dot, so that those which lost it are told too. */
    private static final java.util.Set<String> redPotKeys = new java.util.HashSet<String>();

    /** Tells the red-dot callback each entrance that the init data gives, or earlier gave, a red dot. */
    private static void notifyRedPots(JSONObject initData) {
        JSONArray keys = initData.optJSONArray("redpots");
        for (int i = 0; keys != null && i < keys.length(); i++)
            redPotKeys.add(keys.optString(i));
        for (String key : redPotKeys)
            if (redPotCallBack != null)
                redPotCallBack.onReceiveMessage(key);
    }

    /** The server's recording settings as the answer's text, or null, for callBack. */
    public static void requestRecordInit(Context context, CallBack<String> callBack) {
        requestText(UrlParams.RECORD_INIT, roleParams(context), callBack);
    }

    /** The address to upload a recorded video to, or null, for callBack. */
    public static void requestRecordUploadUrl(Context context, CallBack<String> callBack) {
        requestValue(UrlParams.RECORD_UPLOAD_URL, roleParams(context), callBack);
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

    /** Hands an activity result of the game's activity on to the page window. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        BrowserWindow.onActivityResult(requestCode, resultCode, data);
    }

    /** Drops the rooms' input and gold listeners and the input state they left. */
    public static void clearRoomListeners() {
        closeKeyBoardListeners.clear();
        goldChangeListeners.clear();
        keyboardShowing = false;
    }
}

/*
 * Singleton that owns the IM SDK session for a live room. Connecting is a chain of asynchronous
 * steps: connect requests a live key unless one is cached, fetchAnchorLogin requests the anchor
 * login, and the registered adapters then init the SDK, log in and join roomId, each starting the
 * next step from its callback. Failures feed reconnect, which logs out and schedules a
 * ReconnectTask with a delay growing by 5 seconds up to 30. Room events arrive as encoded payloads
 * that onRoomMessage turns into listener calls.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.bloc.im.YxIMManager;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.interfaces.VLiveRoomListener;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfCharmPointResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfInOutRoomResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfMicResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfOwnerResult;
import org.cyritra.bloc.usercenter.entry.VLiveRankResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImRoomManager {
    /**
     * Created with no Looper argument, so it is bound to the looper of the thread that first calls
     * getInstance; runOnMain posts here when called off the main thread.
     */
    private Handler mainHandler = new Handler();

    Context context;
    /**
     * Set true by a successful login or room join, and false by a logout event, a login failure or
     * an unexpected error.
     */
    boolean loggedIn = false;
    String roomId;
    /**
     * The userId given to joinRoom. It marks the local user's own chat messages and role changes,
     * and exitRoom clears it.
     */
    String ownerId;
    /**
     * Last role type from a type 13 event; 1, 2 and any other value select the manager, anchor and
     * public system notices.
     */
    private int roleType = 0;
    VLiveRoomListener listener;
    /**
     * Set by joinRoom and reset to 1 by exitRoom; value 2 makes sendMessage use the caller's
     * nickname and avatar instead of the user's own name.
     */
    private int userType = 1;
    /**
     * Cached after the first successful key request, so later connects go straight to
     * fetchAnchorLogin.
     */
    String liveKey;
    /**
     * Non-null only after a successful anchor login, and joinRoom joins directly while it is set.
     * Init or login failure, a logout event or an unexpected error nulls it, so the next joinRoom
     * reconnects from scratch.
     */
    VLiveAnchorLoginResult anchorLoginResult;

    /**
     * Guards against overlapping retries: reconnect returns at once while it is true.
     * stopReconnect, a successful init or the running ReconnectTask clears it.
     */
    boolean reconnecting = false;
    /**
     * Retry delay in seconds; reconnect shows how it grows.
     */
    int reconnectDelay = 0;
    private Timer reconnectTimer = new Timer("reconnect");
    /**
     * The pending retry, kept so stopReconnect can cancel it; ReconnectTask sets it back to null
     * after running.
     */
    TimerTask reconnectTask = null;

    private static ImRoomManager instance;

    private ImRoomManager(Context context) {
        this.context = context;
        registerCallbacks();
    }

    /**
     * Double-checked creation. The context is used only by the call that creates the instance, and
     * later calls return the existing instance whatever context they pass.
     */
    public static ImRoomManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ImRoomManager.class) {
                if (instance == null)
                    instance = new ImRoomManager(context);
            }
        }
        return instance;
    }

    /**
     * logout already clears instance; the reset here covers the case where it was not reached.
     */
    public static void destroy() {
        Log.d("bloc", "YxSDKUtils destory");
        if (instance != null) {
            instance.logout();
            instance = null;
        }
    }

    public void setListener(VLiveRoomListener listener) {
        this.listener = listener;
    }

    /**
     * Takes a base64 payload from a type "2" message and dispatches on its integer type. For
     * example, a payload that decodes to {"type":5,"data":{"charm":0}} reaches case 5, where a
     * charm of 0 is not reported.
     */
    void onRoomMessage(String msg) {
        byte[] decoded = Base64.decode(msg.getBytes(), Base64.DEFAULT);
        // new String decodes the bytes with the platform default charset.
        msg = new String(decoded);
        try {
            Logger.log("resultJson=" + msg);
            JSONObject json = new JSONObject(msg);
            // A missing type stays 0, which matches no case, so the event is dropped after the
            // data check.
            int type = 0;
            if (json.has("type")) {
                type = json.optInt("type");
            }
            JSONObject data = json.optJSONObject("data");
            // Every event needs a data object, even case 10, which reads nothing from it.
            if (data == null)
                return;
            // Types outside 1 to 20 match no case and are ignored.
            switch (type) {
                case 1:
                    int rate = optInt(data, "rate");
                    if (listener != null)
                        listener.rateChange(rate);
                    break;
                case 2:
                    String uid = optString(data, "uid");
                    long audioNum = optLong(data, "audiNum");
                    if (listener != null)
                        listener.audioNumChange(uid, audioNum);
                    break;
                case 3:
                    int status = optInt(data, "live");
                    if (listener != null)
                        listener.onAnchorStatus(status);
                    break;
                case 4:
                    JSONArray contributionJson = optJsonArray(data, "contributLst");
                    LinkedList<VLiveRankResult> rankList = parseRankList(contributionJson);
                    assert rankList != null;
                    if (!rankList.isEmpty()) {
                        if (listener != null)
                            listener.rankChanage(rankList);
                    }
                    break;
                case 5:
                    int charm = optInt(data, "charm");
                    // A charm of 0, which is also what a missing field yields, is never reported.
                    if (charm != 0) {
                        if (listener != null)
                            listener.charmChange(charm);
                    }
                    break;
                case 6:
                    String rid = optString(data, "rid");
                    String shield = optString(data, "shield");
                    if (listener != null)
                        listener.onShotOff(shield, rid);
                    break;
                case 7:
                    String gagId = optString(data, "rid");
                    int gag = optInt(data, "gag");
                    if (listener != null)
                        listener.onGag(gagId, gag);
                    break;
                case 8:
                    String content = optString(data, "content");
                    if (listener != null)
                        listener.receivePushMsg(content);
                    break;
                case 9:
                    String auid = optString(data, "uid");
                    String roomid = optString(data, "roomid");
                    String aname = optString(data, "name");
                    String url = optString(data, "url");
                    if (listener != null)
                        listener.onAnchorChange(auid, roomid, aname, url);
                    break;
                case 10:
                    if (listener != null)
                        listener.GiftListChange();
                    break;
                case 11:
                    VLiveGiftResult giftResult = new VLiveGiftResult();
                    giftResult.parseJson(data);
                    int effect = giftResult.getEffects();
                    // An effects value of 2 reaches the listener as true, and every other value as
                    // false.
                    if (effect == 2) {
                        if (listener != null)
                            listener.receiveGift(giftResult, true);
                    } else {
                        if (listener != null)
                            listener.receiveGift(giftResult, false);
                    }
                    break;
                case 12:
                    String cont = optString(data, "content");
                    Message2 sysMessage = new Message2();
                    // System notices are shaped as chat messages with the fixed ids s3 and type
                    // sysmessage, so they reach the listener through receiveChatMsg like ordinary
                    // chat.
                    sysMessage.msgId = "s3";
                    sysMessage.userId = "s3";
                    sysMessage.type = "sysmessage";
                    sysMessage.payload = cont;
                    if (listener != null)
                        listener.receiveChatMsg(sysMessage);
                    break;
                case 13:
                    String userId = optString(data, "rid");
                    int rType = optInt(data, "rtype");
                    // Stored even when the event concerns another user.
                    roleType = rType;
                    JSONArray arr = optJsonArray(data, "perminfoLst");
                    if (listener != null)
                        listener.authChange(userId, rType, arr);
                    // A system notice in the chat is added only when the role change is for the
                    // local user.
                    if (userId.equals(ownerId)) {
                        Message2 roleNotice = new Message2();
                        roleNotice.msgId = "s3";
                        roleNotice.userId = "s3";
                        roleNotice.type = "sysmessage";
                        if (roleType == 1)
                            roleNotice.payload = context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_system_manager));
                        else if (roleType == 2)
                            roleNotice.payload = context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_system_anchor));
                        else
                            roleNotice.payload = context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_system_public));
                        if (listener != null)
                            listener.receiveChatMsg(roleNotice);
                    }
                    break;
                case 14:
                    VLiveAnchorResult anchorResult = new VLiveAnchorResult();
                    anchorResult.parseJson(data);
                    if (listener != null)
                        listener.anchorInfoChange(anchorResult);
                    break;
                case 15:
                    String title = optString(data, "title");
                    if (listener != null)
                        listener.roomTitleChange(title);
                    break;
                case 16:
                    VLiveLianmcResult lianmcResult = new VLiveLianmcResult();
                    lianmcResult.parseJson(data);
                    if (listener != null)
                        listener.inviteMc(lianmcResult);
                    break;
                case 17:
                    VLiveMfMicResult mfMicResult = new VLiveMfMicResult();
                    mfMicResult.parseJson(data);
                    if (listener != null)
                        listener.mcChange(mfMicResult);
                    break;
                case 18:
                    VLiveMfOwnerResult mfOwnerResult = new VLiveMfOwnerResult();
                    mfOwnerResult.parseJson(data);
                    if (listener != null)
                        listener.transferOwner(mfOwnerResult);
                    break;
                case 19:
                    VLiveMfInOutRoomResult mfInOutRoomResult = new VLiveMfInOutRoomResult();
                    mfInOutRoomResult.parseJson(data);
                    if (listener != null)
                        listener.inoutRoom(mfInOutRoomResult);
                    break;
                case 20:
                    VLiveMfCharmPointResult mfCharmPointResult = new VLiveMfCharmPointResult();
                    mfCharmPointResult.parseJson(data);
                    if (listener != null)
                        listener.changeCharmPoint(mfCharmPointResult);
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty array, when the key is absent.
     */
    private JSONArray optJsonArray(JSONObject data, String key) {
        if (data.has(key)) {
            return data.optJSONArray(key);
        }
        return null;
    }

    /**
     * Entries that fail to parse are logged and skipped, so a three-item array with one bad entry
     * yields two results. An empty array yields null instead of an empty list.
     */
    private static LinkedList<VLiveRankResult> parseRankList(JSONArray array) {
        LinkedList<VLiveRankResult> lists = new LinkedList<VLiveRankResult>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                VLiveRankResult rankResult = new VLiveRankResult();
                try {
                    rankResult.parseJson(array.getJSONObject(i));
                    lists.add(rankResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            lists = null;
        }

        return lists;
    }

    /**
     * A missing key yields 0, so callers cannot tell it apart from a real 0; optInt below does the
     * same.
     */
    private long optLong(JSONObject data, String key) {
        if (data.has(key)) {
            return data.optLong(key);
        }
        return 0;
    }

    private int optInt(JSONObject data, String key) {
        if (data.has(key)) {
            return data.optInt(key);
        }
        return 0;
    }

    /**
     * Returns an empty string for a missing key, so callers never get null from here;
     * ImMessageCallback uses it too.
     */
    final String optString(JSONObject data, String key) {
        if (data.has(key)) {
            return data.optString(key);
        }
        return "";
    }

    /**
     * Each adapter holds this manager; logout unregisters all four.
     */
    private void registerCallbacks() {
        // Set before registration so SDK logging follows SDKConfig.LOG from the first event.
        YxIMManager.getInstance(context).setDebug(SDKConfig.LOG);
        YxIMManager.getInstance(context).registerLoginCallback(new ImLoginCallback(this));
        YxIMManager.getInstance(context).registerRoomCallback(new ImRoomCallback(this));
        YxIMManager.getInstance(context).registerMessageCallback(new ImMessageCallback(this));
        YxIMManager.getInstance(context).registerNetworkCallback(new ImNetworkCallback(this));
    }

    /**
     * With initially false, the delay grows by 5 seconds per call. Starting from 0, the retries
     * wait 5, 10, 15, 20, 25 and 30 seconds. A seventh failure raises the delay to 35: nothing is
     * scheduled and reconnecting stays true, so further calls return early until stopReconnect or
     * a successful init resets it. With initially true, the current delay is reused, which is 0
     * right after stopReconnect.
     */
    void reconnect(boolean initially) {
        if (reconnecting) {
            Log.d("bloc", "YxSDKUtils reConnect is in progress");
            return;
        }
        Log.d("bloc", "YxSDKUtils reConnect...");
        reconnecting = true;
        // The SDK session is logged out first, so the retry begins the chain from a logged-out
        // state.
        YxIMManager.getInstance(context).logout();
        if (!initially)
            reconnectDelay += 5;
        if (reconnectDelay <= 30) {
            // The delay is in seconds and schedule takes milliseconds, hence the factor of 1000.
            reconnectTimer.schedule((reconnectTask = new ReconnectTask(this)), reconnectDelay * 1000);
        }
    }

    /**
     * Called from joinRoom and from ReconnectTask on the timer thread. Without a cached live key
     * it requests one, and TokenCallback continues the chain.
     */
    final void connect() {

        if (StringUtils.isEmpty(liveKey)) {
            CommonUtils.requestLiveKey(context, new TokenCallback(this));
        } else {
            fetchAnchorLogin(liveKey);
        }
    }

    /**
     * LoginResultCallback receives the result and starts the SDK init.
     */
    final void fetchAnchorLogin(final String liveKey) {

        CommonUtils.requestAnchorLogin(context, new LoginResultCallback(this), liveKey);
    }

    /**
     * Resets the backoff to 0 and cancels a scheduled retry; cancel does not stop a retry that is
     * already running.
     */
    final void stopReconnect() {
        Log.d("bloc", "YxSDKUtils closeReConnect");
        reconnecting = false;
        reconnectDelay = 0;
        if (reconnectTask != null) {
            reconnectTask.cancel();
            reconnectTask = null;
        }
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * On the main thread the runnable runs before runOnMain returns. From any other thread it runs
     * later on mainHandler's looper.
     */
    public void runOnMain(Runnable runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * After leaving the room, roomId and ownerId are forgotten, so a later login does not rejoin
     * and the own-message filter no longer matches. The listener hears onExitRoom here, not from
     * the SDK's exit callback, which only logs.
     */
    public void exitRoom(String roomId) {
        YxIMManager.getInstance(context).exitChatRoom(roomId);
        this.roomId = null;
        this.ownerId = null;
        userType = 1;
        if (listener != null) {
            listener.onExitRoom();
        }
    }

    /**
     * Room and user are stored first because the connect chain reads roomId when login succeeds.
     * Without a cached anchor login the whole chain runs; otherwise the SDK joins at once.
     */
    public void joinRoom(String roomId, String userId, int userType) {
        this.roomId = roomId;
        ownerId = userId;
        this.userType = userType;
        if (anchorLoginResult == null) {
            connect();
        } else {
            YxIMManager.getInstance(context).joinChatRoom(roomId);
        }
    }

    /**
     * extString must be a JSON object. If it is not, or a put fails, the JSONException is logged
     * and nothing is sent or reported.
     */
    public void sendMessage(String content, String colorString, String extString, String absUrl, String nickname) {
        try {
            Message2 msg = new Message2();
            msg.type = "1";
            // The color string travels in the message's msgId field.
            msg.msgId = colorString;
            msg.userId = ownerId;
            msg.payload = content;
            UserBase userBase = (UserBase) BlocManager.userBase(context);
            JSONObject json = new JSONObject(extString);
            // timestamps is added as milliseconds since the epoch.
            json.put("timestamps", System.currentTimeMillis());
            // userType 2 uses the supplied nickname and avatar URL. Any other type uses the
            // signed-in user's first and last name joined by an underscore, so first name A and
            // last name B give A_B.
            if (userType == 2) {
                json.put("avatar", absUrl);
                json.put("nickname", nickname);
                json.put("name", nickname);
                msg.nickName = nickname;
            } else {
                json.put("nickname", userBase.getFirstName() + "_" + userBase.getLastName());
                json.put("name", userBase.getFirstName() + "_" + userBase.getLastName());
                msg.nickName = userBase.getFirstName() + "_" + userBase.getLastName();
            }
            msg.ext = json.toString();
            // Each send takes a fresh SDK message id and sends the whole Message2 JSON as text to
            // roomId.
            YxIMManager.getInstance(context).sendTextMessage(
                    YxIMManager.getInstance(context).getMsgId(), null, roomId, msg.toJson().toString());
            // The listener hears of the message right after the send call, not after delivery;
            // ImMessageCallback skips any echo because its userId is ownerId.
            if (listener != null) {
                listener.onSendMsg(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops retries and the retry timer's thread first so a pending ReconnectTask cannot log back
     * in. It then unregisters the callbacks and drops the singleton, so the next getInstance
     * registers new callbacks.
     */
    public void logout() {
        Log.d("bloc", "YxSDKUtils logout");
        stopReconnect();
        reconnectTimer.cancel();
        YxIMManager.getInstance(context).logout();
        YxIMManager.getInstance(context).unregisterLoginCallback();
        YxIMManager.getInstance(context).unregisterMessageCallback();
        YxIMManager.getInstance(context).unregisterRoomCallback();
        YxIMManager.getInstance(context).unregisterNetworkCallback();
        // The listener is told only after the SDK callbacks are unregistered.
        if (listener != null) {
            listener.loginOut();
        }
        instance = null;
    }
}

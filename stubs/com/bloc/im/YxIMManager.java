// Stand-in for the IM SDK (the IM SDK and its server can't be had). It talks over HTTP to the IM
// part of the server stand-in at the authUrl handed out by the anchor login: init and login check
// the app token, a joined room is polled for new messages, sends go to the room's queue. Network
// changes come from the system's connectivity broadcast.
package com.bloc.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bloc.callback.LoginCallback;
import com.bloc.callback.MessageCallback;
import com.bloc.callback.NetworkCallback;
import com.bloc.callback.RoomCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class YxIMManager {
    private static final long POLL_MILLIS = 200;
    private static YxIMManager instance;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final AtomicInteger msgIds = new AtomicInteger();
    private boolean debug;
    private LoginCallback loginCallback;
    private RoomCallback roomCallback;
    private MessageCallback messageCallback;
    private NetworkCallback networkCallback;
    private String appToken;
    private String authUrl;
    private volatile boolean loggedIn;
    private volatile Thread poller;

    private Context application;
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            NetworkCallback callback = networkCallback;
            if (callback == null) return;
            if (network != null && network.isConnected()) callback.onNetworkOn();
            else callback.onNetworkOff();
        }
    };

    /** Listens on the caller's application, again when it is a new one (as each test's is). */
    public static synchronized YxIMManager getInstance(Context context) {
        if (instance == null) instance = new YxIMManager();
        Context application = context.getApplicationContext();
        if (instance.application != application) {
            instance.application = application;
            application.registerReceiver(instance.networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        return instance;
    }

    public void setDebug(boolean debug) { this.debug = debug; }

    public void registerLoginCallback(LoginCallback callback) { loginCallback = callback; }
    public void registerRoomCallback(RoomCallback callback) { roomCallback = callback; }
    public void registerMessageCallback(MessageCallback callback) { messageCallback = callback; }
    public void registerNetworkCallback(NetworkCallback callback) { networkCallback = callback; }
    public void unregisterLoginCallback() { loginCallback = null; }
    public void unregisterRoomCallback() { roomCallback = null; }
    public void unregisterMessageCallback() { messageCallback = null; }
    public void unregisterNetworkCallback() { networkCallback = null; }

    public void init(final String appId, final String appToken, final String authUrl) {
        worker.execute(new Runnable() {
            public void run() {
                YxIMManager.this.appToken = appToken;
                YxIMManager.this.authUrl = authUrl;
                try {
                    request("init", "appId=" + encode(appId), null);
                    if (loginCallback != null) loginCallback.onInit(true, "0", "");
                } catch (IOException e) {
                    if (loginCallback != null) loginCallback.onInit(false, "-1", e.getMessage());
                }
            }
        });
    }

    public void login() {
        worker.execute(new Runnable() {
            public void run() {
                try {
                    request("login", "", null);
                    loggedIn = true;
                    if (loginCallback != null) loginCallback.onLogin(true, "0", "");
                } catch (IOException e) {
                    if (loginCallback != null) loginCallback.onLogin(false, "-1", e.getMessage());
                }
            }
        });
    }

    public void logout() {
        worker.execute(new Runnable() {
            public void run() {
                boolean was = loggedIn;
                loggedIn = false;
                poller = null;
                if (was && loginCallback != null) loginCallback.onLogout();
            }
        });
    }

    public void joinChatRoom(final String roomId) {
        worker.execute(new Runnable() {
            public void run() {
                try {
                    if (!loggedIn) throw new IOException("not logged in");
                    long seq = new JSONObject(request("join", "room=" + encode(roomId), null)).getLong("seq");
                    startPolling(roomId, seq);
                    if (roomCallback != null) roomCallback.onJoinRoom(true, "", roomId);
                } catch (Exception e) {
                    if (roomCallback != null) roomCallback.onJoinRoom(false, e.getMessage(), roomId);
                }
            }
        });
    }

    public void exitChatRoom(final String roomId) {
        worker.execute(new Runnable() {
            public void run() {
                poller = null;
                try {
                    request("exit", "room=" + encode(roomId), null);
                } catch (IOException e) {
                    log("exit " + e);
                }
                if (roomCallback != null) roomCallback.onExitRoom();
            }
        });
    }

    public int getMsgId() {
        return msgIds.incrementAndGet();
    }

    public void sendTextMessage(final int msgId, Object target, final String roomId, final String text) {
        worker.execute(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                try {
                    request("send", "room=" + encode(roomId), text);
                    if (messageCallback != null) messageCallback.onSendMessageState(true, msgId, now, "", "");
                } catch (IOException e) {
                    if (messageCallback != null) messageCallback.onSendMessageState(false, msgId, now, "-1", e.getMessage());
                }
            }
        });
    }

    private void startPolling(final String roomId, final long from) {
        Thread thread = new Thread("im-poll") {
            public void run() {
                long seq = from;
                while (poller == this) {
                    try {
                        JSONObject answer = new JSONObject(request("poll", "room=" + encode(roomId) + "&after=" + seq, null));
                        seq = answer.getLong("seq");
                        JSONArray messages = answer.getJSONArray("messages");
                        for (int i = 0; i < messages.length() && poller == this; i++) {
                            if (messageCallback != null) messageCallback.onRecMessage(new YxMessage(messages.getString(i)));
                        }
                        Thread.sleep(POLL_MILLIS);
                    } catch (Exception e) {
                        log("poll " + e);
                        if (poller == this) {
                            poller = null;
                            loggedIn = false;
                            if (loginCallback != null) loginCallback.onUnexpectedError();
                        }
                    }
                }
            }
        };
        thread.setDaemon(true);
        poller = thread;
        thread.start();
    }

    /** Calls one IM request with the app token; a status other than 200 is an IOException. */
    private String request(String action, String query, String body) throws IOException {
        if (authUrl == null) throw new IOException("not initialised");
        URL url = new URL(authUrl + "/" + action + "?token=" + encode(appToken) + (query.isEmpty() ? "" : "&" + query));
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(5000);
        if (body != null) {
            conn.setDoOutput(true);
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        try {
            int status = conn.getResponseCode();
            InputStream in = status == 200 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
            String text = bytes.toString("UTF-8");
            log(action + " " + status + " " + text);
            if (status != 200) throw new IOException(status + " " + text);
            return text;
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private void log(String message) {
        if (debug) Log.d("YxIMManager", message);
    }
}

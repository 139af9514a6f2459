/*
 * Runs ImRoomManager against a BlocServer. listen points the main URL at the server, sets game id
 * 9 and a user with server id 7, role id 1234 and name Ann Lee, and records each listener callback
 * as a short string in events. Tests join room7, wait for an expected string and then compare the
 * whole list, so both what arrived and how often count. sendAsAnotherMember obtains its own live
 * key and anchor login and posts JSON to that login's auth URL for the room. stop destroys the
 * manager and clears the main URL before the next test.
 */
package org.cyritra.bloc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.interfaces.VLiveSimpleRoomListener;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The IM room manager as the rooms use it, against the server stand-in's IM part. */
@RunWith(RobolectricTestRunner.class)
public class ImRoomManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks append here; the synchronized wrapper guards the list should they arrive
     * off the test thread.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private BlocServer server;
    private ImRoomManager im;

    @Before
    public void listen() throws Exception {
        server = BlocServer.start();
        UrlParams.setMainUrl(server.url());
        CommonUtils.setGameId(9);
        ((UserBase) UserBase.getInstance(context).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234"))
                .setFirstName("Ann").setLastName("Lee");
        im = ImRoomManager.getInstance(context);
        im.setListener(new VLiveSimpleRoomListener() {
            @Override public void loginImSuccess() { events.add("joined"); }
            @Override public void receiveChatMsg(Message2 message) { events.add("chat " + message.userId + " " + message.payload); }
            @Override public void onSendMsg(Message2 message) { events.add("sent " + message.nickName + " " + message.payload); }
            @Override public void roomTitleChange(String title) { events.add("title " + title); }
        });
    }

    @After
    public void stop() {
        ImRoomManager.destroy();
        server.stop();
        UrlParams.setMainUrl(null);
    }

    private void await(String event) throws InterruptedException {
        Game.idleUntil(() -> events.contains(event));
        // Checks again after waiting so a timeout fails with the events seen so far in its
        // message.
        assertTrue(events + " lacks " + event, events.contains(event));
    }

    /** Another member of room: logs in to the IM server with a live key of its own and sends text there. */
    private void sendAsAnotherMember(String room, JSONObject message) throws Exception {
        List<Object> answers = new ArrayList<>();
        // Chains a live-key request into an anchor login; the first answer is taken as the login
        // result.
        CommonUtils.requestLiveKey(context, key -> CommonUtils.requestAnchorLogin(context, answers::add, (String) key));
        Game.idleUntil(() -> !answers.isEmpty());
        VLiveAnchorLoginResult login = (VLiveAnchorLoginResult) answers.get(0);
        // Token and room go in the query string, the message as the request body in UTF-8.
        HttpURLConnection conn = (HttpURLConnection) new URL(login.authUrl + "/send?token=" + login.appToken + "&room=" + room).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(message.toString().getBytes("UTF-8"));
        }
        assertEquals(200, conn.getResponseCode());
    }

    @Test
    public void chatInTheRoomReachesTheListenerOnceEach() throws Exception {
        im.joinRoom("room7", "1234", 1);
        await("joined");

        im.sendMessage("hello", "#fff", "{}", null, null);
        sendAsAnotherMember("room7", new JSONObject().put("type", "1").put("userId", "99").put("payload", "hi"));
        await("chat 99 hi");
        // Our own message is reported as sent with nickname Ann_Lee, first and last name joined by
        // an underscore, the other member's as chat, each exactly once.
        assertEquals(List.of("joined", "sent Ann_Lee hello", "chat 99 hi"), events);
    }

    @Test
    public void aQueuedRoomEventReachesItsListenerCall() throws Exception {
        im.joinRoom("room7", "1234", 1);
        await("joined");
        // A type 15 event carrying a title, Base64-encoded without line breaks as the payload of a
        // type 2 message, is delivered as a title change.
        String event = new JSONObject().put("type", 15).put("data", new JSONObject().put("title", "Night talk")).toString();
        sendAsAnotherMember("room7", new JSONObject().put("type", "2")
                .put("payload", Base64.encodeToString(event.getBytes("UTF-8"), Base64.NO_WRAP)));
        await("title Night talk");
    }

    @Test
    public void networkOffThenOnJoinsTheRoomAgain() throws Exception {
        im.joinRoom("room7", "1234", 1);
        await("joined");
        setNetwork(false);
        setNetwork(true);
        // Going offline and back online joins the room again, so a second joined event arrives.
        Game.idleUntil(() -> events.size() == 2);
        assertEquals(List.of("joined", "joined"), events);
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        // The broadcast is what makes the manager read the network state just set on the shadow.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Game.idle();
    }

    @Test
    public void aRefusedAnchorLoginEndsTheChainWithoutAThrow() throws Exception {
        // A key the server does not accept makes the anchor login fail.
        im.liveKey = "not a key";
        im.joinRoom("room7", "1234", 1);
        // About one second of polling, since no event signals the end; afterwards there must be no
        // login result, no logged-in flag and no callback.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            Game.idle();
        }
        assertNull(im.anchorLoginResult);
        assertFalse(im.loggedIn);
        assertTrue(events.isEmpty());
    }
}

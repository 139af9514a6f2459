package org.cyritra.bloc.usercenter.asynctask;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONObject;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Asks the server for pages of the live room list. Its calls wait for the answer, so they run off
 * the main thread, where the answer arrives.
 */
public class AuthManager {
    private static final AuthManager instance = new AuthManager();

    public static AuthManager getInstance() {
        return instance;
    }

    /** The answer's JSON text for the page (from 1) of rooms that match the filter, or null. */
    public String fetchPage(int page, String filter, int gameId) throws InterruptedException {
        final String[] answer = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        CommonUtils.request(UrlParams.LIVE_LIST, CommonUtils.buildParams(new String[]{
                "page", page + "", "filter", filter, "gameId", gameId + ""}), new CallBack<JSONObject>() {
            @Override
            public void onCall(JSONObject json) {
                answer[0] = json == null ? null : json.toString();
                done.countDown();
            }
        });
        done.await(30, TimeUnit.SECONDS);
        return answer[0];
    }
}

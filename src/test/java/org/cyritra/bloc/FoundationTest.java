/*
 * Checks the data rules the SDK's calls rest on, without a server. Role, status and fight values
 * come back under short JSON keys, converted to each param's type, and unavailable keys are
 * dropped. Init data sets hidden entrances and red dots that release and clear wipe. Endpoint URLs
 * follow whichever base URL is set. Login, task-list and message results parse success and failure
 * JSON.
 */
package org.cyritra.bloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.EntranceStore;
import org.cyritra.bloc.usercenter.MessageCache;
import org.cyritra.bloc.usercenter.data.FightData;
import org.cyritra.bloc.usercenter.data.FighterFactory;
import org.cyritra.bloc.usercenter.data.RoleStatus;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.TaskLiveData;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.cyritra.bloc.usercenter.param.GroupParam;
import org.cyritra.bloc.usercenter.param.MatchParam;
import org.cyritra.bloc.usercenter.param.StatParam;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The rules the SDK's calls rest on: role data, init data, server addresses, result types. */
@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void roleDataComesBackUnderTheParamKeysAsTheirTypes() throws Exception {
        IUserBase userBase = UserBase.getInstance(context);
        // The server id goes in as the string "7" and the role id as the int 1234; the JSON below
        // shows each converted to its param's type.
        userBase.set(AccountParam.R_SERVER_ID, "7").set(AccountParam.R_ROLE_ID, 1234).set(AccountParam.R_ROLE_NAME, "Ann");
        IUserData userData = RoleStatus.getInstance(context);
        // 5000000000 is beyond int range and comes back as a long; R_GOLD2 is set but does not
        // appear in the data.
        userData.set(StatParam.R_LEVEL, 12).set(StatParam.R_LEVEL_EXP, 5000000000L).set(StatParam.R_GOLD2, 3);
        // The kill count goes in as the string "3" and reads back as the int 3 inside the fighter
        // array.
        IFighter fighter = FighterFactory.create(context).set(GroupParam.R_ROLE_ID, "1234").set(GroupParam.R_KILL, "3");
        FightData.getInstance(context).set(MatchParam.R_FIGHT_ID, "f1").set(MatchParam.R_FIGHTER, Arrays.asList(fighter));

        JSONObject base = new JSONObject(UserBase.getInstance(context).getData());
        assertEquals(7, base.get("gs"));
        assertEquals("1234", base.get("gr"));
        assertEquals("Ann", UserBase.getInstance(context).getRoleName());
        JSONObject status = new JSONObject(RoleStatus.getInstance().getData());
        assertEquals(12, status.get("l"));
        assertEquals(5000000000L, status.get("le"));
        assertFalse("unavailable keys stay out", status.has("g2"));
        JSONObject fight = new JSONObject(FightData.getInstance(context).getData());
        // The fight id does not appear in the data under the name "fightId".
        assertFalse(fight.has("fightId"));
        assertEquals(3, fight.getJSONArray("fighter").getJSONObject(0).get("kill"));
    }

    @Test
    public void initDataHidesEntrancesAndShowsRedDots() throws Exception {
        // The same object feeds both stores: "hidden" lists entrances to hide and "redpots" lists
        // entrances that show a red dot.
        JSONObject initData = new JSONObject("{\"hidden\":[\"webload\"],\"redpots\":[\"gonglvspot\"]}");
        EntranceStore.getInstance(context).update(initData);
        MessageCache.getInstance(context).update(initData);

        assertTrue(EntranceStore.getInstance(context).isHidden("webload"));
        assertFalse(EntranceStore.getInstance(context).isHidden("publish"));
        assertTrue(MessageCache.getInstance(context).isShowRedPot("gonglvspot"));
        // release and clear drop the stored state, so the instances fetched afterwards report
        // nothing hidden and no red dot.
        EntranceStore.release();
        MessageCache.clear();
        assertFalse(EntranceStore.getInstance(context).isHidden("webload"));
        assertFalse(MessageCache.getInstance(context).isShowRedPot("gonglvspot"));
    }

    @Test
    public void endpointsFollowTheBaseUrlsThatAreSet() {
        UrlParams.setMainUrl("http://127.0.0.1:1");
        UrlParams.setThirdUrl(null);
        // With no third URL, LIVE_BIND is built from the main URL; once a third URL is set it is
        // used instead.
        assertEquals("http://127.0.0.1:1/live/bind", UrlParams.LIVE_BIND.getUrl());
        UrlParams.setThirdUrl("http://127.0.0.1:3");
        assertEquals("http://127.0.0.1:3/live/bind", UrlParams.LIVE_BIND.getUrl());
        UrlParams.setExtraUrl("http://127.0.0.1:9");
        // LIVE_AGREE is built from the extra URL.
        assertEquals("http://127.0.0.1:9/live/agreement", UrlParams.LIVE_AGREE.getUrl());
        UrlParams.setExtraUrl(null);
        UrlParams.setMainUrl(null);
        UrlParams.setThirdUrl(null);
        // With all three bases cleared, LIVE_BIND has no URL and returns null.
        assertNull(UrlParams.LIVE_BIND.getUrl());
    }

    @Test
    public void resultsParseSuccessAndFailureAnswers() throws Exception {
        VLiveAnchorLoginResult login = new VLiveAnchorLoginResult();
        // code 0 counts as success, and the data object's fields are copied onto the result.
        login.parseJson(new JSONObject("{\"code\":0,\"data\":{\"appId\":\"a\",\"appToken\":\"t\",\"authUrl\":\"http://127.0.0.1:5/im\"}}"));
        assertTrue(login.isSuccess());
        assertEquals("http://127.0.0.1:5/im", login.authUrl);
        VLiveAnchorLoginResult refused = new VLiveAnchorLoginResult();
        // A non-zero code is a failure that keeps the code and msg and leaves the data fields
        // null.
        refused.parseJson(new JSONObject("{\"code\":401,\"msg\":\"bad key\"}"));
        assertFalse(refused.isSuccess());
        assertEquals(401, refused.getCode());
        assertEquals("bad key", refused.getMsg());
        assertNull(refused.appToken);

        TaskLiveData page = new TaskLiveData("{\"code\":0,\"data\":{\"maxSize\":3,\"list\":[{\"roomId\":\"r1\"}]}}");
        // The method name isVaild is used as it stands; it is true for a code 0 answer with a
        // list.
        assertTrue(page.isVaild());
        assertEquals("r1", page.genLiveData().get(0).getRoomId());
        // A body that is not JSON, such as an HTML error page, parses as not valid.
        assertFalse(new TaskLiveData("<html>502</html>").isVaild());
    }

    @Test
    public void message2KeepsItsFieldsFromJsonToJson() throws Exception {
        // ext holds a JSON object written as a string, so the round trip must keep it as that
        // exact string.
        JSONObject sent = new JSONObject("{\"type\":\"1\",\"msgId\":\"1001\",\"userId\":\"r7\",\"payload\":\"hi\",\"nickName\":\"Ann_Lee\",\"ext\":\"{\\\"level\\\":3}\"}");
        Message2 message = new Message2();
        message.parseJson(sent);
        Message2 copy = new Message2();
        // Parsing the toJson output again, then comparing with the input, shows no field is lost,
        // added or changed in either direction.
        copy.parseJson(message.toJson());

        JSONObject back = copy.toJson();
        assertEquals(sent.length(), back.length());
        for (String key : new String[]{"type", "msgId", "userId", "payload", "nickName", "ext"})
            assertEquals(key, sent.get(key), back.get(key));
        assertEquals("hi", copy.payload);
        assertEquals("{\"level\":3}", copy.ext);
        // ext2 is absent from the input and stays null after the round trip.
        assertNull(copy.ext2);
    }
}

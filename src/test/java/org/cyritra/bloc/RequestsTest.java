package org.cyritra.bloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.data.FightData;
import org.cyritra.bloc.usercenter.data.FighterFactory;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.entry.TranslateBean;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorLoginResult;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.cyritra.bloc.usercenter.param.GroupParam;
import org.cyritra.bloc.usercenter.param.MatchParam;
import org.cyritra.bloc.usercenter.param.StatParam;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The SDK's requests against the server stand-in, as the game calls them: init data, uploads, translate, match queries. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class RequestsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> results = new ArrayList<>();
    @SuppressWarnings("rawtypes")
    private final CallBack collect = results::add;
    private BlocServer server;

    @Before
    public void startServer() throws Exception {
        server = BlocServer.start();
        UrlParams.setMainUrl(server.url());
        CommonUtils.reset();
        CommonUtils.setGameId(9);
        UserBase.getInstance(context).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234");
    }

    @After
    public void stopServer() {
        server.stop();
        UrlParams.setMainUrl(null);
    }

    private Object await() throws InterruptedException {
        Game.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void translateAnswersTheServersTranslationOfTheSource() throws Exception {
        BlocManager.translate(context, "你好", collect);
        TranslateBean bean = (TranslateBean) await();
        assertTrue(bean.isSuccess());
        assertEquals("[auto] 你好", bean.getText());
    }

    @Test
    public void matchTopRanksTheUploadedFightersByScore() throws Exception {
        FightData.getInstance(context).set(MatchParam.R_TYPE, 3).set(MatchParam.R_FIGHTER, Arrays.asList(
                FighterFactory.create(context).set(GroupParam.R_ROLE_ID, "a").set(GroupParam.R_SCORE, 5),
                FighterFactory.create(context).set(GroupParam.R_ROLE_ID, "b").set(GroupParam.R_SCORE, 8)));
        BlocManager.uploadGameRoleMatch(context, collect);
        assertTrue(((TaskRoleMatch) await()).isSuccess());
        BlocManager.getMatchTop(activity, 3, 1, 1, collect);
        JSONObject data = new JSONObject((String) await()).getJSONObject("data");
        assertEquals(2, data.getInt("total"));
        assertEquals("b", data.getJSONArray("list").getJSONObject(0).getString("roleId"));
    }

    @Test
    public void roleDataReachesTheServerAndThePagesUnderTheRolesKeys() throws Exception {
        BlocManager.userData(context).set(StatParam.R_LEVEL, 12);
        BlocManager.uploadGameRoleAttr(activity, collect);
        assertTrue(((TaskRoleAttr) await()).isSuccess());
        JSONObject role = new JSONObject(server.role("7", "1234"));
        assertEquals("1234", role.get("gr"));
        assertEquals(12, role.get("l"));
        Map<String, String> web = BlocManager.initWebParams(activity);
        assertEquals("7", web.get("serverId"));
        assertEquals("1234", web.get("roleId"));
        assertEquals("12", web.get("level"));
    }

    @Test
    public void contactsAndLocationReachTheServer() throws Exception {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ServiceController<BaseService> contacts = Robolectric.buildService(BaseService.class,
                new Intent(BaseService.ACTION_CONTACT)).create().startCommand(0, 1);
        Game.idleUntil(() -> shadowOf(contacts.get()).isStoppedBySelf());
        JSONArray sent = new JSONObject(server.role("7", "1234")).getJSONArray("contacts");
        assertEquals("Ann", sent.getJSONObject(0).getString("name"));
        assertEquals("555 0100", sent.getJSONObject(0).getString("phone"));

        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.5);
        location.setLongitude(2.25);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        ServiceController<BaseService> lbs = Robolectric.buildService(BaseService.class,
                new Intent(BaseService.ACTION_LBS)).create().startCommand(0, 1);
        Game.idleUntil(() -> shadowOf(lbs.get()).isStoppedBySelf());
        JSONObject where = new JSONObject(server.role("7", "1234")).getJSONObject("lbs");
        assertEquals(48.5, where.getDouble("latitude"), 0);
        assertEquals(2.25, where.getDouble("longitude"), 0);
    }

    @Test
    public void initLoadsTheInitDataOfACompleteConfigAndRefusesAnIncompleteOne() throws Exception {
        server.hiddenEntrances.add("webload");
        server.redPots.add("gonglvspot");
        server.recordSwitch = false;
        UrlParams.setMainUrl(null);
        BlocConfig config = new BlocConfig();
        config.setGameId(9);
        config.setAppKey("key");
        config.setLiveAppKey("live key");
        config.setUrlServer(server.url());
        BlocManager.init(activity, config);
        assertNull(UrlParams.INIT_DATA.getUrl());

        config.setLiveAppSecret("live secret");
        BlocManager.init(activity, config);
        Game.idleUntil(() -> !BlocManager.getRecordSwitch() && BlocManager.isShowRedPot(activity, "gonglvspot"));
        assertFalse(BlocManager.isShowEntrance(activity, "webload"));
        assertTrue(BlocManager.isShowEntrance(activity, "publish"));
        assertTrue(BlocManager.isShowRedPot(activity, "gonglvspot"));
        assertFalse(BlocManager.getRecordSwitch());
    }

    @Test
    public void aLiveKeyLogsTheAnchorIntoTheServersIm() throws Exception {
        Thread timer = new Thread(() -> CommonUtils.requestLiveKey(context,
                key -> results.add(Looper.myLooper() == Looper.getMainLooper() ? key : "off the main thread")));
        timer.start();
        timer.join();
        String key = (String) await();
        assertEquals(36, key.length());
        CommonUtils.requestAnchorLogin(context, collect, key);
        VLiveAnchorLoginResult login = (VLiveAnchorLoginResult) await();
        assertTrue(login.isSuccess());
        assertEquals("9", login.appId);
        assertEquals(server.url() + "/im", login.authUrl);
        assertFalse(login.appToken.isEmpty());
    }

    @Test
    public void mistakesEndInTheCallbacksFailurePath() throws Exception {
        CommonUtils.requestAnchorLogin(context, collect, "not a key");
        assertFalse(((VLiveAnchorLoginResult) await()).isSuccess());

        UserBase.getInstance(context).set(AccountParam.R_ROLE_ID, null);
        CommonUtils.requestToken(context, collect);
        assertNull(await());
        new UploadRoleAttrTask(activity, collect).run();
        assertEquals(1, ((TaskRoleAttr) await()).getCode());

        server.stop();
        CommonUtils.translate(context, "", "hi", collect);
        assertEquals(-1, ((TranslateBean) await()).getCode());
        CommonUtils.getMatchHistory(activity, null, collect);
        assertNull(await());
    }

    /** The phones of the contacts provider: one contact. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"Ann", "555 0100"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}

/*
 * Tests BlocManager's lifecycle as the game's scripts call it. Each test starts BlocServer and
 * inits the SDK against it through Game.initBloc, with a role logged in. After each test it
 * destroys the SDK, stops the server and clears the main URL. The tests check that back2Login and
 * destroy end the voice room, pages and float button, and that one broadcast receiver survives a
 * second login. They also cover the older UserCenterHelper setup and the gold-change listener.
 */
package org.cyritra.bloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.interfaces.OnGoldChangeListener;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.cyritra.bloc.utils.CommonUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The lifecycle, with the older UserCenterHelper, and gold changes, as the game's scripts call them. */
@RunWith(RobolectricTestRunner.class)
public class BlocManagerTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private BlocServer server;

    @Before
    public void init() throws Exception {
        server = BlocServer.start();
        Game.initBloc(activity, server);
        // The role is set before loginSucceed, matching the order the SDK needs.
        BlocManager.userBase(activity).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234");
        BlocManager.loginSucceed(activity);
    }

    @After
    public void stop() {
        // The SDK is destroyed before the server stops, and the main URL is cleared so the next
        // test does not start with this server's address.
        BlocManager.destroy(activity);
        server.stop();
        UrlParams.setMainUrl(null);
    }

    /**
     * Opens a voice room of the type, a page and the float button, ends them the given way and sees each one
     * ended, with no float service left on the activity once the room's own exit has run.
     */
    private void endsTheVoiceChannelTheRoomsThePagesAndTheFloat(Consumer<Activity> end, int roomType) throws Exception {
        // Opens the float button, the entrance page and the voice room, so the one end call below
        // must close all three.
        BlocManager.initFloatView(activity, "window", 0, 100, 120);
        BlocManager.showFloatView(activity, "window");
        BlocManager.showEntranceTactic(activity);
        BlocManager.joinVoiceRoom(activity, roomType, "", "1234", null);
        // Joining the voice room finishes off the main thread, so the looper is polled until both
        // checks hold, for up to 10 s.
        Game.idleUntil(() -> BlocManager.isInVoiceRoom() && BlocManager.isVLivePlaying(activity));
        assertTrue(BlocManager.isVLivePlaying(activity));
        assertTrue(BlocManager.isInVoiceRoom());
        assertTrue(BrowserWindow.isOpened());
        assertTrue(FloatService.getRunningInstance(activity) != null);

        end.accept(activity);
        // One idle pass runs the teardown work queued on the main thread before the four checks.
        Game.idle();
        assertFalse(BlocManager.isVLivePlaying(activity));
        assertFalse(BlocManager.isInVoiceRoom());
        assertFalse(BrowserWindow.isOpened());
        assertNull(FloatService.getRunningInstance(activity));
    }

    @Test
    public void back2LoginEndsTheVoiceChannelTheRoomsThePagesAndTheFloat() throws Exception {
        // back2Login is checked with room type 2, destroy below with room type 1.
        endsTheVoiceChannelTheRoomsThePagesAndTheFloat(BlocManager::back2Login, 2);
    }

    @Test
    public void destroyEndsTheVoiceChannelTheRoomsThePagesAndTheFloat() throws Exception {
        endsTheVoiceChannelTheRoomsThePagesAndTheFloat(BlocManager::destroy, 1);
    }

    @Test
    public void aSecondLoginFromAnotherActivityKeepsOneReceiverThatDestroyEnds() {
        Intent sdkBroadcast = new Intent(BlocManager.BROADCAST_ACTION);
        // A login from a second activity must not add a second receiver on the shared application.
        BlocManager.loginSucceed(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(1, shadowOf(activity.getApplication()).getReceiversForIntent(sdkBroadcast).size());
        BlocManager.destroy(activity);
        // destroy on the first activity removes that single receiver, so none is left for the
        // broadcast action.
        assertTrue(shadowOf(activity.getApplication()).getReceiversForIntent(sdkBroadcast).isEmpty());
    }

    @Test
    public void theLegacyHelperConfiguresInitsAndReadsTheServersEntrances() throws Exception {
        // The legacy setters must come before onInit, which builds the config from them.
        UserCenterHelper.setGameId(11);
        UserCenterHelper.setAppKey("old key");
        UserCenterHelper.setDebug(true);
        server.hiddenEntrances.add("zone");
        UserCenterHelper.onInit(activity);
        // The hidden entrance is only known after onInit's request to the server returns, so the
        // check is polled.
        Game.idleUntil(() -> UserCenterHelper.isCloseStatus("zone"));
        assertTrue(UserCenterHelper.isCloseStatus("zone"));
        assertEquals(11, CommonUtils.getGameId());
        // setDebug(true) turns logging on but leaves the debug URL switch off.
        assertTrue(BlocManager.getBlocConfig().isLog());
        assertFalse(BlocManager.getBlocConfig().isDebugUrlSwitch());
    }

    @Test
    public void aGoldChangeReachesTheRegisteredListener() {
        List<String> changes = new ArrayList<>();
        OnGoldChangeListener listener = (source, target) -> changes.add(source + " -> " + target);
        CommonUtils.addGoldChangeListener(listener);
        // notifyGoldChanged passes source and target to the listener in that order: (30, 20) gives
        // "30 -> 20", delivered before the call returns.
        BlocManager.notifyGoldChanged(30, 20);
        assertEquals(List.of("30 -> 20"), changes);
    }
}

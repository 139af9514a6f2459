/*
 * Covers the live-streaming screen opened by BlocManager.showLive: the room list, going live and
 * binding the account. Each test starts a BlocServer with an app key, stores server id 7, role id
 * 1234 and role name Ann, grants RECORD_AUDIO and enables Robolectric's activity checks. open()
 * passes a listener that logs success, failed and offline into states, then builds the
 * LiveActivity that showLive starts and waits until its anchor fragment is resumed. startLive
 * fills the title and presses start, after which tests read states, UserCenterImpl's live flag and
 * the recorder.
 */
package org.cyritra.bloc.usercenter.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.LiveStateListener;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.bean.LiveRoom;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;
import tv.miroro.bridge.MiroRoRecord;

/** Live streaming through BlocManager.showLive: the room list, going live, binding the account. */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each LiveStateListener callback appends its own word here, so the order of callbacks can be
     * asserted.
     */
    private final List<String> states = new ArrayList<>();
    private BlocServer server;

    @Before
    public void start() throws Exception {
        server = BlocServer.start();
        server.appKey = "app key";
        Game.initBloc(game, server);
        UserBase.getInstance(game).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234")
                .set(AccountParam.R_ROLE_NAME, "Ann");
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        shadowOf(game.getApplication()).checkActivities(true);
    }

    @After
    public void stop() {
        // Ends any recording a test left running before the server stops.
        MiroRoRecord.instance().stopOnlineRecord();
        server.stop();
    }

    private LiveActivity open() throws InterruptedException {
        BlocManager.showLive(game, new LiveStateListener() {
            @Override
            public void onSuccess() {
                states.add("success");
            }

            @Override
            public void onFailed() {
                states.add("failed");
            }

            @Override
            public void offLine() {
                states.add("offline");
            }
        });
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Tests wait until the anchor fragment exists and is resumed before touching its views.
        Game.idleUntil(() -> live.anchorFragment != null && live.anchorFragment.isResumed());
        return live;
    }

    private void startLive(LiveActivity live, String title) {
        ((EditText) live.findViewById(R.id.usercenter_sdk_live_ed_title)).setText(title);
        live.findViewById(R.id.usercenter_sdk_live_start_live).performClick();
    }

    @Test
    public void theRoomListShowsTheServersRoomsAndTheNextPageOnLoadingMore() throws Exception {
        // Twelve rooms make a first page of ten and a second page of two.
        for (int i = 0; i < 12; i++)
            server.broadcasts.add(new JSONObject().put("name", "Room " + i).put("anchorNickname", "A" + i));
        LiveActivity live = open();
        live.findViewById(R.id.usercenter_btn_liveEntry).performClick();
        // The loading view stands in the list's place until the first page is shown.
        Game.idleUntil(() -> live.findViewById(R.id.usercenter_sdk_live_entry_refresh) != null);
        ListView list = (ListView) ((PtrFrameLayout) live.findViewById(R.id.usercenter_sdk_live_entry_refresh)).getContentView();
        ListAdapter adapter = list.getAdapter();
        // Ten rooms plus one footer row.
        assertEquals(10 + 1, adapter.getCount());
        assertEquals("Room 9", ((LiveRoom) adapter.getItem(9)).getName());
        // Clicking the footer loads the next page; rooms 10 and 11 are appended and the footer,
        // now at position 12, reports no more.
        adapter.getView(10, null, list).performClick();
        Game.idleUntil(() -> list.getAdapter().getCount() > 11);
        assertEquals("Room 11", ((LiveRoom) list.getAdapter().getItem(11)).getName());
        assertEquals(live.getString(R.string.bloc_live_refresh_foot_nomore),
                ((TextView) list.getAdapter().getView(12, null, list)).getText().toString());
    }

    @Test
    public void aBoundAnchorGoesLiveWithATitleAndTheRecordersStopEndsIt() throws Exception {
        // With the account already bound on the server, pressing start goes live without the bind
        // page.
        server.bindAnchor(new JSONObject().put("serverId", 7).put("roleId", "1234").put("roleName", "Ann"));
        LiveActivity live = open();
        // The title field is prefilled from the role name Ann.
        assertEquals(live.getString(R.string.bloc_live_acthor_ed, "Ann"),
                ((EditText) live.findViewById(R.id.usercenter_sdk_live_ed_title)).getText().toString());
        startLive(live, "Boss fight");
        // Going live reports success, sets the live state and finishes the activity; stopping the
        // recorder then reports offline and clears the state.
        assertEquals(Arrays.asList("success"), states);
        assertTrue(UserCenterImpl.getLiveState());
        assertTrue(live.isFinishing());
        MiroRoRecord.instance().stopOnlineRecord();
        assertEquals(Arrays.asList("success", "offline"), states);
        assertFalse(UserCenterImpl.getLiveState());
    }

    @Test
    public void anUnboundAccountIsBoundThroughTheBindPageAndThenGoesLive() throws Exception {
        LiveActivity live = open();
        startLive(live, "First show");
        // An unbound account gets no state yet; instead the bind page opens in a PersonInfoDialog
        // whose content view holds the web view.
        assertTrue(states.isEmpty());
        PersonInfoDialog dialog = (PersonInfoDialog) ShadowDialog.getLatestDialog();
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // The web view's load of the page, which binds the account.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        // The page load is reported as finished by hand; only then does the flow report success
        // and dismiss the dialog.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        Game.idleUntil(() -> !states.isEmpty());
        assertEquals(Arrays.asList("success"), states);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startingWithoutATitleIsRefused() throws Exception {
        server.bindAnchor(new JSONObject().put("serverId", 7).put("roleId", "1234").put("roleName", "Ann"));
        LiveActivity live = open();
        // A title of spaces is refused with a toast, reports no state and leaves the recorder
        // stopped.
        startLive(live, "  ");
        assertEquals(live.getString(R.string.bloc_live_input_title), ShadowToast.getTextOfLatestToast());
        assertTrue(states.isEmpty());
        assertFalse(MiroRoRecord.instance().isRecorderRunning(live));
    }

    @Test
    public void theLiveScreenClosesWithAMessageWhenTheServerCannotBeReached() throws Exception {
        // Stopping the server first makes the start-up request fail; with a null listener, the
        // failure shows only as the finishing activity and its toast.
        server.stop();
        BlocManager.showLive(game, null);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        Game.idleUntil(live::isFinishing);
        assertTrue(live.isFinishing());
        assertEquals(live.getString(R.string.bloc_live_init_fail_retry), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the SDK's floating views as the game reaches them through BlocManager: the window
 * float with its menu, the record float, the buoy, the voice-room float and voice dictation.
 * showWindow initialises the SDK against a local BlocServer and waits until the server's config is
 * stored before returning the window float. The window manager's attached views, minus the
 * activity's decor view, show which floats are on screen. Taps go through tap, which first waits
 * out a repeat-tap guard whose state lasts past a single test. await combines real sleeps with
 * main-looper time so that server replies and timed animations both advance.
 */
package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.SwSdkUtil;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The float button and voice dictation, as the game calls them through BlocManager (screen 320 x 470 px). */
@RunWith(RobolectricTestRunner.class)
public class FloatViewTest {
    /**
     * Kept so tests can pause and resume the activity, as a game going to the background would.
     */
    private final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    private final Activity activity = controller.get();
    private BlocServer server;

    @Before
    public void startServer() throws Exception {
        server = BlocServer.start();
    }

    @After
    public void stop() {
        // Runs before the server stops so that SDK teardown happens while the server is still
        // reachable.
        BlocManager.destroy(activity);
        server.stop();
    }

    /** Inits the SDK against the server, then inits and shows the window float at (0, 100). */
    private WindowFloatView showWindow() throws Exception {
        Game.initBloc(activity, server);
        BlocManager.initFloatView(activity, "window", 0, 100, 0);
        BlocManager.showFloatView(activity, "window");
        // The pref defaults to -1 until the server's config is saved, so this waits until the SDK
        // has fetched it.
        await(() -> SharedPrefs.getInt(activity, "record_min_time_length", -1) != -1);
        return (WindowFloatView) FloatService.getInstance(activity).getFloat("window");
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds, each a real 10 ms sleep plus 100 ms of looper time. That allows
        // work off the main thread to finish, and the assert below fails the test if the condition
        // never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The windows over the activity's own. */
    private List<View> windows() {
        // Copied into a new list so removing the decor view leaves the window manager's own list
        // untouched.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.remove(activity.getWindow().getDecorView());
        return views;
    }

    private static void touch(View view, int action, float x, float y) {
        // Uses event and down time 0 and no meta state; x and y are relative to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Taps, once the guard against repeated taps (LoginChecker.check, which outlives a test) lets one through. */
    private static void tap(View view) {
        // Advances the looper a second at a time while the guard still reports a recent tap, then
        // two seconds more before touching.
        while (LoginChecker.check(2))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    private static void drag(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** A drag of a float that follows the finger: the finger moves on the screen and stays at (5, 5) in the float. */
    private static void dragFollowed(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, 5, 5);
        MotionEvent move = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
        // Shifts the event's own coordinates back to (5, 5) while its raw position stays on
        // screen. For (400, 10) the offset is (-395, -5).
        move.offsetLocation(5 - x, 5 - y);
        view.dispatchTouchEvent(move);
        touch(view, MotionEvent.ACTION_UP, 5, 5);
    }

    /** Taps the float and waits for the menu to open; the menu's buttons in their order. */
    private List<View> openMenu(WindowFloatView window) throws Exception {
        tap(window.rootView);
        // isIdle is read as the menu having finished opening before its buttons are collected.
        await(() -> window.isIdle);
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < window.animationView.getChildCount(); i++)
            buttons.add(window.animationView.getChildAt(i));
        return buttons;
    }

    @Test
    public void initAndShowAttachTheFloatAndHideDetachesIt() throws Exception {
        WindowFloatView window = showWindow();
        // Exactly one window is attached, the float's root, and it sits at y 100 as passed to
        // initFloatView.
        assertEquals(List.of(window.rootView), windows());
        assertEquals(100, window.layoutParams.y);
        BlocManager.hideFloatView(activity, "window");
        assertTrue(windows().isEmpty());
        BlocManager.destroyFloatView(activity);
        assertNull(FloatService.getRunningInstance(activity));
    }

    @Test
    public void aDraggedFloatSnapsToTheNearerEdge() throws Exception {
        WindowFloatView window = showWindow();
        drag(window.rootView, 400, 10);
        // Gravity 53 is TOP|RIGHT (48|5), so a drag toward x 400 snaps to the right edge with x 0.
        await(() -> window.layoutParams.y == 64);
        assertEquals(53, window.layoutParams.gravity);
        assertEquals(0, window.layoutParams.x);
        drag(window.rootView, 100, 200);
        // Gravity 51 is TOP|LEFT (48|3). y is 195 because the finger held the float at (5, 5), so
        // 200 - 5. The saved FloatInfo has the same y.
        await(() -> window.layoutParams.gravity == 51);
        assertEquals(195, window.layoutParams.y);
        assertEquals(195, FloatService.getInstance(activity).getFloatInfo("window").y);
        // The same snap must result when the float follows the finger and local coordinates stay
        // at (5, 5).
        dragFollowed(window.rootView, 400, 10);
        await(() -> window.layoutParams.y == 64);
        assertEquals(53, window.layoutParams.gravity);
        assertEquals(List.of(window.rootView), windows());
    }

    @Test
    public void anIdleFloatFadesToTheEdge() throws Exception {
        WindowFloatView window = showWindow();
        // Left idle, the icon slides 40 px past the left edge and fades to 0.2 alpha.
        await(() -> ((FrameLayout.LayoutParams) window.iconLayout.getLayoutParams()).leftMargin == -40);
        assertEquals(0.2f, window.iconLayout.getAlpha(), 0);
    }

    @Test
    public void theMenuOpensOverTheGameAndClosesOnATapOutside() throws Exception {
        WindowFloatView window = showWindow();
        List<View> buttons = openMenu(window);
        assertEquals(6, buttons.size());
        // While the menu is open the float's root is detached, and the first extra window is the
        // overlay that catches outside taps.
        View overlay = windows().get(0);
        assertFalse(windows().contains(window.rootView));
        overlay.performClick();
        // A tap on the overlay removes it and reattaches the float's root.
        await(() -> !windows().contains(overlay) && window.isIdle);
        assertEquals(List.of(window.rootView), windows());
    }

    @Test
    public void aScreenshotIsSavedAndAttachedToThePostPage() throws Exception {
        WindowFloatView window = showWindow();
        // Button 3 takes a screenshot. The check is that one image reaches the post page and the
        // saved file name starts with Screenshot_.
        openMenu(window).get(3).performClick();
        await(() -> BrowserWindow.getInstance(activity).getImageCount() == 1);
        String[] shots = new java.io.File(org.cyritra.bloc.config.Config.StoragePaths.imageDir).list();
        assertTrue(shots[0].startsWith("Screenshot_"));
    }

    @Test
    public void aRecordingRunsOnTheFloatAndItsVideoGoesToThePostPage() throws Exception {
        server.recordMinTime = 2;
        WindowFloatView window = showWindow();
        // The server's minimum record time reaches the prefs through showWindow's config fetch.
        assertEquals(2, SharedPrefs.getInt(activity, "record_min_time_length", -1));
        openMenu(window).get(4).performClick();
        // Button 4 asks for confirmation first; the icon hides once recording starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(View.GONE, window.iconLayout.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        // 3.5 s of looper time shows as 00:03, whole seconds only.
        assertEquals("00:03", window.timeText.getText().toString());
        tap(window.rootView);
        // A second tap ends the recording, hands the video to the post page and shows the icon
        // again.
        await(() -> BrowserWindow.getInstance(activity).getVideoState() == 1);
        assertEquals(View.VISIBLE, window.iconLayout.getVisibility());
    }

    @Test
    public void theRedDotShowsOnTheFloatAndInTheMenuUntilTheServerClearsIt() throws Exception {
        server.redPots.add("gonglvspot");
        WindowFloatView window = showWindow();
        await(() -> window.redPointView.getVisibility() == View.VISIBLE);
        openMenu(window);
        assertNotNull(window.animationView.findViewById(R.id.bloc_window_float_redpoint));

        server.redPots.clear();
        // Login plus the broadcast make the SDK fetch red dots again. With the server's list
        // cleared, the dot hides and isShowRedPot turns false.
        BlocManager.loginSucceed(activity);
        activity.sendBroadcast(new Intent(BlocManager.BROADCAST_ACTION));
        await(() -> window.redPointView.getVisibility() == View.INVISIBLE);
        assertFalse(BlocManager.isShowRedPot(activity, "gonglvspot"));
    }

    @Test
    public void theRecordEntryStaysOutOfTheMenuWhileTheServerHidesIt() throws Exception {
        server.hiddenEntrances.add("screen");
        List<View> buttons = openMenu(showWindow());
        // With the server hiding the "screen" entrance, the menu has five buttons instead of six.
        assertEquals(5, buttons.size());
    }

    @Test
    public void theVoiceRoomFloatMutesTheRoomWhileTheGameIsAwayAndJoinsTheBroadcastRoom() throws Exception {
        BlocManager.enterTalkRoom(activity, "token", "room", 5);
        SwSdkUtil voice = SwSdkUtil.getInstance(activity);
        await(voice::isLogin);
        BlocManager.showFloatView(activity, "vlive");
        // Pausing the game silences both directions; resuming turns recording and playback back
        // on.
        controller.pause();
        assertFalse(voice.isRecording() || voice.isPlaying());
        controller.resume();
        assertTrue(voice.isRecording() && voice.isPlaying());
        voice.leaveChannel();
        // A broadcast whose data has type 2 and rid 9 opens the voice-room dialog once the looper
        // runs.
        activity.sendBroadcast(new Intent(BlocManager.BROADCAST_ACTION).putExtra("data", "{\"data\":{\"type\":2,\"roomID\":\"\",\"rid\":\"9\"}}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertSame(VLiveDialog.getCurrent(), ShadowDialog.getLatestDialog());
        VLiveDialog.release();
    }

    @Test
    public void dictationHandsTheTextToTheGameAndCountsIt() throws Exception {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "speech";
        service.serviceInfo.name = "speech.Service";
        // Registers a recognition service for the intent so a SpeechRecognizer can be created
        // under Robolectric.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        showWindow();
        List<String> heard = new ArrayList<>();
        BlocManager.showVoiceDictateView(activity, new OnVoiceDictateListener() {
            public void onInitSuccess() {}
            public void onInitFailed(String msg) {}
            public void onBeginOfSpeech() {}
            public void onEndOfSpeech() {}
            public void onError(int code, String msg) {}
            public void onResult(String result) { heard.add(result); }
            public void onVolumeChanged(int volume, byte[] data) {}
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}
        });
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("你好")));
        ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).triggerOnResults(results);
        assertEquals(List.of("你好"), heard);
        await(() -> server.dictations("success") == 1);
    }

    @Test
    public void theMenusEntriesOpenTheTacticAndPostPagesAndCloseTheAssistant() throws Exception {
        WindowFloatView window = showWindow();
        // Button 1 opens the browser window at once. Button 2 opens it only after a wait, so it is
        // awaited.
        openMenu(window).get(1).performClick();
        assertTrue(BrowserWindow.isOpened());
        BrowserWindow.getInstance(activity).release();
        // The float is shown again because opening a page takes it off screen.
        BlocManager.showFloatView(activity, "window");
        openMenu(window).get(2).performClick();
        await(BrowserWindow::isOpened);
        BlocManager.showFloatView(activity, "window");
        // Button 5 closes the assistant, leaving no extra windows.
        openMenu(window).get(5).performClick();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void theRecordFloatRecordsUntilTappedAgain() throws Exception {
        BlocManager.showFloatView(activity, "record");
        RecordFloatView record = (RecordFloatView) FloatService.getInstance(activity).getFloat("record");
        // The first tap starts recording; after 3.5 s of looper time the timer reads 00:03.
        tap(record.rootView);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals("00:03", record.timeText.getText().toString());
        tap(record.rootView);
        // The second tap finishes recording and hides the timer.
        assertTrue(record.isFinished);
        assertEquals(View.GONE, record.timeText.getVisibility());
    }

    @Test
    public void theBuoyHidesItselfAfterThreeSeconds() throws Exception {
        BlocManager.showFloatView(activity, "buoy");
        assertTrue(CommonUtils.buoyVisible);
        // Three seconds of looper time are enough for the buoy to hide itself and detach its
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(CommonUtils.buoyHidden);
        assertTrue(windows().isEmpty());
    }
}

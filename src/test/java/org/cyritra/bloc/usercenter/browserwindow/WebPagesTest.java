/*
 * Exercises BlocManager's web entrances and the calls pages make back into the app. Each test
 * starts a BlocServer, binds the activity to it with server id 7, role id 1234 and role name Ann,
 * and registers a share listener that records what each completed share posted. web() idles the
 * main looper before reading the browser window's web view, and bridge() fetches its JavaScript
 * interface named bloc, so page-side calls such as share, comment and setState are made on it
 * directly. The web view's shadow gives the last loaded URL, which shows both which page opened
 * with which query and which javascript: callback the page last received. stop destroys the
 * manager, resets CommentDialog and stops the server.
 */
package org.cyritra.bloc.usercenter.browserwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.weixin.media.CircleShareContent;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.cyritra.bloc.usercenter.widget.CommentDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Web pages and share through BlocManager: the entrances, the floating window, the post page, shares, the comment box. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Filled by the share listener in start, one entry per completed share, so tests index it by
     * completion order.
     */
    private final List<Object> posted = new ArrayList<>();
    private BlocServer server;

    @Before
    public void start() throws Exception {
        server = BlocServer.start();
        Game.initBloc(activity, server);
        BlocManager.userBase(activity).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234")
                .set(AccountParam.R_ROLE_NAME, "Ann");
        // Only shares completed on the social service named org.cyritra.bloc.share reach this
        // listener and so the posted list.
        UMServiceFactory.getUMSocialService("org.cyritra.bloc.share").registerListener(new SnsPostListener() {
            @Override public void onStart() {}
            @Override public void onComplete(SHARE_MEDIA platform, int code, SocializeEntity entity) {
                // Keeps only the last item of entity.posted for each completion.
                posted.add(entity.posted.get(entity.posted.size() - 1));
            }
        });
    }

    @After
    public void stop() {
        BlocManager.destroy(activity);
        CommentDialog.reset();
        server.stop();
    }

    private static void animate() {
        // 300 ms of main-looper time lets posted work run; web() and the bar test call it before
        // inspecting the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static WebView web() {
        animate();
        // browserView is a static field read afresh each time, because closing the window sets it
        // to null, as theBarGoesBackFadesMinimisesAndCloses asserts.
        return BrowserWindow.browserView.controller.webView;
    }

    private static WebController bridge() {
        return (WebController) shadowOf(web()).getJavascriptInterface("bloc");
    }

    @Test
    public void anEmptyUrlOpensTheFullScreenPageWhoseShareSendsAPictureOfIt() throws InterruptedException {
        // With an empty url this call starts an activity rather than filling the floating window,
        // and the test builds UserCenterActivity from that intent.
        BlocManager.showEntrance(activity, "", "Home", "Come and play", true, false);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
        Game.idle();
        String url = shadowOf((WebView) page.findViewById(R.id.browser_web)).getLastLoadedUrl();
        // The empty url falls back to the server's /page/home, with the role name in the query.
        assertTrue(url, url.startsWith(server.url() + "/page/home?") && url.contains("roleName=Ann"));
        assertEquals("Home", ((TextView) page.findViewById(R.id.usercenter_sdk_web_title)).getText().toString());

        page.findViewById(R.id.usercenter_sdk_web_share).performClick();
        Game.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Item 1 of the share panel yields a CircleShareContent whose text is the description
        // given to showEntrance and whose image is a non-empty file.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        CircleShareContent content = (CircleShareContent) posted.get(0);
        assertEquals("Come and play", content.content);
        assertTrue(content.image.file.getName(), content.image.file.length() > 0);
    }

    @Test
    public void eachWindowEntranceOpensItsPageWithTheWebParameters() {
        // LinkedHashMap keeps insertion order, so the entrances open one after another on the same
        // window and each check reads the URL its own call loaded.
        Map<String, Runnable> entrances = new LinkedHashMap<>();
        entrances.put("/page/tactic", () -> BlocManager.showEntranceTactic(activity));
        entrances.put("/page/club", () -> BlocManager.showEntranceClub(activity));
        entrances.put("/page/match", () -> BlocManager.showEntranceMatch(activity));
        entrances.put("/page/award", () -> BlocManager.showEntranceProduceAward(activity));
        entrances.put("/page/forum", () -> BlocManager.showEntranceProduceForum(activity));
        entrances.put("/page/zone", () -> BlocManager.showEntranceProduceZone(activity));
        entrances.put("/page/spread", () -> BlocManager.showEntranceSpread(activity));
        entrances.put("/page/home", () -> BlocManager.showEntrance(activity, "Home", true));
        // A full URL keeps its own path and query yet still gains the role id parameter checked
        // below.
        entrances.put("/page/club?from=game", () -> BlocManager.showEntrance(activity, server.url() + "/page/club?from=game"));
        for (Map.Entry<String, Runnable> entrance : entrances.entrySet()) {
            entrance.getValue().run();
            String url = shadowOf(web()).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.url() + entrance.getKey()) && url.contains("roleId=1234"));
            assertTrue(BrowserWindow.isOpened());
            // The container must really be attached to the window, not just flagged as opened.
            assertTrue(BrowserWindow.getInstance(activity).container.isAttachedToWindow());
        }
    }

    @Test
    public void theBarGoesBackFadesMinimisesAndCloses() {
        BlocManager.showEntranceTactic(activity);
        BlocManager.showEntranceClub(activity);
        BrowserWindow window = BrowserWindow.getInstance(activity);
        WebView web = web();
        // The shadow reports no history unless told otherwise; with it set, the back button must
        // call goBack exactly once.
        shadowOf(web).setCanGoBack(true);
        window.naviView.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // Progress 50 gives alpha 0.5 and also sets FLAG_NOT_TOUCHABLE, so touches pass through
        // the faded window.
        window.seekBar.setProgress(50);
        assertEquals(0.5f, window.container.getAlpha(), 0.001f);
        int flags = ((WindowManager.LayoutParams) window.container.getLayoutParams()).flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);

        BlocManager.showEntranceTactic(activity);
        animate();
        // Minimising detaches the container but keeps the window counted as opened; close then
        // ends it and clears browserView.
        window.naviView.findViewById(R.id.small).performClick();
        animate();
        assertFalse(window.container.isAttachedToWindow());
        assertTrue(BrowserWindow.isOpened());

        BlocManager.showEntranceTactic(activity);
        animate();
        window.naviView.findViewById(R.id.close).performClick();
        assertFalse(BrowserWindow.isOpened());
        assertNull(BrowserWindow.browserView);
    }

    @Test
    public void aScreenshotOpensThePostPageInANewWindowAndClosingItAsksFirst() {
        BrowserWindow window = BrowserWindow.getInstance(activity);
        // Page 1 with one screenshot path loads /page/post with the role id and counts one image.
        window.openPage(1, "/sdcard/shot.jpg");
        String url = shadowOf(web()).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url() + "/page/post?") && url.contains("roleId=1234"));
        assertEquals(1, window.getImageCount());

        // With an image attached, close first asks for confirmation; the window stays opened until
        // the positive button is pressed.
        window.naviView.findViewById(R.id.close).performClick();
        assertTrue(BrowserWindow.isOpened());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Game.idle();
        assertFalse(BrowserWindow.isOpened());
    }

    @Test
    public void aShareFromThePageReachesTheShareSdk() {
        BlocManager.showEntranceSpread(activity);
        // Called as page script would; after the share completes the page receives
        // javascript:onShare(0,200).
        bridge().share("Spread", "Join me", "http://example.org/join", "");
        Game.idle();
        CircleShareContent content = (CircleShareContent) posted.get(0);
        assertEquals("Spread", content.title);
        assertEquals("Join me", content.content);
        assertEquals("http://example.org/join", content.targetUrl);
        assertEquals("javascript:onShare(0,200)", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void blocManagerShareReachesTheShareSdkDirectlyOrThroughThePanel() {
        ShareContent content = new ShareContent();
        content.setTitle("Win");
        content.setText("I won");
        List<Integer> platforms = new ArrayList<>();
        // The first call shares straight to platform 3; the second, with the panel flag, waits
        // until item 2 is picked, which gives platform 2. Each result is encoded as platform times
        // 1000 plus code, so 3200 and 2200 both carry code 200.
        BlocManager.share(activity, content, false, 3, (platform, code) -> platforms.add(platform * 1000 + code));
        BlocManager.share(activity, content, true, 0, (platform, code) -> platforms.add(platform * 1000 + code));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals(List.of(3200, 2200), platforms);
        // Index 1 is the second share to complete.
        assertEquals("I won", ((CircleShareContent) posted.get(1)).content);
    }

    private CommentDialog comment(String text) {
        BlocManager.showEntranceClub(activity);
        // The bridge's comment call opens a CommentDialog, taken as the latest dialog shown once
        // the looper has run.
        bridge().comment("post 7", "reply");
        Game.idle();
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.usercenter_sdk_comment_edit)).setText(text);
        dialog.findViewById(R.id.usercenter_sdk_comment_send).performClick();
        Game.idle();
        return dialog;
    }

    @Test
    public void theCommentBoxSendsItsTextToThePage() {
        comment(" Nice guide ");
        // " Nice guide " is trimmed to "Nice guide" and passed with both ids to the page's
        // onComment.
        assertEquals("javascript:onComment(\"post 7\",\"reply\",\"Nice guide\")", shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        CommentDialog dialog = comment("   ");
        // Whitespace only is refused: the toast shows, the dialog stays up and the page gets no
        // javascript: call, its last URL still being the server page.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(web()).getLastLoadedUrl().startsWith(server.url()));
    }

    @Test
    public void aPagePlayingSoundMutesTheGame() {
        List<Boolean> closed = new ArrayList<>();
        BlocManager.registerCloseGameVoiceListener(closed::add);
        BlocManager.showEntranceProduceZone(activity);
        // State 1 reports true to the voice listener and state 0 reports false, in call order.
        bridge().setState(1);
        Game.idle();
        bridge().setState(0);
        Game.idle();
        assertEquals(List.of(true, false), closed);
    }

    @Test
    public void anActivityResultReachesThePagesFileChooser() {
        BlocManager.showEntranceClub(activity);
        List<Uri> chosen = new ArrayList<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        ValueCallback<Uri[]> callback = uris -> chosen.addAll(List.of(uris));
        shadowOf(web()).getWebChromeClient().onShowFileChooser(web(), callback, params);
        // The request code the chooser started with is fed back through
        // BlocManager.onActivityResult, which must route the chosen URI to the page's callback.
        int request = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        BlocManager.onActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals(List.of(Uri.parse("content://pics/1")), chosen);
    }
}

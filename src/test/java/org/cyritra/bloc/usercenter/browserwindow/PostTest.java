/*
 * Drives the forum post flow under Robolectric, from the browser window's post page to what the
 * server stores. Each test starts a BlocServer, binds the game activity to it and sets server id 7
 * and role id 1234. openPost walks the browser window to the post page and builds the PostActivity
 * it starts. send fills the title and content, clicks send and reads back every post the server
 * stored as JSON, so assertions check what actually arrived there. photo writes zero-filled files
 * into the cache dir for use as screenshots, videos and gallery picks, while row and pick drive
 * the photo grid and the picker result.
 */
package org.cyritra.bloc.usercenter.browserwindow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bloc.server.BlocServer;
import com.symelor.start.Game;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.general.PostActivity;
import org.cyritra.bloc.usercenter.general.WebController;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Forum posts: the browser window's post page hands over to PostActivity, which posts to the server's forum. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {
    /**
     * A plain activity built through setup() hosts the game side; JUnit makes a new test instance
     * per test, so each test gets a fresh one.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private BlocServer server;
    /**
     * Set by openPost; send, row and pick all read it, so openPost must run before them.
     */
    private Activity post;

    @Before
    public void start() throws Exception {
        server = BlocServer.start();
        Game.initBloc(game, server);
        // These two ids come back joined as the post's from field, "7:1234", in
        // aTitleAndTextArePosted.
        BlocManager.userBase(game).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234");
    }

    @After
    public void stop() {
        BlocManager.destroy(game);
        server.stop();
    }

    /** The float's post entry, then its screenshots, open the post page; the page's post button opens the declared PostActivity. */
    private void openPost(String... screenshots) {
        // Page 0 is opened first, then each screenshot path goes to page 1, so two paths give the
        // two pictures checked in twoScreenshotsReachTheServerAndComeBackInThePost.
        BrowserWindow.getInstance(game).openPage(0);
        for (String screenshot : screenshots)
            BrowserWindow.getInstance(game).openPage(1, screenshot);
        // Advances the main looper 300 ms, the same wait the other browser tests use, before the
        // web view and its bridge are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        ((WebController) shadowOf(BrowserWindow.browserView.controller.webView).getJavascriptInterface("bloc")).post();
        Game.idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        // The started intent must resolve through the package manager, so an activity missing from
        // the manifest fails here.
        assertNotNull(game.getPackageManager().resolveActivity(started, 0));
        // Building from the started intent gives PostActivity whatever that intent carries from
        // the browser window.
        post = Robolectric.buildActivity(PostActivity.class, started).setup().get();
    }

    private JSONArray send(String title, String content) throws Exception {
        ((EditText) post.findViewById(R.id.post_title)).setText(title);
        ((EditText) post.findViewById(R.id.post_content)).setText(content);
        post.findViewById(R.id.post_send).performClick();
        // Covers both outcomes: a successful send finishes the activity, a refused one shows a
        // toast, so the refusal tests do not wait on a finish that never comes.
        Game.idleUntil(() -> post.isFinishing() || ShadowToast.getLatestToast() != null);
        // Reads everything the server stored, so an empty array means nothing was posted.
        return new JSONArray(server.posts());
    }

    private File photo(String name, int size) throws Exception {
        File file = new File(game.getCacheDir(), name);
        // The content is size zero bytes; tests tell files apart only by size, e.g. 300 versus 500
        // bytes, when comparing with server.photo.
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** The photo grid's row at position; the add slot follows the photos. */
    private View row(int position) {
        RecyclerView list = post.findViewById(R.id.post_photo_list);
        // The RecyclerView binds no view holders until it is measured and laid out; a 1000 by 1000
        // box binds the rows the tests reach.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Position 0 is the first photo; with one photo picked, position 1 is the add slot.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void pick(File photo) {
        // Answers the most recent startActivityForResult with RESULT_OK and the file's URI, as a
        // picker would.
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void aTitleAndTextArePosted() throws Exception {
        openPost();
        JSONObject stored = send("Hello", "First post").getJSONObject(0);
        assertEquals("Hello", stored.getString("title"));
        assertEquals("First post", stored.getString("content"));
        assertEquals("7:1234", stored.getString("from"));
        // With no screenshots the pictures array is still present, just empty.
        assertEquals(0, stored.getJSONArray("pictures").length());
        assertTrue(post.isFinishing());
    }

    @Test
    public void twoScreenshotsReachTheServerAndComeBackInThePost() throws Exception {
        File first = photo("a.jpg", 300), second = photo("b.jpg", 500);
        openPost(first.getPath(), second.getPath());
        JSONArray pictures = send("Two", "shots").getJSONObject(0).getJSONArray("pictures");
        assertEquals(2, pictures.length());
        // Byte equality against server.photo shows each upload kept both its content and its place
        // in the order.
        assertArrayEquals(Files.readAllBytes(first.toPath()), server.photo(pictures.getString(0)));
        assertArrayEquals(Files.readAllBytes(second.toPath()), server.photo(pictures.getString(1)));
    }

    @Test
    public void aRecordedVideoIsUploadedAndThePostCarriesItsAddress() throws Exception {
        File video = photo("record.mp4", 700), shot = photo("a.jpg", 300);
        // Page 2 gets the recorded video path in both arguments before the post page opens; the
        // stored videoName below equals that path.
        BrowserWindow.getInstance(game).openPage(2, video.getPath(), video.getPath());
        openPost(shot.getPath());
        JSONObject stored = send("Clip", "my run").getJSONObject(0);
        String address = stored.getString("video");
        // The post's video field is an address whose last path segment is the key server.uploads
        // stores the uploaded bytes under.
        assertArrayEquals(Files.readAllBytes(video.toPath()), server.uploads.get(address.substring(address.lastIndexOf('/') + 1)));
        assertEquals(video.getPath(), stored.getString("videoName"));
        assertArrayEquals(Files.readAllBytes(shot.toPath()), server.photo(stored.getJSONArray("pictures").getString(0)));
        assertTrue(post.isFinishing());
    }

    @Test
    public void aVideoThatFailsToUploadIsNotPostedAndThePageStays() throws Exception {
        File video = photo("record.mp4", 700);
        BrowserWindow.getInstance(game).openPage(2, video.getPath(), video.getPath());
        openPost();
        // Deleting the file after the page opened makes the upload fail only at send time.
        video.delete();
        // Nothing is stored, the upload-failure toast shows and the activity stays open.
        assertEquals(0, send("Clip", "gone").length());
        assertEquals(post.getString(R.string.bloc_record_upload_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }

    @Test
    public void aPhotoRemovedBeforePostingIsNotPosted() throws Exception {
        File first = photo("a.jpg", 300), second = photo("b.jpg", 500);
        openPost();
        // The add button starts the picker; the first pick fills position 0 and moves the add slot
        // to position 1.
        post.findViewById(R.id.post_add_photo).performClick();
        pick(first);
        // Tapping the add slot's image starts the picker again, so the second pick lands at
        // position 1.
        row(1).findViewById(R.id.post_image_item_img).performClick();
        pick(second);
        // Deleting row 0 removes the first photo, leaving only the second to be uploaded.
        row(0).findViewById(R.id.post_image_item_del).performClick();
        JSONArray pictures = send("One", "left").getJSONObject(0).getJSONArray("pictures");
        assertEquals(1, pictures.length());
        assertArrayEquals(Files.readAllBytes(second.toPath()), server.photo(pictures.getString(0)));
    }

    @Test
    public void anEmptyPostIsRefusedAndThePageStays() throws Exception {
        openPost();
        // A blank title with content of a single space counts as empty: nothing is stored and the
        // "empty post" toast shows.
        assertEquals(0, send("", " ").length());
        assertEquals("empty post", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
    }
}

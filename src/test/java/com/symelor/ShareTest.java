/*
 * Tests that text and image shares reach the social SDK only after initShare and that a finished
 * share is reported back to the game. It also checks that a served image is first downloaded to
 * the device, that WXEntryActivity closes on an answer, and that missing meta-data keeps sharing
 * off.
 */
package com.symelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.symelor.android.baidu.UnityPlayerNativeActivity;
import com.symelor.android.baidu.wxapi.WXEntryActivity;
import com.symelor.start.Game;
import com.symelor.start.Served;
import com.symelor.start.ShadowNativeActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.weixin.media.CircleShareContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class ShareTest {
    @Test
    public void sharesPostTheGivenTextOrImage() throws Exception {
        Game.launch();
        // A share before initShare does nothing.
        Util.shareText("too early");
        Game.idle();
        assertEquals(List.of(), Game.received());

        List<CircleShareContent> posted = new ArrayList<>();
        // The listener records the last posted content of each completed share, so posted holds
        // one entry per share, in order.
        UMServiceFactory.getUMSocialService("com.umeng.share").registerListener(new SnsPostListener() {
            @Override public void onStart() {}
            @Override public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                posted.add((CircleShareContent) entity.posted.get(entity.posted.size() - 1));
            }
        });
        Util.initShare();
        Util.shareText("Join my squad");
        Game.idle();
        assertEquals("Join my squad", posted.get(0).content);
        // Exactly one message is expected to reach the game, for the finished share.
        assertEquals(List.of("SdkHandler.shareFinished()"), Game.received());

        // A remote image is downloaded where the game's code puts it, then posted.
        byte[] image = "a victory screenshot".getBytes();
        // The path where the test expects the download to land; the parent directory is made so
        // the write can succeed, and the finally block deletes the file either way.
        File saved = new File("/mnt/sdcard/victory.png");
        saved.getParentFile().mkdirs();
        try (Served served = new Served()) {
            // The address returned by served.put for these bytes is passed as the image to share.
            Util.shareImage("", served.put("/victory.png", image));
            // The image arrives later than the text did, so the test waits for the second post.
            Game.idleUntil(() -> posted.size() == 2);
            assertEquals(saved, posted.get(1).image.file);
            assertArrayEquals(image, Files.readAllBytes(saved.toPath()));
        } finally {
            saved.delete();
        }

        // WeChat's answer closes its entry screen.
        Intent answer = new Intent().putExtra("errCode", 0);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
    }

    @Test
    public void withoutMetaDataSharingStaysOff() throws Exception {
        UnityPlayerNativeActivity activity = Game.launch();
        // Removing the package's meta-data before initShare is expected to leave sharing off, so
        // the next share sends nothing to the game.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = null;
        Util.initShare();
        Util.shareText("no keys");
        Game.idle();
        assertEquals(List.of(), Game.received());
    }
}

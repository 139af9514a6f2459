/*
 * Tests Util's calls against the launched game activity. It covers on-demand resource downloads
 * switched by entering the main screen and a battle. It also covers small helpers for paths, game
 * messages, device info, flags, clipboard, links and restarting.
 */
package com.symelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.excelliance.lbsdk.LebianSdk;
import com.symelor.android.baidu.UnityPlayerNativeActivity;
import com.symelor.start.Game;
import com.symelor.start.ShadowNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class UtilTest {
    @Test
    public void onDemandResources() {
        Game.launch();
        Util.enableShowLoadAnim(true);
        assertTrue(LebianSdk.showLoadAnim);
        assertEquals(0, Util.ensureResource("scene_war.ab"));
        // checkDownload and onEnterMainUI are expected to open downloads and log a full-resource
        // download once the idle lets queued work run.
        Util.checkDownload();
        Util.onEnterMainUI();
        Game.idle();
        assertTrue(LebianSdk.downloadOpen);
        assertTrue(ShadowLog.getLogsForTag("LebianSdk").stream().anyMatch(l -> l.msg.equals("downloadFullRes")));
        // Entering a battle is expected to close downloads again.
        Util.onEnterWar();
        Game.idle();
        assertFalse(LebianSdk.downloadOpen);
    }

    @Test
    public void helpers() {
        UnityPlayerNativeActivity activity = Game.launch();
        assertEquals(activity.getExternalFilesDir(null).getAbsolutePath() + "/", Util.getResPath());
        Util.SendMessage("onBack", "1");
        assertEquals(List.of("SdkHandler.onBack(1)"), Game.received());
        assertEquals("com.symelor.android.baidu", Util.GetPackageName());
        assertEquals(activity.getResources().getDisplayMetrics().densityDpi, Util.dpi());
        assertEquals("02:00:00:00:00:00", Util.getLocalMacAddress());

        // With TRUE:false the test expects sharing on and preview off.
        Util.parseAddtionInfo("TRUE:false");
        assertTrue(Util.isShareEnabled());
        assertFalse(Util.isInPreview());
        // The assertion that follows checks that this call leaves sharing on.
        Util.parseAddtionInfo("");
        assertTrue(Util.isShareEnabled());

        Util.CopyTextToClipboard("abc");
        Util.openUrl("http://127.0.0.1/notice");
        // The clipboard and link results are checked only after the idle, so they may come from
        // queued main-thread work.
        Game.idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("abc", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/notice", view.getDataString());

        // The test expects restart to end with exit status 2.
        assertEquals(2, Game.exitStatus(Util::restart));
    }
}

/*
 * Tests UpdateManager's update flow on the launched game activity with files served locally by
 * Served. A version that is not newer only shows a toast. A newer version with an .apk link
 * downloads the whole file, and a .patch link is applied as GDIFF to the installed package. Both
 * downloads end with an install intent for download/game.apk. The update helper presses the
 * dialog's positive button and waits for that intent.
 */
package com.symelor.updater;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.symelor.Util;
import com.symelor.android.baidu.UnityPlayerNativeActivity;
import com.symelor.cmge.R;
import com.symelor.start.Game;
import com.symelor.start.Served;
import com.symelor.start.ShadowNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class UpdateManagerTest {
    @Test
    public void updateDownloadsTheApkOrPatchesTheInstalledOneThenInstalls() throws Exception {
        UnityPlayerNativeActivity activity = Game.launch();
        // The installed package's bytes are the source the patch copies from.
        byte[] installed = Files.readAllBytes(new File(activity.getPackageResourcePath()).toPath());
        byte[] full = new byte[40000];
        Arrays.fill(full, (byte) 7);
        // The expected patch result: the first half of the installed bytes followed by 3000 bytes
        // of 9.
        byte[] patched = new byte[installed.length / 2 + 3000];
        System.arraycopy(installed, 0, patched, 0, installed.length / 2);
        Arrays.fill(patched, installed.length / 2, patched.length, (byte) 9);
        File download = new File(Environment.getExternalStorageDirectory(), "download");
        try (Served served = new Served()) {
            // The installed version (78) is not newer: the player is told so.
            assertFalse(UpdateManager.tryCheckUpdate(78, served.put("/game.apk", full), null));
            Game.idle();
            assertEquals(activity.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());

            // 79 is newer than 78, so an update is offered; after the call with "true:false",
            // Util.isShareEnabled reports true.
            assertTrue(UpdateManager.tryCheckUpdate(79, served.url("/game.apk"), "true:false"));
            assertTrue(Util.isShareEnabled());
            Intent install = update(activity);
            assertEquals("file://" + new File(download, "game.apk"), install.getDataString());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertArrayEquals(full, Files.readAllBytes(new File(download, "game.apk").toPath()));
            // After the full 40000 bytes, the dialog's progress text reads "40K/40K".
            assertEquals("40K/40K", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textProgress)).getText().toString());

            // The patch copies the source's first installed.length / 2 bytes, then appends the
            // 3000 new bytes, which rebuilds patched exactly.
            served.put("/game.patch", gdiff(installed.length / 2, Arrays.copyOfRange(patched, installed.length / 2, patched.length)));
            assertTrue(UpdateManager.tryCheckUpdate(80, served.url("/game.patch"), null));
            update(activity);
            assertArrayEquals(patched, Files.readAllBytes(new File(download, "game.apk").toPath()));
            // After patching, the result replaces game.apk and the downloaded patch file is
            // deleted.
            assertFalse(new File(download, "game.patch").exists());
        }
    }

    /** Accepts the forced update and waits for the install screen to start. */
    private static Intent update(UnityPlayerNativeActivity activity) throws InterruptedException {
        Game.idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // takes it off the queue, so it must be kept on the first non-null read.
        Game.idleUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** A GDIFF patch: the source's first bytes, then new data. */
    private static byte[] gdiff(int copied, byte[] data) throws Exception {
        // Writes the GDIFF magic and version, a copy command with int offset 0 and int length
        // copied, a data command with an int length and the bytes, then the end command 0.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(0xD1FFD1FF);
        out.write(4);
        out.write(254);
        out.writeInt(0);
        out.writeInt(copied);
        out.write(248);
        out.writeInt(data.length);
        out.write(data);
        out.write(0);
        return bytes.toByteArray();
    }
}

/*
 * Tests the game activity's start-up under Robolectric. With the three permissions granted, it
 * shows the UnityPlayer view and starts the SDKs once. When they are denied, it asks for them,
 * then shows a dialog leading to the app's settings, and starts the game once the user returns
 * with them granted. A home-key broadcast sets isHome, and the next restart shows the float view
 * and logs in again.
 */
package com.symelor.android.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.baidu.gamesdk.BDGameSDK;
import com.symelor.IDKInterface;
import com.symelor.cmge.SDKInterface;
import com.symelor.start.ShadowNativeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class UnityPlayerNativeActivityTest {
    /**
     * The permissions that each test grants or denies, in the order passed to
     * onRequestPermissionsResult.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Counts the log lines under a tag whose message equals the text exactly; the tests use it to
     * check that an SDK step ran a given number of times.
     */
    static long logCount(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void launchWithPermissionsShowsUnityAndStartsTheSdksOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before setup lets the activity start without asking for permissions.
        shadowOf(app).grantPermissions(PERMISSIONS);
        UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(1, logCount("BDGameSDK", "init"));
        assertEquals(1, logCount("IDKInterface", "created duku"));
        // setup runs create, start and resume, so IDKInterface.state is expected to read resumed.
        assertEquals("resumed", IDKInterface.state);
    }

    @Test
    public void deniedPermissionIsRequestedThenGuided() {
        // Nothing is granted here, so setup is expected to end with a request using code 1 and
        // without creating the SDK interface.
        UnityPlayerNativeActivity activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(0, logCount("IDKInterface", "created duku"));

        // With the rationale flag set, the denial is expected to open a dialog whose buttons read
        // settings and retry.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("设置", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void permissionsGrantedInTheSettingsStartTheGameOnReturn() {
        ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        UnityPlayerNativeActivity activity = controller.get();
        activity.onRequestPermissionsResult(1, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Cleared so that the next started activity read below is the one the settings button
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that any work queued by the click runs before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Returning from settings with the permissions now granted runs restart, start and resume;
        // this is expected to add the Unity view and create the SDK interface exactly once.
        controller.pause().stop().restart().start().resume();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertEquals(1, logCount("IDKInterface", "created duku"));
    }

    @Test
    public void homeKeyThenRestartShowsFloatViewAndLogsInAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        ActivityController<UnityPlayerNativeActivity> controller = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
        // isLogin is reset so that the later assertion shows the restart logged in again.
        SDKInterface.isLogin = false;
        // A close-system-dialogs broadcast with reason homekey stands for pressing home; after the
        // idle, isHome is set and the float view stays hidden.
        controller.get().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UnityPlayerNativeActivity.isHome);
        assertFalse(BDGameSDK.floatViewShown);

        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(BDGameSDK.floatViewShown);
        assertTrue(SDKInterface.isLogin);
        // Exactly one login log line is expected, from this restart.
        assertEquals(1, logCount("BDGameSDK", "login"));
    }
}

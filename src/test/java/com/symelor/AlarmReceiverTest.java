/*
 * Checks that scheduled alarms become notifications and that cancelAll removes them. The alarm
 * service is built and started by hand under Robolectric.
 */
package com.symelor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.symelor.android.baidu.UnityPlayerNativeActivity;
import com.symelor.start.Game;
import com.symelor.start.ShadowNativeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativeActivity.class)
public class AlarmReceiverTest {
    @Test
    public void alarmsPostNotificationsThatCancelAllRemoves() throws InterruptedException {
        UnityPlayerNativeActivity activity = Game.launch();
        // The service that the launched activity asked to start is created and given one start
        // command before any alarm is set.
        Intent started = shadowOf(activity).getNextStartedService();
        Robolectric.buildService(AlarmReceiver.class, started).create().startCommand(0, 1);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

        AlarmReceiver.startAlarm("Energy", "Your energy is full", 0);
        AlarmReceiver.startAlarm("Build", "Barracks ready", 1);
        // The notifications appear only after idling, so the test waits until both exist instead
        // of asserting at once.
        Game.idleUntil(() -> notifications.size() == 2);

        // The test expects ids 1000 and 1001 for the first and second alarm, in call order.
        Notification first = notifications.getNotification(1000);
        assertEquals("Energy", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your energy is full", first.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Barracks ready", notifications.getNotification(1001).extras.getString(Notification.EXTRA_TEXT));

        // No idle follows, so cancelAll is expected to remove the notifications at once.
        AlarmReceiver.cancelAll();
        assertEquals(0, notifications.size());
    }
}

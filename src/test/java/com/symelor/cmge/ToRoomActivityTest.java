/*
 * Checks that ToRoomActivity, opened by a VIEW link, always goes on to start the game's
 * UnityPlayerNativeActivity. It also checks that the activity stores the link's query in
 * IDKInterface.goToRoomParamStr only for the crisisaction scheme.
 */
package com.symelor.cmge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.symelor.IDKInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToRoomActivityTest {
    /**
     * Builds ToRoomActivity with the link as its intent, runs only onCreate, and returns the next
     * activity it started, or null if it started none.
     */
    static Intent open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ToRoomActivity activity = Robolectric.buildActivity(ToRoomActivity.class, view).create().get();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void roomLinkKeepsItsQueryAndStartsTheGame() {
        Intent started = open("crisisaction://gotoroom?roomId=12");
        assertEquals("roomId=12", IDKInterface.goToRoomParamStr);
        assertEquals("com.symelor.android.baidu.UnityPlayerNativeActivity", started.getComponent().getClassName());

        // The static field keeps its value across both opens in this test, so an unchanged
        // "roomId=12" shows the other scheme's query was not stored, while the game is still
        // started.
        started = open("other://gotoroom?roomId=99");
        assertEquals("roomId=12", IDKInterface.goToRoomParamStr);
        assertEquals("com.symelor.android.baidu.UnityPlayerNativeActivity", started.getComponent().getClassName());
    }
}

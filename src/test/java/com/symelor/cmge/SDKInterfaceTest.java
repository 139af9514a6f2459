/*
 * Tests SDKInterface's login, payment and exit against BDGameSDK under Robolectric, with
 * NativeActivity's onCreate replaced by ShadowNativeActivity so the game activity can start.
 * Game.launch grants permissions and builds the activity, and Game.idle runs queued main-looper
 * work. Assertions read what the game's scripts got from the "Unity" log tag through
 * Game.received, and read BDGameSDK's own calls from its log tag.
 */
package com.symelor.cmge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.gamesdk.BDGameSDK;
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
public class SDKInterfaceTest {
    @Test
    public void loginPayAndExit() {
        // SDKInterface.login needs the launched activity, so the launch comes first in both tests.
        Game.launch();
        SDKInterface.login();
        Game.idle();
        String uid = BDGameSDK.getLoginUid();
        // The order is fixed: the user name (the login uid) arrives before the success message
        // carrying the access token.
        assertEquals(List.of("SdkHandler.setUserName(" + uid + ")",
                "SdkHandler.onLoginSuccess(" + BDGameSDK.getLoginAccessToken() + ")"), Game.received());
        assertTrue(SDKInterface.isLogin);

        // Only the name, the amount and the uid reach the logged pay line, with the order id
        // twice: ("p", "Gem", 1, 600, "o1") logs "pay Gem,600,o1,o1,<uid>"; "p" and 1 do not
        // appear.
        SDKInterface.pay("p", "Gem", 1, 600, "o1");
        Game.idle();
        assertTrue(ShadowLog.getLogsForTag("BDGameSDK").stream().anyMatch(l -> l.msg.equals("pay Gem,600,o1,o1," + uid)));

        // Game.exitStatus catches the System.exit call and returns its code, so status 0 is
        // checked without ending the test JVM.
        assertEquals(0, Game.exitStatus(SDKInterface::exit));
        assertTrue(ShadowLog.getLogsForTag("BDGameSDK").stream().anyMatch(l -> l.msg.equals("destroy")));
    }

    @Test
    public void failedLoginTriesAgain() throws InterruptedException {
        Game.launch();
        // A count of 1 makes the first login attempt fail, so the retry path is exercised.
        BDGameSDK.loginFailures = 1;
        SDKInterface.login();
        Game.idle();
        // Right after the failed attempt nothing has reached the game, which shows the retry is
        // not run by the same idle pass.
        assertTrue(Game.received().isEmpty());
        // The retry runs later, so the main looper is polled every 10 ms for up to 10 s until both
        // login messages arrive.
        Game.idleUntil(() -> Game.received().size() == 2);
        assertEquals(2, Game.received().size());
        // Two "login" log lines show exactly one retry after the single failure.
        assertEquals(2, ShadowLog.getLogsForTag("BDGameSDK").stream().filter(l -> l.msg.equals("login")).count());
    }
}

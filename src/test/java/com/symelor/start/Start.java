package com.symelor.start;

import android.app.Application;
import android.content.Intent;

import com.symelor.cmge.SDKInterface;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app: launches the manifest's launcher activity under Robolectric with the stand-ins,
 * lets the game log in, and prints what the game receives.
 */
public class Start {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Launch.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = ShadowNativeActivity.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            System.out.println("launching " + app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
            Game.launch();
            // The game's scripts log in once the scene is up.
            SDKInterface.login();
            Game.idle();
            Game.received().forEach(message -> System.out.println("game received: " + message));
        }
    }
}

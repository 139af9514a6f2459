/*
 * Runs the community SDK the way the game's scripts do, as a plain program that prints what a
 * player would see. main runs the single Robolectric test Play through JUnitCore and turns its
 * result into the exit code. Play starts BlocServer, initialises BlocManager against the server's
 * URL and reports a role login. It then opens the entrance and the float button, lists every
 * window with its position and loaded page, and tears down the SDK before the server.
 */
package com.symelor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;

import com.bloc.server.BlocServer;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.param.AccountParam;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The community SDK as the game's scripts call it: starts the server stand-in, initialises
 * BlocManager with a config pointing at it, logs a role in, opens one entrance and the float
 * button, and prints what the player sees.
 */
public class SdkExample {
    /**
     * Running through JUnitCore gives Play the Robolectric runner that a plain main could not
     * provide.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Play.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exits with 1 if any failure was printed, else 0.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Play {
        @Test
        public void play() throws Exception {
            // The server must be up first, because its URL goes into the config below.
            BlocServer server = BlocServer.start();
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            BlocConfig config = new BlocConfig();
            config.setGameId(9);
            config.setAppKey("app key");
            config.setLiveAppKey("live key");
            config.setLiveAppSecret("live secret");
            config.setUrlServer(server.url());
            BlocManager.init(game, config);
            // The role must be set on userBase before loginSucceed, which logs in with server 7,
            // role "1234", name "Ann".
            BlocManager.userBase(game).set(AccountParam.R_SERVER_ID, 7).set(AccountParam.R_ROLE_ID, "1234")
                    .set(AccountParam.R_ROLE_NAME, "Ann");
            BlocManager.loginSucceed(game);
            System.out.println("SDK " + BlocManager.getVersionName() + " on " + server.url());

            // Both the entrance and the float button are opened before the single idle below,
            // which runs their queued main-thread work together.
            BlocManager.showEntranceTactic(game);
            BlocManager.initFloatView(game, "window", 0, 300, 120);
            BlocManager.showFloatView(game, "window");
            Game.idle();
            // Visits every window view currently added to the window manager, whether or not it
            // belongs to the SDK.
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                WindowManager.LayoutParams at = (WindowManager.LayoutParams) window.getLayoutParams();
                // Windows without a WebView print only their class and position; otherwise the
                // page's last loaded URL is added.
                WebView page = find(window);
                System.out.println("window " + window.getClass().getSimpleName() + " at " + at.x + "," + at.y
                        + (page == null ? "" : ", page " + shadowOf(page).getLastLoadedUrl()));
            }
            // The SDK is destroyed before the server stops, so teardown work that contacts the
            // server still finds it running.
            BlocManager.destroy(game);
            server.stop();
        }

        /**
         * Depth-first search that returns the first WebView in pre-order, or null. For a view that
         * is not a ViewGroup the loop body never runs.
         */
        private static WebView find(View view) {
            if (view instanceof WebView)
                return (WebView) view;
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
            return null;
        }
    }
}

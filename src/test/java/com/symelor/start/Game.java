package com.symelor.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.bloc.server.BlocServer;
import com.symelor.android.baidu.UnityPlayerNativeActivity;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** Plays the user and the game around the host: grants the permissions, launches, reads what the game receives. */
public class Game {
    public static UnityPlayerNativeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    /** The game's BlocManager.init: a complete config that points at the server stand-in. */
    public static void initBloc(Activity activity, BlocServer server) {
        BlocConfig config = new BlocConfig();
        config.setGameId(9);
        config.setAppKey("app key");
        config.setLiveAppKey("live key");
        config.setLiveAppSecret("live secret");
        config.setUrlServer(server.url());
        BlocManager.init(activity, config);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while other threads work, until the condition holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    /** The messages the game's scripts received, oldest first. */
    public static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Runs code that ends the process and returns the exit status instead. */
    @SuppressWarnings("removal")
    public static int exitStatus(Runnable code) {
        SecurityManager before = System.getSecurityManager();
        int[] status = {Integer.MIN_VALUE};
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) {}
            @Override public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            code.run();
            idle();
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }
}

package org.cyritra.bloc.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bloc.screen.ScreenDevice;

import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.interfaces.OnRecordStateChangeListener;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;

import java.io.File;
import java.io.IOException;

/**
 * The screen recording: one at a time, with the server's settings (default name, shortest and
 * longest length, rate and resolution for normal and HD). Its listener hears each second, and the
 * file when the recording ends; one that is stopped shorter than the shortest length is dropped.
 */
public class RecordStateUtil {
    private static final int[] RESOLUTIONS = {480, 720, 1080};

    private static RecordStateUtil instance;

    private Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ScreenDevice device;
    private OnRecordStateChangeListener listener;
    private int seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            listener.onTimeUpdate(seconds);
            if (seconds >= SharedPrefs.getInt(context, "record_max_time_length", 600))
                stopRecord(1);
            else
                handler.postDelayed(this, 1000);
        }
    };

    public static synchronized RecordStateUtil getInstance(Context context) {
        if (instance == null)
            instance = new RecordStateUtil();
        return instance;
    }

    /** Screen recording needs Android 5.0, and a device that has not failed it before. */
    public static boolean isSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && PrefUtils.getBoolean(Config.StoragePaths.basePath + "record_support_" + CommonUtils.roleKey(activity), true);
    }

    public boolean isRecording() {
        return device != null;
    }

    public void startRecord(Activity activity, boolean sound, boolean hd, OnRecordStateChangeListener listener) {
        if (isRecording())
            return;
        context = activity.getApplicationContext();
        String name = SharedPrefs.getString(context, "record_default_name");
        File file = new File(Config.StoragePaths.basePath + "video/" + (name == null ? "video" : name) + "_" + System.currentTimeMillis() + ".mp4");
        file.getParentFile().mkdirs();
        int resolution = SharedPrefs.getInt(context, hd ? "record_resolution_hd" : "record_resolution_cn", hd ? 1 : 0);
        int rate = SharedPrefs.getInt(context, hd ? "record_rate_hd" : "record_rate_cn", 0);
        try {
            device = ScreenDevice.startRecording(activity, file, sound, RESOLUTIONS[Math.max(0, Math.min(resolution, 2))], rate);
        } catch (IOException e) {
            listener.onError(e.getMessage());
            return;
        }
        this.listener = listener;
        seconds = 0;
        listener.onPrepared();
        handler.postDelayed(tick, 1000);
    }

    /** Ends the recording; finishType goes to the listener (0: stopped, 1: longest length reached). */
    public void stopRecord(int finishType) {
        if (!isRecording())
            return;
        handler.removeCallbacks(tick);
        OnRecordStateChangeListener done = listener;
        File file = device.getFile();
        try {
            device.stop();
        } catch (IOException e) {
            file.delete();
        }
        device = null;
        listener = null;
        if (!file.exists() || seconds < SharedPrefs.getInt(context, "record_min_time_length", 3)) {
            file.delete();
            done.onCancle();
            return;
        }
        done.onRecordFinish();
        done.onFileFinish(finishType, file.getPath(), file.getPath());
    }
}

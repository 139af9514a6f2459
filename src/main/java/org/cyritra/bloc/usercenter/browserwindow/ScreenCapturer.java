/*
 * Captures the activity's screen into a bitmap through ScreenDevice and writes it to the given
 * path as a JPEG at quality 90. capture posts all of its work to a main-looper handler, so the
 * capture, the file write and the callback run on the UI thread whatever thread called it. The
 * callback receives 0 for a written file and -1 otherwise. One lazily made instance is shared by
 * the process.
 */
package org.cyritra.bloc.usercenter.browserwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.bloc.screen.ScreenDevice;

import org.cyritra.bloc.interfaces.CallBack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Takes a screenshot through the device's screen capture (Android 5.0 on) and saves it as a JPEG.
 * The callback gets 0 when the file is written, -1 when not, on the main thread.
 */
public class ScreenCapturer {
    private static ScreenCapturer instance;

    /**
     * Bound to the main looper, so a post from any thread runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Synchronized so two first calls on different threads cannot make two instances; the context
     * is not used.
     */
    public static synchronized ScreenCapturer getInstance(Context context) {
        if (instance == null)
            instance = new ScreenCapturer();
        return instance;
    }

    public void capture(final Activity activity, final String path, final CallBack callBack) {
        handler.post(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                Bitmap bitmap = ScreenDevice.capture(activity);
                int result;
                try (OutputStream out = new FileOutputStream(path)) {
                    // compress returns false when it cannot encode, which maps to -1 just as a
                    // write error does.
                    result = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) ? 0 : -1;
                } catch (IOException e) {
                    result = -1;
                }
                // The raw CallBack receives the result boxed as an Integer, which is why the
                // unchecked warning is suppressed.
                callBack.onCall(result);
            }
        });
    }
}

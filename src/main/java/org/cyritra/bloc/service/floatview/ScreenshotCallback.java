/*
 * Finishes an asynchronous screen capture for WindowFloatView. Once ScreenCapturer calls back, the
 * file is sent to the media scanner and then checked on disk. If the file is missing, an error is
 * logged and the float view is shown again. If it exists, it is loaded by Picasso into a
 * full-screen, not focusable overlay window, and ScreenshotPreviewCallback takes over the
 * animation and teardown.
 */
package org.cyritra.bloc.service.floatview;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;

class ScreenshotCallback implements CallBack {
    final WindowFloatView owner;
    final File screenshotFile;
    final String screenshotPath;

    ScreenshotCallback(WindowFloatView owner, File screenshotFile, String screenshotPath) {
        this.owner = owner;
        this.screenshotFile = screenshotFile;
        this.screenshotPath = screenshotPath;
    }

    /**
     * The result value is not read: success is judged only by whether the file exists after the
     * capture.
     */
    public void showScreenshot(Integer result) {
        owner.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(screenshotFile)));
        if (!screenshotFile.exists()) {
            Logger.error("bloc", "Screenshot fail!");
            BlocManager.showFloatView(owner.activity, "window");
        } else {
            FrameLayout layout = new FrameLayout(owner.activity);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSPARENT);
            params.gravity = Gravity.TOP;
            // The overlay is added before the image loads, so each later path (Picasso error or
            // animation end) removes this same layout from windowManager.
            owner.windowManager.addView(layout, params);
            ImageView imageView = new ImageView(owner.activity);
            layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            Picasso.with(owner.activity).load(screenshotFile).into(imageView, new ScreenshotPreviewCallback(this, layout, imageView));
        }
    }

    @Override
    public void onCall(Object result) {
        // result must be an Integer, or the cast throws ClassCastException.
        this.showScreenshot((Integer)result);
    }
}

/*
 * Handles the video-recording entry of the floating menu: closes the menu, checks BrowserWindow's
 * image count and video state, and opens the record dialog only when neither blocks it.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.utils.ResUtils;

class VideoClickListener implements View.OnClickListener {
    final WindowFloatView window;

    VideoClickListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.window.removeMenuView();
        int currentScreenshotCount = BrowserWindow.getInstance(this.window.context).getImageCount();
        int videoState = BrowserWindow.getInstance(this.window.context).getVideoState();
        // Any existing image blocks a video; a non-zero video state means a video already exists.
        // Both cases toast and show the float window again. Example: 0 images and state 0 open the
        // dialog, while 1 image is refused even with state 0.
        if (currentScreenshotCount > 0) {
            Toast.makeText(this.window.context, this.window.context.getResources().getString(ResUtils.id(this.window.context, R.string.bloc_pic_video_time)), Toast.LENGTH_SHORT).show();
            BlocManager.showFloatView(this.window.context, "window");
        } else if (videoState != 0) {
            Toast.makeText(this.window.context, this.window.context.getResources().getString(ResUtils.id(this.window.context, R.string.bloc_has_one_video)), Toast.LENGTH_SHORT).show();
            BlocManager.showFloatView(this.window.context, "window");
        } else {
            window.showRecordDialog();
        }
    }
}

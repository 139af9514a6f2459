/*
 * Handles the screenshot entry of the floating menu: closes the menu, then reads BrowserWindow's
 * image count and video state before allowing a screenshot.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.utils.ResUtils;

class PhotoClickListener implements View.OnClickListener {
    final WindowFloatView window;

    PhotoClickListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        this.window.removeMenuView();
        int currentScreenshotCount = BrowserWindow.getInstance(this.window.context).getImageCount();
        int videoState = BrowserWindow.getInstance(this.window.context).getVideoState();
        // At six or more images, or with any non-zero video state, no screenshot is taken; a toast
        // explains why and the floating window is shown again. Example: 5 images and video state 0
        // lead to takeScreenshot, while 6 images are refused.
        if (currentScreenshotCount >= 6) {
            BlocManager.showFloatView(this.window.context, "window");
            Toast.makeText(this.window.context, this.window.context.getResources().getString(ResUtils.id(this.window.context, R.string.bloc_pic_num_limit)), Toast.LENGTH_SHORT).show();
        } else if (videoState != 0) {
            Toast.makeText(this.window.context, this.window.context.getResources().getString(ResUtils.id(this.window.context, R.string.bloc_pic_video_time)), Toast.LENGTH_SHORT).show();
            BlocManager.showFloatView(this.window.context, "window");
        } else {
            this.window.takeScreenshot();
        }
    }
}

/*
 * When the screenshot preview animation ends, removes the overlay window and opens the saved
 * screenshot in BrowserWindow page 1. The chain owner.owner.owner goes from preview callback to
 * ScreenshotCallback to WindowFloatView.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;

class ScreenshotAnimationListener implements Animation.AnimationListener {
    final ScreenshotPreviewCallback owner;

    ScreenshotAnimationListener(ScreenshotPreviewCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.owner.owner.windowManager.removeView(owner.layout);
        BrowserWindow.getInstance(owner.owner.owner.activity).openPage(1, owner.owner.screenshotPath);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

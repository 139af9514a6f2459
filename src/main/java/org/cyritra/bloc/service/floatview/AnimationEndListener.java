/*
 * Once the preview image's animation ends, removes PicLoadCallback's layout from the floating
 * view's window manager, then opens that callback's URL through the BrowserWindow singleton. Start
 * and repeat events are ignored.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;

class AnimationEndListener implements Animation.AnimationListener {
    final PicLoadCallback outer;

    AnimationEndListener(PicLoadCallback picLoadCallback) {
        outer = picLoadCallback;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
    @Override
    public void onAnimationEnd(Animation animation) {
        outer.floatView.windowManager.removeView(outer.layout);
        BrowserWindow.getInstance(outer.floatView.context).openPage(1, outer.url);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

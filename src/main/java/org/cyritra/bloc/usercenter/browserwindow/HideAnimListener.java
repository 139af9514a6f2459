package org.cyritra.bloc.usercenter.browserwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import org.cyritra.bloc.BlocManager;

/**
 * Once the page has shrunk into the float, takes the page off the screen and shows the float;
 * the page stays loaded for the next open.
 */
class HideAnimListener extends AnimatorListenerAdapter {
    final BrowserWindow window;

    HideAnimListener(BrowserWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        try {
            window.windowManager.removeView(window.container);
        } catch (Exception e) {
            // already detached
        }
        BlocManager.showFloatView(window.activity, "window");
    }
}

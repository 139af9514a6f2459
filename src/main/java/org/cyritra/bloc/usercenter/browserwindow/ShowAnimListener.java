package org.cyritra.bloc.usercenter.browserwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.view.View;

/**
 * Once the page has grown in, shows the bar and dims the game behind the page again.
 */
class ShowAnimListener extends AnimatorListenerAdapter {
    final BrowserWindow window;

    ShowAnimListener(BrowserWindow window) {
        this.window = window;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (window.naviView != null)
            window.naviView.setVisibility(View.VISIBLE);
        if (window.container != null)
            window.container.setBackgroundColor(Color.parseColor("#55000000"));
    }
}

package org.cyritra.bloc.usercenter.browserwindow;

import android.animation.Animator;

/**
 * Once the page has grown in, shows the bar and opens the post page with its attachment.
 */
class OpenPageListener extends ShowAnimListener {
    final int initPage;
    final String[] values;

    OpenPageListener(BrowserWindow window, int initPage, String[] values) {
        super(window);
        this.initPage = initPage;
        this.values = values;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (BrowserWindow.browserView != null)
            BrowserWindow.browserView.openPage(initPage, values);
    }
}

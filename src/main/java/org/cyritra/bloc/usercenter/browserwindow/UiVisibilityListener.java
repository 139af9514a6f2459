package org.cyritra.bloc.usercenter.browserwindow;

import android.view.View;

/**
 * When the system bars come back over the page, hides them again.
 */
class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final BrowserWindow window;

    UiVisibilityListener(BrowserWindow window) {
        this.window = window;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0 && window.container != null)
            window.applyFullscreen(window.container);
    }
}

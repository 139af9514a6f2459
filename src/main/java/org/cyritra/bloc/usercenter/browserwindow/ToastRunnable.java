package org.cyritra.bloc.usercenter.browserwindow;

import android.widget.Toast;

/**
 * A toast of the window's, posted to the main thread.
 */
class ToastRunnable implements Runnable {
    final BrowserWindow window;
    final String msg;

    ToastRunnable(BrowserWindow window, String msg) {
        this.window = window;
        this.msg = msg;
    }

    @Override
    public void run() {
        Toast.makeText(window.activity, msg, Toast.LENGTH_SHORT).show();
    }
}

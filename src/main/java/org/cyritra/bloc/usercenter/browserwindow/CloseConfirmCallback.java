package org.cyritra.bloc.usercenter.browserwindow;

import android.content.DialogInterface;

/**
 * The user's yes to closing a page that holds unsent attachments.
 */
class CloseConfirmCallback implements DialogInterface.OnClickListener {
    final BrowserWindow window;

    CloseConfirmCallback(BrowserWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        window.closeBrowser();
    }
}

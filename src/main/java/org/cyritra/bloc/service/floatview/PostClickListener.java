/*
 * Closes the floating menu, then asks the BrowserWindow singleton to open a page, passing 0 and an
 * empty string array instead of a URL.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;

class PostClickListener implements View.OnClickListener {

    final WindowFloatView window;

    PostClickListener(WindowFloatView window) {
        this.window = window;
    }
    @Override
    public void onClick(View v) {
        this.window.removeMenuView();
        BrowserWindow.getInstance(this.window.context).openPage(0, new String[0]);
    }
}

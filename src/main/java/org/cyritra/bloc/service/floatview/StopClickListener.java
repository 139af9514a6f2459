/*
 * Stops the floating window feature: closes the menu, releases the BrowserWindow singleton, then
 * hides the "window" float view through BlocManager.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;

class StopClickListener implements View.OnClickListener {
    final WindowFloatView window;

    StopClickListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.window.removeMenuView();
        BrowserWindow.getInstance(this.window.context).release();
        BlocManager.hideFloatView(this.window.context, "window");
    }
}

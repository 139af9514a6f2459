/*
 * Shows or hides the window's red dot when a "gonglvspot" message arrives. It asks BlocManager
 * whether that dot should be shown and mirrors the answer in hasRedPoint.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.IRedPotCallBack;

class RedPotReceiver implements IRedPotCallBack {
    final WindowFloatView window;

    RedPotReceiver(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onReceiveMessage(String type) {
        // A null type or any other type string is ignored; if redPointView is null, nothing
        // changes, including hasRedPoint.
        if (type != null) {
            if (type.equals("gonglvspot")) {
                if (BlocManager.isShowRedPot(this.window.context, "gonglvspot")) {
                    if (this.window.redPointView != null) {
                        this.window.redPointView.setVisibility(View.VISIBLE);
                        this.window.hasRedPoint = true;
                    }
                } else if (this.window.redPointView != null) {
                    // INVISIBLE hides the dot but keeps its layout space.
                    this.window.redPointView.setVisibility(View.INVISIBLE);
                    this.window.hasRedPoint = false;
                }
            }
        }
    }
}

/*
 * Opens the floating menu when the icon is tapped. isIdle acts as a lock: it is cleared here and
 * set again by ClickEnableListener when the icon animation ends, so taps made during the animation
 * are ignored.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

class WindowClickListener implements View.OnClickListener {
     final WindowFloatView window;

    WindowClickListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        if (this.window.isIdle) {
            this.window.isIdle = false;
            BlocManager.showFloatView(this.window.context, "window");
            this.window.animationView.play(new AnimationFinishListener(this), this.window.rightSide);
            this.window.animateIcon(this.window.iconView, this.window.rightSide, new ClickEnableListener(this));
        }
    }
}

/*
 * Re-arms the floating window for taps: when the icon animation started by WindowClickListener
 * ends, it sets the window's isIdle flag back to true, which WindowClickListener checks before
 * acting.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;

class ClickEnableListener implements Animation.AnimationListener {
    final WindowClickListener parent;

     ClickEnableListener(WindowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.parent.window.isIdle = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

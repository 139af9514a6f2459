package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.ui.widget.AnimationView;

/**
 * Lets the menu take taps once it has opened.
 */
class ShowAnimationListener implements AnimationView.FinishListener {
    final WindowFloatView window;

    ShowAnimationListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onFinish() {
        this.window.isIdle = true;
    }
}

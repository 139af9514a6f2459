package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.ui.widget.AnimationView;

/**
 * Closes the menu view once the AnimationView finishes playing.
 */
class AnimationFinishListener implements AnimationView.FinishListener {
    final WindowClickListener parent;

    AnimationFinishListener(WindowClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFinish() {
        this.parent.window.removeMenuView();
    }
}

/*
 * Each frame casts the animator's value to WindowFloatView.FloatPoint, drops its fractions to int
 * and moves the root window there through moveView, which also updates the FloatInfo.
 */
package org.cyritra.bloc.service.floatview;

import android.animation.ValueAnimator;

/**
 * Moves the float window along the snap animation.
 */
class PointUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final WindowFloatView window;

    PointUpdateListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        WindowFloatView.FloatPoint point = (WindowFloatView.FloatPoint) animation.getAnimatedValue();
        this.window.moveView(this.window.rootView, (int) point.x, (int) point.y);
    }
}

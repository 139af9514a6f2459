/*
 * Forwards drag events from FloatTouchListener to a BaseFloat. When followDrag is set, it also
 * moves the target view so that it keeps its offset from the dragged view.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

class BaseFloatTouchListener implements FloatTouchListener.TouchCallback {
    final BaseFloat base;

    BaseFloatTouchListener(BaseFloat base) {
        this.base = base;
    }

    @Override
    public void onDrag(View currentView, int x, int y) {
        this.base.onDrag(currentView, x, y);
        if (this.base.followDrag) {
            // Move the target by the same offset, relative to the dragged view's screen position
            int[] viewPos = new int[2];
            currentView.getLocationOnScreen(viewPos);
            int[] targetPos = new int[2];
            this.base.target.getLocationOnScreen(targetPos);
            // Example: target on screen at (100, 200), dragged view at (80, 180) and new drag
            // position (300, 400): moveView receives (320, 420).
            this.base.moveView(this.base.target, targetPos[0] - viewPos[0] + x, targetPos[1] - viewPos[1] + y);
        }
    }

    @Override
    public void onDragEnd(View currentView, int x, int y) {
        this.base.onDragEnd(currentView, x, y);
    }
}

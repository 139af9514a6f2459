/*
 * Forwards drag events to a BaseFloat: onMoveStart runs on every drag event, onMove runs only once
 * BaseFloat has set isDragging, and onMoveEnd receives the end coordinates when the gesture
 * finishes.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

class FloatDragListener implements FloatTouchListener.TouchCallback {
    final BaseFloat baseFloat;

    FloatDragListener(BaseFloat baseFloat) {
        this.baseFloat = baseFloat;
    }

    @Override
    public void onDrag(View view, int offsetX, int offsetY) {
        baseFloat.onMoveStart(view, offsetX, offsetY);
        if (baseFloat.isDragging) {
            baseFloat.onMove(view, offsetX, offsetY);
        }

    }

    @Override
    public void onDragEnd(View view, int x, int y) {
        baseFloat.onMoveEnd(view, x, y);
    }
}

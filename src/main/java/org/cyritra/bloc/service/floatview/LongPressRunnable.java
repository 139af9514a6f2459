package org.cyritra.bloc.service.floatview;

/**
 * Runs 500 ms after a press: a finger still down and not moved marks the touch as a long press.
 */
class LongPressRunnable implements Runnable {
    final FloatTouchListener listener;

    LongPressRunnable(FloatTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (!this.listener.moved)
            this.listener.enabled = true;
    }
}

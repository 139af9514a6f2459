/*
 * Turns raw touch events on a floating view into either a click or a drag. A press records its
 * position inside the view, its screen position and its time. Each move reports a new view
 * position to the TouchCallback and turns the gesture into a drag once the finger has travelled
 * more than 5 px. The release then fires the click listener for a quick, unmoved touch, or reports
 * the drag end with the last position. The listener and the callback are set through chained
 * setters, and either may be absent.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class FloatTouchListener implements View.OnTouchListener {
    private boolean dragging;
    private long pressTime; // 按下时的时间
    private TouchCallback touchCallback;
    public boolean enabled = false;
    /**
     * Touch point inside the view at press time; subtracting it from the raw move position gives
     * the view's new top-left on screen.
     */
    float[] downPos = new float[]{0.0f, 0.0f};
    /**
     * Screen position at press time, used only for the 5 px drag threshold.
     */
    float[] downRawPos = new float[]{0.0f, 0.0f};
    /**
     * Last position sent to onDrag, and the one later passed to onDragEnd.
     */
    private int lastX;
    private int lastY;
    private View.OnClickListener clickListener;
    private Handler handler;
    /**
     * True until a move passes the threshold; at release it decides between a click and a drag
     * end.
     */
    private boolean isClick;
    boolean moved;
    private Runnable longPressRunnable;

    interface TouchCallback {
        void onDrag(View view, int x, int y);

        void onDragEnd(View view, int x, int y);
    }

    public FloatTouchListener() {
        this.lastX = 0;
        this.lastY = 0;
        this.isClick = true;
        this.moved = false;
        this.handler = new Handler();
        this.longPressRunnable = new LongPressRunnable(this);
    }

    /**
     * Seeds the reported position, which the first move then overwrites.
     */
    public FloatTouchListener(int lastX, int lastY) {
        this.lastX = 0;
        this.lastY = 0;
        this.isClick = true;
        this.moved = false;
        this.handler = new Handler();
        this.longPressRunnable = new LongPressRunnable(this);
        this.lastX = lastX;
        this.lastY = lastY;
    }

    public FloatTouchListener(View.OnClickListener onClickListener) {
        this.lastX = 0;
        this.lastY = 0;
        this.isClick = true;
        this.moved = false;
        this.handler = new Handler();
        this.longPressRunnable = new LongPressRunnable(this);
        this.clickListener = onClickListener;
    }

    public FloatTouchListener setOnClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
        return this;
    }

    public FloatTouchListener setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
        return this;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.dragging = true;
                // Schedules LongPressRunnable to run 500 ms after the press.
                this.handler.postDelayed(this.longPressRunnable, 500);
                this.moved = false;
                this.downPos[0] = event.getX();
                this.downPos[1] = event.getY();
                this.downRawPos[0] = event.getRawX();
                this.downRawPos[1] = event.getRawY();
                this.pressTime = System.currentTimeMillis();
                v.setFocusable(true);
                // Every press starts as a click candidate; only a later move past the threshold
                // clears it.
                this.isClick = true;
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_UP:
                this.dragging = false;
                this.moved = true;
                v.setPressed(false);
                v.setFocusable(false);
                // Example: a press with no movement released after 300 ms fires the click;
                // released after 450 ms it fires nothing, because the break below also skips
                // onDragEnd.
                long time = System.currentTimeMillis() - this.pressTime;
                // A touch without movement counts as a click only when released quickly
                if (this.isClick) {
                    if (time <= 400 && this.clickListener != null) {
                        this.clickListener.onClick(v);
                    }
                    break;
                }
                // Reached only when a move cleared isClick, so lastX and lastY hold the final
                // dragged position.
                if (this.touchCallback != null) {
                    this.touchCallback.onDragEnd(v, this.lastX, this.lastY);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                this.dragging = true;
                // Example: pressed at (20, 30) inside the view, finger now at (220, 430) on
                // screen, so the view's new position is (200, 400).
                this.lastX = (int) (event.getRawX() - this.downPos[0]);
                this.lastY = (int) (event.getRawY() - this.downPos[1]);
                // Once past 5 px on the screen the touch stays a drag until the next down; the point
                // inside the view stays put while the view follows the finger.
                if (Math.abs(event.getRawX() - this.downRawPos[0]) > 5.0f || Math.abs(event.getRawY() - this.downRawPos[1]) > 5.0f) {
                    this.moved = true;
                    this.isClick = false;
                }
                if (this.touchCallback != null) {
                    this.touchCallback.onDrag(v, this.lastX, this.lastY);
                    break;
                }
                break;
            // A cancelled gesture resets the pressed state but fires neither the click nor
            // onDragEnd.
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                this.moved = true;
                v.setPressed(false);
                v.setFocusable(false);
                break;
        }
        // Returning true consumes every event, so the view's own click handling never runs and
        // clicks arrive only through clickListener.
        return true;
    }
}

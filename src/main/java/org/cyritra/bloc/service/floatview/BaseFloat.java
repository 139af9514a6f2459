package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import org.cyritra.bloc.service.FloatService;

/**
 * A float: one view in its own application window of the host activity, at the position its
 * FloatInfo gives. A touch on it is a click or a drag; a drag moves the window and keeps the
 * FloatInfo up to date.
 */
public abstract class BaseFloat {
    protected Activity activity;
    Activity context;
    WindowManager windowManager;
    WindowManager.LayoutParams layoutParams;
    View rootView;
    boolean isDragging;
    boolean followDrag;
    View target;
    private FloatService.FloatInfo info;
    private FloatDragListener dragListener;
    private boolean showing;

    public BaseFloat(Activity activity) {
        this.activity = activity;
        this.context = activity;
        this.windowManager = activity.getWindowManager();
    }

    /** Builds the float's window at the position of info; FloatService calls it once, after the constructor. */
    public void create(FloatService.FloatInfo info) {
        this.info = info;
        initViews();
    }

    protected void initViews() {
        rootView = createLittleView();
        // An application window on the activity, not focusable, transparent, at the top left.
        layoutParams = new WindowManager.LayoutParams(info.width > 0 ? info.width : WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = info.x;
        layoutParams.y = info.y;
        dragListener = new FloatDragListener(this);
        rootView.setOnTouchListener(new FloatTouchListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFloatClick(v);
            }
        }).setTouchCallback(new BaseFloatTouchListener(this)));
    }

    View findView(int id) {
        return rootView.findViewById(id);
    }

    abstract View createLittleView();

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (!showing)
            windowManager.addView(rootView, layoutParams);
        showing = true;
        onShow();
    }

    public void hide() {
        if (showing)
            windowManager.removeView(rootView);
        showing = false;
        onHide();
    }

    public void destroy() {
        hide();
        onDestroy();
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onDestroy() {
    }

    public void onPositionChanged(int layoutGravity, int x, int y) {
        info.x = x;
        info.y = y;
    }

    protected void onFloatClick(View view) {
    }

    void onDrag(View view, int x, int y) {
        isDragging = true;
        dragListener.onDrag(view, x, y);
    }

    void onDragEnd(View view, int x, int y) {
        dragListener.onDragEnd(view, x, y);
        isDragging = false;
    }

    protected void onMoveStart(View view, int x, int y) {
    }

    /** Moves the float to the screen point (x, y) of its top left corner. */
    protected void onMove(View view, int x, int y) {
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        moveView(rootView, x, y);
    }

    protected void onMoveEnd(View view, int x, int y) {
    }

    void moveView(View view, int x, int y) {
        WindowManager.LayoutParams params = view == rootView ? layoutParams : (WindowManager.LayoutParams) view.getLayoutParams();
        params.x = x;
        params.y = y;
        windowManager.updateViewLayout(view, params);
        if (view == rootView)
            onPositionChanged(params.gravity, x, y);
    }
}

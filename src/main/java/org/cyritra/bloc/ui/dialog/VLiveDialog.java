package org.cyritra.bloc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The voice room's window: one Dialog per game activity that holds the room view, a stack of
 * sub-views shown over it (anchor card, member card, gift panel) and a loading state on top.
 * Dismissing it hides the room, which keeps running; dismiss(null) ends it.
 */
public class VLiveDialog extends Dialog {
    private static VLiveDialog current;

    private final Activity activity;
    private final FrameLayout root;
    private final LinearLayout loadingView;
    private final TextView loadingText;
    private View roomView;
    private final ArrayList<View> stack = new ArrayList<View>();

    private VLiveDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new FrameLayout(activity);
        loadingView = new LinearLayout(activity);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.setClickable(true);
        loadingView.addView(new ProgressBar(activity));
        loadingText = new TextView(activity);
        loadingView.addView(loadingText);
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, match());
        setContentView(root);
    }

    private static FrameLayout.LayoutParams match() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The activity's room window, made on first use (a new activity gets a new one). */
    public static VLiveDialog getInstance(Activity activity) {
        if (current == null || current.activity != activity) {
            release();
            current = new VLiveDialog(activity);
        }
        return current;
    }

    public static VLiveDialog getCurrent() {
        return current;
    }

    /** Closes the window and forgets it with its room. */
    public static void release() {
        if (current != null) {
            current.clear();
            if (current.isShowing())
                current.dismiss();
            current = null;
        }
    }

    /** Drops the room and its sub-views, before a new room view is set. */
    public static void reset() {
        if (current != null)
            current.clear();
    }

    private void clear() {
        for (View view : stack)
            root.removeView(view);
        stack.clear();
        if (roomView != null)
            root.removeView(roomView);
        roomView = null;
        loadingView.setVisibility(View.GONE);
    }

    /** Puts the room view in the window, under the sub-views and the loading state. */
    public void setRoomView(View view) {
        clear();
        roomView = view;
        root.addView(view, 0, match());
    }

    public View getRoomView() {
        return roomView;
    }

    /** Shows a sub-view over the room; back or dismiss(view) takes it away. */
    public static void showView(View view) {
        if (current == null)
            return;
        current.stack.add(view);
        current.root.addView(view, current.root.indexOfChild(current.loadingView), match());
    }

    /** Takes the sub-view away; null ends the room: the window closes and forgets it. */
    public static void dismiss(View view) {
        if (current == null)
            return;
        if (view == null) {
            current.clear();
            if (current.isShowing())
                current.dismiss();
        } else if (current.stack.remove(view)) {
            current.root.removeView(view);
        }
    }

    public static void showLoading() {
        showLoading(null);
    }

    public static void showLoading(CharSequence text) {
        if (current == null)
            return;
        current.loadingText.setText(text);
        current.loadingView.setVisibility(View.VISIBLE);
    }

    public static void dismissLoading() {
        if (current != null)
            current.loadingView.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        if (stack.isEmpty())
            super.onBackPressed();
        else
            dismiss(stack.get(stack.size() - 1));
    }
}

/*
 * Places menu buttons and a close button in a given parent, then animates them. show can add a red
 * dot and opens the menu; play closes it. Both use animate, which sets every button to posY and
 * moves its x between the edge and its slot while the close button fades. init must come first,
 * because every dp size is converted with the activity. The finish listener runs once the whole
 * set has ended.
 */
package org.cyritra.bloc.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.browserwindow.ScreenUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The float's menu: the buttons fan out in a row from the float's place on its edge toward the
 * middle of the screen, with the close button at the bottom; play folds them back.
 */
public class AnimationView extends FrameLayout {
    public interface FinishListener {
        void onFinish();
    }

    private Activity activity;
    private int posY;
    private boolean hasRedPoint;
    /**
     * setMenuViews replaces this with a copy, so later changes to the caller's list do not affect
     * the animation.
     */
    private List<View> menuViews = new ArrayList<View>();
    private View deleteView;
    private View redPointView;

    public AnimationView(Context context) {
        super(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    /** The float's place: x from its edge, y from the top. */
    public void setPosition(int x, int y) {
        this.posY = y;
    }

    public void setRedPointStatus(Boolean show) {
        this.hasRedPoint = show;
    }

    public void setMenuViews(List<View> views, ImageView delete, AnimationView parent) {
        // 48 dp, the same size animate uses, so slot spacing and the start position match the
        // button size.
        int size = DisplayUtils.dip2px(activity, 48);
        menuViews = new ArrayList<View>(views);
        for (View view : menuViews)
            parent.addView(view, new LayoutParams(size, size, Gravity.TOP | Gravity.LEFT));
        deleteView = delete;
        parent.addView(delete, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Opens the menu; the main button carries the red dot while it has one. */
    public void show(FinishListener listener, boolean rightSide) {
        if (hasRedPoint) {
            // A 10 dp dot, added to this view rather than to the menu parent.
            int dot = DisplayUtils.dip2px(activity, 10);
            redPointView = new View(activity);
            redPointView.setId(ResUtils.id(activity, R.id.bloc_window_float_redpoint));
            redPointView.setBackgroundResource(ResUtils.id(activity, R.drawable.bloc_window_float_redpoint));
            addView(redPointView, new LayoutParams(dot, dot, Gravity.TOP | Gravity.LEFT));
        }
        animate(listener, rightSide, true);
    }

    public void play(FinishListener listener, Boolean rightSide) {
        animate(listener, rightSide, false);
    }

    /** Moves each button between the float's place and its place in the row, in 250 ms. */
    private void animate(final FinishListener listener, boolean rightSide, boolean open) {
        int size = DisplayUtils.dip2px(activity, 48);
        // On the right side the start is the screen width minus one button, so the buttons begin
        // flush with the right edge; on the left they begin at 0.
        int startX = rightSide ? ScreenUtils.getScreenWidth(activity) - size : 0;
        List<Animator> animators = new ArrayList<Animator>();
        for (int i = 0; i < menuViews.size(); i++) {
            View view = menuViews.get(i);
            // Slot i lies (i+1) × 1.2 button widths from the start, toward the middle. Example
            // with size 144 px, a 1080 px screen and the right side: start 936, button 0 ends at
            // 763.2 and button 1 at 590.4.
            float endX = startX + (rightSide ? -1 : 1) * (i + 1) * size * 1.2f;
            view.setY(posY);
            animators.add(ObjectAnimator.ofFloat(view, "x", open ? startX : endX, open ? endX : startX));
            // The dot follows only the button with this id, kept one button width to its right.
            if (redPointView != null && view.getId() == 2222222) {
                redPointView.setY(posY);
                animators.add(ObjectAnimator.ofFloat(redPointView, "x", open ? startX + size : endX + size, open ? endX + size : startX + size));
            }
        }
        // Opening fades the close button from 0 to 1 and closing fades it back to 0, in step with
        // the buttons.
        animators.add(ObjectAnimator.ofFloat(deleteView, "alpha", open ? 0f : 1f, open ? 1f : 0f));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(250);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after all the animators have ended; the listener must not be null.
                listener.onFinish();
            }
        });
        set.start();
    }
}

/*
 * Shows a banner image that slides once across the screen over an anchor view and reports when it
 * is gone. startAnimation adds the banner to the anchor's root view at the anchor's height and
 * runs a 1.5-second slide from right to left. When the slide ends it removes the banner, clears
 * isAnimating and calls the callback. isAnimating is true from the start of a slide until its
 * banner is removed.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.cyritra.bloc.R;

/**
 * The banner of a big gift: it crosses the room over the anchor view (the chat), one at a time;
 * the callback hears when it is gone, to start the next.
 */
public class GiftAnimator {
    public interface GiftAnimationCallback {
        void onAnimationEnd();
    }

    /** A banner is crossing now. */
    public static boolean isAnimating;

    public static void startAnimation(Context context, int type, final GiftAnimationCallback callback, View anchor) {
        final ViewGroup root = (ViewGroup) anchor.getRootView();
        final ImageView banner = new ImageView(context);
        banner.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_gift_banner));
        int[] position = new int[2];
        anchor.getLocationInWindow(position);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anchor's y in the window becomes the banner's top margin, so the banner's top lines
        // up with the anchor's top.
        params.topMargin = position[1];
        root.addView(banner, params);
        int width = Math.max(anchor.getWidth(), DisplayUtils.dip2px(context, 300));
        // Offsets are pixels from the banner's laid-out place: a 600 px anchor at density 3 gives
        // max(600, 900) = 900, so the banner slides from 900 px right to 900 px left.
        TranslateAnimation animation = new TranslateAnimation(width, -width, 0, 0);
        animation.setDuration(1500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Posted so the view is removed after the animation callback returns, not inside
                // it.
                root.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(banner);
                        // Cleared before the callback, so a callback that starts the next banner
                        // sees the flag free.
                        isAnimating = false;
                        callback.onAnimationEnd();
                    }
                });
            }
        });
        isAnimating = true;
        banner.startAnimation(animation);
    }
}

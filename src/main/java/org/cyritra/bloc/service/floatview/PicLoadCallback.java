/*
 * Reacts to Picasso finishing the load of a preview image. On failure it drops the preview layout
 * and shows the "window" float view again. On success it starts a shrink-and-slide animation on
 * the image, and AnimationEndListener carries on from that animation's end, using this object's
 * fields.
 */
package org.cyritra.bloc.service.floatview;

import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.squareup.picasso.Callback;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.usercenter.browserwindow.ScreenUtils;
import org.cyritra.bloc.utils.DisplayUtils;

/**
 * Picasso callback for an image shown in its own preview window. Either outcome ends with that
 * window removed.
 */
class PicLoadCallback implements Callback {
    /**
     * Read by AnimationEndListener for its window manager and context.
     */
    final WindowFloatView floatView;
    final FrameLayout layout;
    final String url;
    final ImageView imageView;

    PicLoadCallback(WindowFloatView floatView, FrameLayout layout, String url, ImageView imageView) {
        this.floatView = floatView;
        this.layout = layout;
        this.url = url;
        this.imageView = imageView;
    }

    @Override
    public void onError() {
        this.floatView.windowManager.removeView(this.layout);
        BlocManager.showFloatView(this.floatView.context, "window");
    }

    @Override
    public void onSuccess() {
        // Shrink the loaded image while moving it down toward the screen edge
        int min = Math.min(ScreenUtils.getScreenWidth(this.floatView.context), ScreenUtils.getScreenHeight(this.floatView.context));
        // Example: with a shorter side of 1080 px and dip2px giving 150 px for 50 dp, the image
        // slides 930 px down while also moving 30 dp to the right.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, DisplayUtils.dip2px(this.floatView.context, 30), 0.0f, min - DisplayUtils.dip2px(this.floatView.context, 50));
        // No pivot is given, so the image shrinks toward its top-left corner.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        // Passing true makes both child animations share the linear interpolator set below.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new AnimationEndListener(this));
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        // Each pass lasts 250 ms after a 500 ms start offset; fillBefore holds the first frame
        // during that delay.
        animationSet.setDuration(250);
        animationSet.setFillAfter(false);
        animationSet.setFillBefore(true);
        animationSet.setRepeatMode(Animation.REVERSE);
        // Repeats without limit, alternating direction on each pass.
        animationSet.setRepeatCount(Animation.INFINITE);
        animationSet.setStartOffset(500);
        animationSet.cancel();
        animationSet.reset();
        this.imageView.startAnimation(animationSet);
    }
}

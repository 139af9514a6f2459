/*
 * Runs once Picasso has finished loading the screenshot into the preview overlay. On success the
 * image shrinks while sliding toward a point near the lower left, and ScreenshotAnimationListener
 * then removes the overlay. On failure the overlay is removed at once and the float view is shown
 * again.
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

class ScreenshotPreviewCallback implements Callback {
    final ScreenshotCallback owner;
    final FrameLayout layout;
    final ImageView imageView;

    ScreenshotPreviewCallback(ScreenshotCallback owner, FrameLayout layout, ImageView imageView) {
        this.owner = owner;
        this.layout = layout;
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        // h is the shorter screen side, and the slide ends at x = dip2px(30), y = h - dip2px(50);
        // for example, h = 1080 and dip2px(50) = 150 give y = 930.
        int h = Math.min(ScreenUtils.getScreenWidth(owner.owner.activity), ScreenUtils.getScreenHeight(owner.owner.activity));
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, DisplayUtils.dip2px(owner.owner.activity, 30), 0.0F, h - DisplayUtils.dip2px(owner.owner.activity, 50));
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F);
        // Passing true makes scale and translate share the set's interpolator, which is the linear
        // one set below.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setAnimationListener(new ScreenshotAnimationListener(this));
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(translateAnimation);
        animationSet.setInterpolator(new LinearInterpolator());
        animationSet.setDuration(250L);
        animationSet.setFillAfter(false);
        animationSet.setFillBefore(true);
        animationSet.setRepeatMode(Animation.REVERSE);
        animationSet.setRepeatCount(Animation.INFINITE);
        // The run starts 500 ms after startAnimation and lasts 250 ms; fill-before keeps the
        // unscaled image on screen during the delay.
        animationSet.setStartOffset(500L);
        animationSet.cancel();
        animationSet.reset();
        this.imageView.startAnimation(animationSet);
    }

    @Override
    public void onError() {
        owner.owner.windowManager.removeView(this.layout);
        BlocManager.showFloatView(owner.owner.activity, "window");
    }
}

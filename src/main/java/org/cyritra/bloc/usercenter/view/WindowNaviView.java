package org.cyritra.bloc.usercenter.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The floating page's bar: opacity slider, minimise, close, back and forward.
 */
public class WindowNaviView extends LinearLayout {
    private final LinearLayout naviRoot;

    public WindowNaviView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_window_navi), this);
        naviRoot = (LinearLayout) findViewById(ResUtils.id(activity, R.id.navi_root));
    }

    /** Fades the bar with the slider's 0..100, never below 5 so it stays findable. */
    public void setNaviAlpha(int progress) {
        naviRoot.setAlpha(Math.max(progress, 5) / 100.0f);
    }
}

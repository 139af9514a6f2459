package org.cyritra.bloc.utils;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels of the device's screen.
 */
public class DisplayUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

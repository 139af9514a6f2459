package org.cyritra.bloc.utils;

import android.content.Context;

/**
 * Resolves the SDK's resource ids at run time. The SDK's resources are built into the app, so an
 * id of org.cyritra.bloc.R is already the app's id.
 */
public class ResUtils {
    public static int id(Context context, int resId) {
        return resId;
    }
}

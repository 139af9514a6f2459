package org.cyritra.bloc.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads the SDK's pictures into image views with Picasso.
 */
public class ImageLoader {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** Shows url, or defaultRes while it loads, when it fails and when there is no url. */
    public static void loadImage(String url, int defaultRes, ImageView view) {
        if (StringUtils.isEmpty(url))
            view.setImageResource(defaultRes);
        else
            Picasso.with(context).load(url).placeholder(defaultRes).error(defaultRes).into(view);
    }

    /** Without a url the view is cleared, and a load still on its way to it is cancelled. */
    public static void loadCover(Context context, String url, ImageView view) {
        Picasso.with(context).load(StringUtils.isEmpty(url) ? null : url).fit().centerCrop().into(view);
    }

    public static void loadAvatar(Context context, String url, ImageView view) {
        Picasso.with(context).load(StringUtils.isEmpty(url) ? null : url).into(view);
    }

    public static void loadPath(String filePath, ImageView view) {
        Picasso.with(context).load(new File(filePath)).fit().centerCrop().into(view);
    }

    public static void loadResource(int resId, ImageView view) {
        Picasso.with(context).load(resId).into(view);
    }
}

package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.widget.ImageView;

/**
 * One dot of the picker's page indicator.
 */
public class VLiveDotView extends ImageView {

    public VLiveDotView(Context context) {
        super(context);
    }

    public void setDotBackground(int resId) {
        setImageResource(resId);
    }
}

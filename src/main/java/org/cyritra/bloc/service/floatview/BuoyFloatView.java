/*
 * Shows one image and, on each show, sets CommonUtils.buoyVisible and clears buoyHidden, then
 * schedules BuoyHideRunnable on the root view; a hide cancels the pending run.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ResUtils;

/**
 * Float of type "buoy": shows for three seconds, then hides itself.
 */
public class BuoyFloatView extends BaseFloat {
    private final Runnable hideTask = new BuoyHideRunnable(this);

    public BuoyFloatView(Activity activity) {
        super(activity);
    }

    @Override
    View createLittleView() {
        ImageView view = new ImageView(activity);
        view.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_main));
        return view;
    }

    @Override
    public void onShow() {
        super.onShow();
        CommonUtils.buoyVisible = true;
        CommonUtils.buoyHidden = false;
        // Removing the earlier task first makes a repeated show restart the 3000 ms count instead
        // of queueing two hides.
        rootView.removeCallbacks(hideTask);
        rootView.postDelayed(hideTask, 3000);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Without this, a hide made some other way would still run the task later.
        rootView.removeCallbacks(hideTask);
    }
}

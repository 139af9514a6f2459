/*
 * Hides the buoy view and records in CommonUtils' shared static flags that the buoy is now hidden
 * and not visible.
 */
package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.utils.CommonUtils;

class BuoyHideRunnable implements Runnable {
    final BuoyFloatView view;

    BuoyHideRunnable(BuoyFloatView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.hide();
        CommonUtils.buoyVisible = false;
        CommonUtils.buoyHidden = true;
    }
}

/*
 * Refreshes VLiveFloatView's status whenever the SwSdkUtil state changes, whether it is now open
 * or closed.
 */
package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.utils.SwSdkUtil;

class VLiveSwListener implements SwSdkUtil.StateListener {
    final VLiveFloatView window;

    VLiveSwListener(VLiveFloatView window) {
        this.window = window;
    }

    @Override
    public void onStateChanged(boolean isOpen) {
        this.window.updateStatus();
    }
}

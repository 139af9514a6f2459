package org.cyritra.bloc.fragment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import org.cyritra.bloc.utils.CommonUtils;

/**
 * Notices the soft keyboard closing: when the room's visible height grows back by more than a
 * quarter of the room, the input no longer counts as open. lastVisibleHeight holds the last height.
 */
class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VLiveRoomView host;

	RootLayoutListener(VLiveRoomView host) {
		this.host = host;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		host.getWindowVisibleDisplayFrame(visible);
		int height = visible.height();
		if (host.lastVisibleHeight > 0 && height - host.lastVisibleHeight > host.getHeight() / 4) {
			CommonUtils.setKeyboardShowing(false);
		}
		host.lastVisibleHeight = height;
	}
}

package org.cyritra.bloc.fragment;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

import org.cyritra.bloc.utils.CommonUtils;

/**
 * Watches the room's visible height: when the keyboard that covered a quarter of it goes away,
 * the keyboard flag is cleared.
 */
class RootLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
	final LiveRoomView host;
	private boolean keyboardUp;

	RootLayoutWatcher(LiveRoomView host) {
		this.host = host;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		host.getWindowVisibleDisplayFrame(visible);
		int height = host.getRootView().getHeight();
		boolean up = height - visible.bottom > height / 4;
		if (keyboardUp && !up) {
			CommonUtils.setKeyboardShowing(false);
		}
		keyboardUp = up;
	}
}

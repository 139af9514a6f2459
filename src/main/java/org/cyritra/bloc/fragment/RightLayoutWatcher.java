package org.cyritra.bloc.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import org.cyritra.bloc.utils.CommonUtils;

/** Hides the rank panel beside the chat while the keyboard is open, so the input gets the room. */
class RightLayoutWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
	final LiveRoomView host;
	final View layoutright;

	RightLayoutWatcher(LiveRoomView host, View layoutright) {
		this.host = host;
		this.layoutright = layoutright;
	}

	@Override
	public void onGlobalLayout() {
		int visibility = CommonUtils.isKeyboardShowing() ? View.GONE : View.VISIBLE;
		if (layoutright.getVisibility() != visibility) {
			layoutright.setVisibility(visibility);
		}
	}
}

package org.cyritra.bloc.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Fixes the right column (rank lists) at its first laid-out height, so that the soft keyboard
 * does not squeeze it; then stops listening.
 */
class RightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VLiveRoomView host;
	final View layoutRight;

	RightLayoutListener(VLiveRoomView host, View layoutRight) {
		this.host = host;
		this.layoutRight = layoutRight;
	}

	@Override
	public void onGlobalLayout() {
		if (layoutRight.getHeight() > 0) {
			layoutRight.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			ViewGroup.LayoutParams params = layoutRight.getLayoutParams();
			params.height = layoutRight.getHeight();
			layoutRight.setLayoutParams(params);
		}
	}
}

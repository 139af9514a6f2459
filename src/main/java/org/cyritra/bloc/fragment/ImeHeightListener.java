package org.cyritra.bloc.fragment;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Keeps the input row above the soft keyboard: the part of the window that the keyboard covers
 * becomes the row's bottom margin. margin[0] holds the margin last set.
 */
class ImeHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final VLiveRoomView host;
	final int[] margin;

	ImeHeightListener(VLiveRoomView host, int[] margin) {
		this.host = host;
		this.margin = margin;
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		host.msgContentView.getWindowVisibleDisplayFrame(visible);
		int covered = Math.max(0, host.msgContentView.getRootView().getHeight() - visible.bottom);
		if (covered != margin[0]) {
			margin[0] = covered;
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) host.editRootLayout.getLayoutParams();
			params.bottomMargin = covered;
			host.editRootLayout.setLayoutParams(params);
		}
	}
}

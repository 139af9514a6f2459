package org.cyritra.bloc.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the chat area's full height in holder[0]; while the keyboard makes it shorter the gift
 * bar over the chat is hidden, so the last lines stay readable.
 */
class MsgContentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LiveRoomView host;
	final int[] holder;

	MsgContentLayoutListener(LiveRoomView host, int[] holder) {
		this.host = host;
		this.holder = holder;
	}

	@Override
	public void onGlobalLayout() {
		int height = host.msgContentView.getHeight();
		holder[0] = Math.max(holder[0], height);
		host.giftLayout.setVisibility(height < holder[0] ? View.INVISIBLE : View.VISIBLE);
	}
}

package org.cyritra.bloc.fragment;

import android.view.ViewTreeObserver;

/**
 * Builds the seats once the room is first laid out, when the seat list has its size.
 */
class RoomLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MakeFriendRoomView host;

	RoomLayoutListener(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onGlobalLayout() {
		host.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		host.initPoxAdapter();
	}
}

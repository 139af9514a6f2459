/*
 * Closes the anchor-change dialog if it is showing, then leaves the current room through
 * leaveRoom.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final LiveRoomView.RoomListener host;

	CloseClickListener(LiveRoomView.RoomListener host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (host.liveRoom.anchorChangeDialog.isShowing()) {
			host.liveRoom.anchorChangeDialog.dismiss();
		}
		host.liveRoom.leaveRoom();
	}
}

package org.cyritra.bloc.fragment;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
	final LiveRoomView.RoomListener host;
	final String target;
	final String extra;

	ConfirmClickListener(LiveRoomView.RoomListener host, String target, String extra) {
		this.host = host;
		this.target = target;
		this.extra = extra;
	}

	@Override
	public void onClick(View v) {
		if (host.liveRoom.anchorChangeDialog.isShowing()) {
			host.liveRoom.anchorChangeDialog.dismiss();
		}
		// giftPopup may be null, unlike anchorChangeDialog, so it needs both checks.
		if (host.liveRoom.giftPopup != null && host.liveRoom.giftPopup.isShowing()) {
			host.liveRoom.giftPopup.dismiss();
		}
		// roomId is set before changeRoom, so anything changeRoom reaches already sees the target
		// id.
		host.liveRoom.roomId = target;
		host.liveRoom.changeRoom(host.liveRoom.roomToken, target, extra, true);
	}
}

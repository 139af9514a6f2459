/*
 * Switches the LiveRoomView to another anchor. It closes the anchor-change dialog and any open
 * gift popup, sets roomId to the anchor uid, then calls changeRoom with the current room token,
 * that uid, the channel id and true.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
	final LiveRoomView.RoomListener host;
	final String anchorUid;
	final String channelId;

	ConfirmClickListener(LiveRoomView.RoomListener host, String anchorUid, String channelId) {
		this.host = host;
		this.anchorUid = anchorUid;
		this.channelId = channelId;
	}

	@Override
	public void onClick(View v) {
		if (host.liveRoom.anchorChangeDialog.isShowing()) {
			host.liveRoom.anchorChangeDialog.dismiss();
		}
		// giftPopup may be null, unlike anchorChangeDialog, so it is null-checked before
		// isShowing.
		if (host.liveRoom.giftPopup != null && host.liveRoom.giftPopup.isShowing()) {
			host.liveRoom.giftPopup.dismiss();
		}
		// roomId is set before changeRoom, so anything changeRoom reaches already sees the new
		// anchor's uid.
		host.liveRoom.roomId = anchorUid;
		host.liveRoom.changeRoom(host.liveRoom.roomToken, anchorUid, channelId, true);
	}
}

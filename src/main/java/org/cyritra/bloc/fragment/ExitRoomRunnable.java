package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.ui.dialog.VLiveDialog;

/**
 * The room is left: gifts stop, the window closes, then the exit listeners and the creator hear it.
 */
class ExitRoomRunnable implements Runnable {
	final MakeFriendRoomView.RoomEventListener host;

	ExitRoomRunnable(MakeFriendRoomView.RoomEventListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (host.roomView.giftAnimator != null) {
			host.roomView.giftAnimator.clear();
		}
		VLiveDialog.dismiss((View) null);
		host.roomView.notifyRoomExit();
		if (host.roomView.callback != null) {
			host.roomView.callback.onClose();
		}
	}
}

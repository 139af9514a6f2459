/*
 * Pauses gifts on a LiveRoomView and zeroes its pending gift count. It clears giftControl if
 * present, calls VLiveDialog.dismiss with a null view, then runs the exit and close listeners when
 * set, with no ImRoomManager step.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.ui.dialog.VLiveDialog;

class ResetRunnable implements Runnable {
	final LiveRoomView.RoomListener host;

	ResetRunnable(LiveRoomView.RoomListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.liveRoom.giftPaused = true;
		host.liveRoom.pendingGiftCount = 0;
		if (host.liveRoom.giftControl != null) {
			host.liveRoom.giftControl.cleanAll();
		}
		VLiveDialog.dismiss((View) null);
		if (host.liveRoom.exitListener != null) {
			host.liveRoom.exitListener.onExit();
		}
		if (host.liveRoom.closeListener != null) {
			host.liveRoom.closeListener.onRoomClose();
		}
	}
}

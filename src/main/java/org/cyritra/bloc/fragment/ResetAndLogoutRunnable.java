/*
 * Resets a LiveRoomView. It pauses gifts, zeroes the pending gift count, clears giftControl if
 * present, calls VLiveDialog.dismiss with a null view, and notifies the exit and close listeners,
 * each only if set.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.utils.ImRoomManager;

class ResetAndLogoutRunnable implements Runnable {
	final LiveRoomView.RoomListener host;

	ResetAndLogoutRunnable(LiveRoomView.RoomListener host) {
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
		// Unlike ResetRunnable, it also clears the ImRoomManager listener, as the last step after
		// both listeners have run.
		ImRoomManager.getInstance(host.liveRoom.context).clearListener();
	}
}

/*
 * Marks a VLiveRoomView room as closed, zeroes its gift queue count and clears giftControl if it
 * is present. It then calls VLiveDialog.dismiss with a null view and notifies the exit listener
 * and then the close listener, each only if set.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.ui.dialog.VLiveDialog;

class LeaveRoomRunnable implements Runnable {
	final VLiveRoomView.RoomEventListener host;

	LeaveRoomRunnable(VLiveRoomView.RoomEventListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.roomView.roomClosed = true;
		host.roomView.giftQueueCount = 0;
		if (host.roomView.giftControl != null) {
			host.roomView.giftControl.cleanAll();
		}
		VLiveDialog.dismiss((View) null);
		if (host.roomView.roomExitListener != null) {
			host.roomView.roomExitListener.onExit();
		}
		if (host.roomView.roomCloseListener != null) {
			host.roomView.roomCloseListener.onRoomClose();
		}
	}
}

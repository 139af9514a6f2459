/*
 * Marks a VLiveRoomView room as closed and drops its gift queue count to zero. It then clears
 * giftControl when present, calls VLiveDialog.dismiss with a null view, and runs the exit and then
 * the close listener, each only if set.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

import org.cyritra.bloc.ui.dialog.VLiveDialog;

class OutRoomRunnable implements Runnable {
	final VLiveRoomView.RoomEventListener host;

	OutRoomRunnable(VLiveRoomView.RoomEventListener host) {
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

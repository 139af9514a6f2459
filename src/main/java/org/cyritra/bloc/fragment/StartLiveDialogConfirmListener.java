package org.cyritra.bloc.fragment;

import android.view.View;

/**
 * Ends the live: closes the dialog and leaves the room, which closes the room's window.
 */
class StartLiveDialogConfirmListener implements View.OnClickListener {
	final VLiveRoomView.StartLiveDialog dialog;
	final VLiveRoomView host;

	StartLiveDialogConfirmListener(VLiveRoomView.StartLiveDialog dialog, VLiveRoomView host) {
		this.dialog = dialog;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		host.leaveRoom();
	}
}

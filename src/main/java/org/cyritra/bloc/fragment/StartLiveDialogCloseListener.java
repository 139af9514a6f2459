/*
 * A click only dismisses the dialog; unlike StartLiveDialogConfirmListener it never calls
 * host.leaveRoom, so the room stays open.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

/**
 * Closes the end-live dialog; the live goes on.
 */
class StartLiveDialogCloseListener implements View.OnClickListener {
	final VLiveRoomView.StartLiveDialog dialog;
	final VLiveRoomView host;

	StartLiveDialogCloseListener(VLiveRoomView.StartLiveDialog dialog, VLiveRoomView host) {
		this.dialog = dialog;
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}

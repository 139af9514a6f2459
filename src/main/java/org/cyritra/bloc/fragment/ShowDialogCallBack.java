package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.utils.StringUtils;

class ShowDialogCallBack implements CallBack {
	final LiveRoomView host;

	ShowDialogCallBack(LiveRoomView host) {
		this.host = host;
	}

	/**
	 * The token only decides whether the dialog opens; it is not passed on. The dialog
	 * takes the host's current room fields.
	 */
	public void showDialog(String token) {
		if (!StringUtils.isEmpty(token)) {
			VLiveDialog.showView(new FragmentDialog(host.context, host.anchor, host.roomToken, host.roomId,
					host.followStatus, host));
		}
	}

	@Override
	public void onCall(Object o) {
		showDialog((String) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;

/**
 * The room's gifts and balances. A forced reload ends the loading it showed and toasts a failure.
 */
class RoomConfigCallback implements CallBack {
	final MakeFriendRoomView host;
	final boolean force;

	RoomConfigCallback(MakeFriendRoomView host, boolean force) {
		this.host = host;
		this.force = force;
	}

	@Override
	public void onCall(Object o) {
		VLiveRoomGiftResult result = (VLiveRoomGiftResult) o;
		if (result.isSuccess()) {
			host.giftResult = result;
		}
		if (force) {
			VLiveDialog.dismissLoading();
			host.showErrorToast(result);
		}
	}
}

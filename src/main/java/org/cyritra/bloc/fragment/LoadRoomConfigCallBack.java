package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;

/**
 * Keeps the room's gift settings; a reload that showed the loading state (isOpen) ends it.
 */
class LoadRoomConfigCallBack implements CallBack {
	final LiveRoomView host;
	final boolean isOpen;

	LoadRoomConfigCallBack(LiveRoomView host, boolean isOpen) {
		this.host = host;
		this.isOpen = isOpen;
	}

	@Override
	public void onCall(Object o) {
		VLiveRoomGiftResult result = (VLiveRoomGiftResult) o;
		if (result.isSuccess()) {
			host.roomGift = result;
		}
		if (isOpen) {
			VLiveDialog.dismissLoading();
		}
	}
}

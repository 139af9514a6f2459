package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * The answer to leaving the own seat: a refusal shows as a toast; the room changes through its IM events.
 */
class PoxLeaveCallback implements CallBack {
	final MakeFriendRoomView host;

	PoxLeaveCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		host.showErrorToast((BaseResponse) o);
	}
}

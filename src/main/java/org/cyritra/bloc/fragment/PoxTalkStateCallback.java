package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * The owner's seat open/mute answer: a refusal shows as a toast; the room changes through its IM events.
 */
class PoxTalkStateCallback implements CallBack {
	final MakeFriendRoomView host;

	PoxTalkStateCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		host.showErrorToast((BaseResponse) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * The answer to banning a member: a refusal shows as a toast; the room changes through its IM events.
 */
class MemberBanCallback implements CallBack {
	final MakeFriendRoomView host;

	MemberBanCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		host.showErrorToast((BaseResponse) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * The answer to kicking a member: a refusal shows as a toast; the room changes through its IM events.
 */
class MemberKickCallback implements CallBack {
	final MakeFriendRoomView host;

	MemberKickCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		host.showErrorToast((BaseResponse) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;

/**
 * The answer to muting or unmuting a seated member: a refusal shows as a toast; the room changes through its IM events.
 */
class MemberStatusCallback implements CallBack {
	final MakeFriendRoomView host;

	MemberStatusCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		host.showErrorToast((BaseResponse) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;

/**
 * A member chosen in the online members dialog opens its card.
 */
class OnlineDialogCallback implements CallBack {
	final MakeFriendRoomView host;

	OnlineDialogCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		VLiveMfRoleModel role = (VLiveMfRoleModel) o;
		host.showMemberDialog(role.rid, host.isRoleInRoom(role.rid));
	}
}

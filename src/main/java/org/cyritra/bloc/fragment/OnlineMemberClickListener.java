package org.cyritra.bloc.fragment;

import org.cyritra.bloc.ui.adapter.OnlineMemberAdapter;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;

/**
 * A member tapped in the online strip opens its card.
 */
class OnlineMemberClickListener implements OnlineMemberAdapter.OnItemClickListener {
	final MakeFriendRoomView host;

	OnlineMemberClickListener(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	public void onItemClick(VLiveMfRoleModel role) {
		host.showMemberDialog(role.rid, host.isRoleInRoom(role.rid));
	}
}

package org.cyritra.bloc.fragment;

import java.util.ArrayList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The members in the room replace the online list and its count; a failed load keeps them.
 */
class RoomMembersCallback implements CallBack {
	final MakeFriendRoomView host;

	RoomMembersCallback(MakeFriendRoomView host) {
		this.host = host;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onCall(Object o) {
		if (o == null) {
			return;
		}
		host.onlineRoles.clear();
		host.onlineRoles.addAll((ArrayList<VLiveMfRoleModel>) o);
		host.onlineAdapter.setData(host.onlineRoles);
		host.onlineNumText.setText(String.format(host.context.getString(ResUtils.id(host.context,
				R.string.bloc_vlive_make_friend_online_num)), host.onlineRoles.size()));
	}
}

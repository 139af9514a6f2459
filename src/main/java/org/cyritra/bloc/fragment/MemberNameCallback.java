package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;

/**
 * The answer to naming a member: on success the member shows under its new name, else a toast.
 */
class MemberNameCallback implements CallBack {
	final MakeFriendRoomView host;
	final String rid;
	final String name;

	MemberNameCallback(MakeFriendRoomView host, String rid, String name) {
		this.host = host;
		this.rid = rid;
		this.name = name;
	}

	@Override
	public void onCall(Object o) {
		BaseResponse result = (BaseResponse) o;
		if (!result.isSuccess()) {
			host.showErrorToast(result);
			return;
		}
		for (VLiveMfRoleModel role : host.onlineRoles) {
			if (rid.equals(role.rid)) {
				role.name = name;
			}
		}
		host.onlineAdapter.setData(host.onlineRoles);
		if (host.memberDialog != null) {
			host.memberDialog.updateName(rid, name);
		}
	}
}

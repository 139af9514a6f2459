/*
 * Receives the mic list queried by QueryRoleCallBack and stores it on the VLiveRoomView reached
 * through host.host. It then loads the first three avatars into that view's three online images.
 */
package org.cyritra.bloc.fragment;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoleInfoResult;
import org.cyritra.bloc.utils.ImageLoader;

class MicRoleCallBack implements CallBack {
	final QueryRoleCallBack host;

	MicRoleCallBack(QueryRoleCallBack host) {
		this.host = host;
	}

	public void onRoleList(VLiveLianmcResult lianmcResult) {
		// The view's micList is replaced before the loop reads it, so the loop and later readers
		// see the same list. Indices past 2 and null entries load nothing.
		host.host.micList = lianmcResult.getMcList();
		for (int i = 0; i < host.host.micList.size(); i++) { // 已经在麦上的人的头像
			VLiveRoleInfoResult roleInfoResult = host.host.micList.get(i);
			if (roleInfoResult != null) {
				String avatar = roleInfoResult.getAvatar(); // 头像地址
				if (i == 0) {
					ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head, host.host.onlineOneImage);
				} else if (i == 1) {
					ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head, host.host.onlineTwoImage);
				} else if (i == 2) {
					ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head, host.host.onlineThreeImage);
				}
			}
		}
	}

	@Override
	public void onCall(Object o) {
		onRoleList((VLiveLianmcResult) o);
	}
}

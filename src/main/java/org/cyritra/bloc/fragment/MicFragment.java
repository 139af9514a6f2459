package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The role's token for the mic list: loads who is on the anchor's mic; LianmcCallBack draws it.
 */
class MicFragment implements CallBack {
	final LiveRoomView liveRoom;

	MicFragment(LiveRoomView liveRoom) {
		this.liveRoom = liveRoom;
	}

	@Override
	public void onCall(Object o) {
		String token = (String) o;
		if (!StringUtils.isEmpty(token)) {
			CommonUtils.requestMicList(liveRoom.context, new LianmcCallBack(this), token, liveRoom.roomId);
		}
	}
}

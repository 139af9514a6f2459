package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The role's token for the room: kept as the room token, the room header is drawn from the room
 * data, and the gift settings are loaded with it.
 */
class RoomDataCallBack implements CallBack {
	final LiveRoomView host;

	RoomDataCallBack(LiveRoomView host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		String token = (String) o;
		if (!StringUtils.isEmpty(token)) {
			host.roomToken = token;
			host.updateRoomInfo(host.roomInfo, false);
			CommonUtils.requestRoomConfig(host.context, new LoadRoomConfigCallBack(host, false), token);
		}
	}
}

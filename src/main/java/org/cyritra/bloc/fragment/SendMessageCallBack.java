package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

class SendMessageCallBack implements CallBack {
	final LiveRoomView host;

	SendMessageCallBack(LiveRoomView host) {
		this.host = host;
	}

	/**
	 * A null or empty token sends nothing. The send result goes to SendMessageResultCallBack.
	 */
	public void sendMessage(String token) {
		if (!StringUtils.isEmpty(token)) {
			CommonUtils.operateMic(token, host.roomId, "", "3", new SendMessageResultCallBack(this));
		}
	}

	@Override
	public void onCall(Object o) {
		sendMessage((String) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

class ApplyMicCallBack implements CallBack {
	final LiveRoomView host;

	ApplyMicCallBack(LiveRoomView host) {
		this.host = host;
	}

	/**
	 * A null or empty token sends nothing. SendMicResultCallBack reads its context through this host.
	 */
	public void applyMic(String token) {
		if (!StringUtils.isEmpty(token)) {
			CommonUtils.applyMic(token, host.roomId, new SendMicResultCallBack(this));
		}
	}

	@Override
	public void onCall(Object o) {
		applyMic((String) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;

class SetNameCallBack implements CallBack {
	final VLiveRoomView host;

	SetNameCallBack(VLiveRoomView host) {
		this.host = host;
	}

	/**
	 * The token is kept even when roomInfo is not loaded yet. The room info is redrawn only if it
	 * already exists.
	 */
	public void setToken(String token) {
		host.token = token;
		if (host.roomInfo != null) {
			VLiveRoomView.updateRoomInfo(host, host.roomInfo);
		}
	}

	@Override
	public void onCall(Object o) {
		setToken((String) o);
	}
}

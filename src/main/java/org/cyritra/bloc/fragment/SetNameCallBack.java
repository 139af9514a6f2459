package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;

class SetNameCallBack implements CallBack {
	final VLiveRoomView host;

	SetNameCallBack(VLiveRoomView host) {
		this.host = host;
	}

	/**
	 * hintText is kept even when roomInfo is not loaded yet. The room info is redrawn only if it
	 * already exists.
	 */
	public void setName(String name) {
		host.hintText = name;
		if (host.roomInfo != null) {
			VLiveRoomView.updateRoomInfo(host, host.roomInfo);
		}
	}

	@Override
	public void onCall(Object o) {
		setName((String) o);
	}
}

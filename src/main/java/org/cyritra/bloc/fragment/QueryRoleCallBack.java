package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

class QueryRoleCallBack implements CallBack {
	final VLiveRoomView host;

	QueryRoleCallBack(VLiveRoomView host) {
		this.host = host;
	}

	public void queryRole(String token) {
		// An empty token makes no query. host.userId is read when this call runs.
		if (!StringUtils.isEmpty(token)) {
			CommonUtils.requestMicList(host.context, new MicRoleCallBack(this), token, host.userId);
		}
	}

	@Override
	public void onCall(Object o) {
		queryRole((String) o);
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

class ShowLoadingCallBack implements CallBack {
	final VLiveRoomView host;
	final String anchorId;

	ShowLoadingCallBack(VLiveRoomView host, String anchorId) {
		this.host = host;
		this.anchorId = anchorId;
	}

	/**
	 * An empty token shows no loading dialog. Otherwise the dialog opens before the request, and
	 * LoadAnchorResultCallBack receives the token.
	 */
	public void loadAnchor(final String token) {
		if (!StringUtils.isEmpty(token)) {
			VLiveDialog.showLoading();
			CommonUtils.requestMicQueue(token, anchorId, new LoadAnchorResultCallBack(this, token));
		}
	}

	@Override
	public void onCall(Object o) {
		loadAnchor((String) o);
	}
}

package org.cyritra.bloc.fragment;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.ConfirmDialog;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.utils.ResUtils;

/**
 * Shows the anchor the roles asking for its mic, each with its answer; the red dot shows whether
 * any is waiting. A failed answer only shows the server's message.
 */
class LoadAnchorResultCallBack implements CallBack {
	final ShowLoadingCallBack host;
	final String token;

	LoadAnchorResultCallBack(ShowLoadingCallBack host, String token) {
		this.host = host;
		this.token = token;
	}

	@Override
	public void onCall(Object o) {
		VLiveDialog.dismissLoading();
		VLiveLianmcResult result = (VLiveLianmcResult) o;
		VLiveRoomView room = host.host;
		if (!result.isSuccess()) {
			Toast.makeText(room.context, result.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		room.redDotImage.setVisibility(result.getMcList().isEmpty() ? View.GONE : View.VISIBLE);
		room.confirmDialog = new ConfirmDialog(room.context, ResUtils.id(room.context, R.style.bloc_vlive_dialog),
				result.getMcList(), token, room.userId, room.channelId);
		room.confirmDialog.show();
	}
}

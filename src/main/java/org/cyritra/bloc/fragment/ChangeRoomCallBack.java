package org.cyritra.bloc.fragment;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveRoomInfoResult;
import org.cyritra.bloc.utils.ImRoomManager;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The answer to a change of room: chat and voice move to the new channel (without leaving the
 * room, which would close it) and the room shows the new anchor; a refusal shows the reason.
 */
class ChangeRoomCallBack implements CallBack {
	final LiveRoomView host;
	final String channelId;
	final boolean canSpeak;

	ChangeRoomCallBack(LiveRoomView host, String channelId, boolean canSpeak) {
		this.host = host;
		this.channelId = channelId;
		this.canSpeak = canSpeak;
	}

	@Override
	public void onCall(Object o) {
		VLiveRoomInfoResult info = (VLiveRoomInfoResult) o;
		VLiveDialog.dismissLoading();
		if (info.isSuccess()) {
			String rid = info.getRoleInfoResult().getRid();
			host.channelId = channelId;
			host.roomInfo = info;
			ImRoomManager.getInstance(host.context).joinRoom(channelId, rid, 1);
			host.voiceSdk.leaveChannel();
			host.voiceSdk.joinChannel("", channelId, Integer.valueOf(rid));
			host.updateRoomInfo(info, true);
		} else {
			String msg = info.getMsg();
			Toast.makeText(host.context, !StringUtils.isEmpty(msg) ? msg : host.context.getString(ResUtils.id(host.context,
					R.string.bloc_vlive_operation_failed_try_again)), Toast.LENGTH_SHORT).show();
		}
	}
}

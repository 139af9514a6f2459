package org.cyritra.bloc.fragment;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The answer to a follow or unfollow from the room header: the anchor's new rate and the follow
 * icon, or the server's reason.
 */
class RequestFollowCallBack implements CallBack {
	final LiveRoomView host;
	final boolean isFollow;

	RequestFollowCallBack(LiveRoomView host, boolean isFollow) {
		this.host = host;
		this.isFollow = isFollow;
	}

	@Override
	public void onCall(Object o) {
		VLiveAnchorResult result = (VLiveAnchorResult) o;
		if (result.isSuccess()) {
			host.onAnchorRate(result.getRate(), isFollow);
			Toast.makeText(host.context, host.context.getString(ResUtils.id(host.context, isFollow
					? R.string.bloc_vlive_add_follow_successed : R.string.bloc_vlive_cancle_follow_successed)),
					Toast.LENGTH_SHORT).show();
		} else if (!StringUtils.isEmpty(result.getMsg())) {
			Toast.makeText(host.context, result.getMsg(), Toast.LENGTH_SHORT).show();
		}
	}
}

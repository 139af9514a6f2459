/*
 * Turns the response to a mic application into a toast, using the LiveRoomView context reached
 * through ApplyMicCallBack's host.
 */
package org.cyritra.bloc.fragment;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

class SendMicResultCallBack implements CallBack {
	final ApplyMicCallBack host;

	SendMicResultCallBack(ApplyMicCallBack host) {
		this.host = host;
	}

	public void showResult(BaseResponse baseResult) {
		if (baseResult.isSuccess()) {
			Toast.makeText(host.host.context,
					host.host.context.getString(ResUtils.id(host.host.context,
							R.string.bloc_vlive_send_mic_successed)),
					Toast.LENGTH_SHORT).show();
		} else {
			String msg = baseResult.getMsg();
			// On failure the server message is preferred. A null or empty message falls back to
			// the send-mic-failed string, so each non-null response shows exactly one toast.
			if (!StringUtils.isEmpty(msg)) {
				Toast.makeText(host.host.context, msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(
						host.host.context,
						host.host.context.getString(ResUtils.id(host.host.context,
								R.string.bloc_vlive_send_mic_failed)),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onCall(Object o) {
		showResult((BaseResponse) o);
	}
}

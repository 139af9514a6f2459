package org.cyritra.bloc.fragment;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The answer to leaving the mic: the room event moves the role off the mic; a refusal shows the
 * server's reason.
 */
class SendMessageResultCallBack implements CallBack {
	final SendMessageCallBack host;

	SendMessageResultCallBack(SendMessageCallBack host) {
		this.host = host;
	}

	@Override
	public void onCall(Object o) {
		BaseResponse result = (BaseResponse) o;
		if (!result.isSuccess()) {
			String msg = result.getMsg();
			Toast.makeText(host.host.context, !StringUtils.isEmpty(msg) ? msg : host.host.context.getString(
					ResUtils.id(host.host.context, R.string.bloc_vlive_operation_failed_try_again)), Toast.LENGTH_SHORT).show();
		}
	}
}

package org.cyritra.bloc.fragment;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.utils.CommonUtils;

/**
 * The gift chosen in the panel goes to the member rid; the answer's balances replace the room's,
 * a refusal shows as a toast.
 */
class GiftSendCallback implements CallBack {
	final MakeFriendRoomView host;
	final String rid;

	GiftSendCallback(MakeFriendRoomView host, String rid) {
		this.host = host;
		this.rid = rid;
	}

	@Override
	public void onCall(Object o) {
		if (o instanceof VLiveRoomGiftResult) {
			VLiveRoomGiftResult result = (VLiveRoomGiftResult) o;
			if (result.isSuccess()) {
				host.onGoldChange(result.getRoll(), result.getDiamond());
			}
			host.showErrorToast(result);
		} else {
			CommonUtils.sendGift(host.context, this, host.userKey, "" + ((VLiveGiftResult) o).getGiftId(), rid);
		}
	}
}

package org.cyritra.bloc.fragment;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The answer to a gift: the next gift may be sent whatever it says. A sent gift leaves the
 * balances the server gives back; a refused one shows the server's reason. The gift itself comes
 * back to the room as a room event.
 */
class SendGiftCallBack implements CallBack {
	final LiveRoomView host;
	final VLiveGiftResult gift;

	SendGiftCallBack(LiveRoomView host, VLiveGiftResult gift) {
		this.host = host;
		this.gift = gift;
	}

	@Override
	public void onCall(Object o) {
		VLiveRoomGiftResult result = (VLiveRoomGiftResult) o;
		host.sendingGiftFlag = true;
		if (result.isSuccess()) {
			if (host.roomGift != null) {
				host.roomGift.setDiamond(result.getDiamond());
				host.roomGift.setRoll(result.getRoll());
			}
			if (host.giftPopup != null) {
				host.giftPopup.resetSelection();
			}
		} else {
			String msg = result.getMsg();
			Toast.makeText(host.context, !StringUtils.isEmpty(msg) ? msg : host.context.getString(ResUtils.id(host.context,
					R.string.bloc_vlive_send_gift_failed)), Toast.LENGTH_SHORT).show();
		}
	}
}

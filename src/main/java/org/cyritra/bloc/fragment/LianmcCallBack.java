/*
 * Handles a mic-link result for MicFragment's room. On success, state 2 shows the already-online
 * layout, mutes the local audio stream through the voice SDK and hides the online layout. The
 * avatars of those already on the mic then load into three slots.
 */
package org.cyritra.bloc.fragment;

import android.view.View;

import java.util.LinkedList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoleInfoResult;
import org.cyritra.bloc.utils.ImageLoader;

class LianmcCallBack implements CallBack {
	final MicFragment outer;

	LianmcCallBack(MicFragment outer) {
		this.outer = outer;
	}

	public void handleLianmc(VLiveLianmcResult lianmcResult) {
		if (lianmcResult.isSuccess()) {
			// State 2 is the only state with its own handling. Other successful states go straight
			// to the avatar loop.
			if (lianmcResult.getState() == 2) {
				outer.liveRoom.alreadyOnlineLayout.setVisibility(View.VISIBLE);
				outer.liveRoom.voiceSdk.muteLocalAudioStream(true);
				outer.liveRoom.mcOnlineLayout.setVisibility(View.GONE);
			}
			LinkedList<VLiveRoleInfoResult> mcList = lianmcResult.getMcList();
			// Entries past the third are skipped. A null entry loads nothing, so its slot keeps
			// whatever it showed before.
			for (int i = 0; i < mcList.size(); i++) { // 已经在麦上的人的头像
				VLiveRoleInfoResult roleInfoResult = mcList.get(i);
				if (roleInfoResult != null) {
					String avatar = roleInfoResult.getAvatar(); // 头像地址
					if (i == 0) {
						ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head,
								outer.liveRoom.onlineAvatarOne);
					} else if (i == 1) {
						ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head,
								outer.liveRoom.onlineAvatarTwo);
					} else if (i == 2) {
						ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head,
								outer.liveRoom.onlineAvatarThree);
					}
				}
			}
		}
	}

	@Override
	public void onCall(Object o) {
		handleLianmc((VLiveLianmcResult) o);
	}
}

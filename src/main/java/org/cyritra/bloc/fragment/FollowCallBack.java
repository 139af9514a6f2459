/*
 * Applies the result of a follow or unfollow request to a FragmentDialog. It updates the shown
 * count, the rate view, the follow state and the button, shows a toast, and reports the new rate
 * to the dialog's listener. A result that is not a success changes nothing.
 */
package org.cyritra.bloc.fragment;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

class FollowCallBack implements CallBack {
	final FragmentDialog host;
	/**
	 * True when the request was a follow and false for an unfollow. It picks which branch runs.
	 */
	final boolean following;
	/**
	 * Base count for a follow: the shown value becomes newRate + 1, so newRate 10 shows 11. The
	 * unfollow path ignores it.
	 */
	final int newRate;

	FollowCallBack(FragmentDialog host, boolean following, int newRate) {
		this.host = host;
		this.following = following;
		this.newRate = newRate;
	}

	public void onFollowResult(VLiveAnchorResult anchorResult) {
		if (anchorResult.isSuccess()) {
			if (following) {
				host.rateText.setText(StringUtils.formatNumber(newRate + 1));
				host.rateView.setRate(newRate + 1);
				// followState 1 marks the anchor as followed. The unfollow branch sets 0.
				host.followState = 1;
				host.followButton.setText(host.context.getString(ResUtils.id(host.context,
						R.string.bloc_vlive_cancle_follow_successed)));
				host.followButton.setTextColor(host.context.getResources().getColor(
						ResUtils.id(host.context, R.color.bloc_vlive_5_textcolor)));
				host.followButton
						.setBackgroundResource(ResUtils.id(host.context, R.drawable.bloc_vlive_add_follow_btn));
				Toast.makeText(host.context,
						host.context.getResources().getString(ResUtils.id(host.context, R.string.bloc_vlive_add_follow_successed)),
						Toast.LENGTH_SHORT).show();
				// Reads the rate back from rateView after setRate, so the listener sees the same
				// value as the view. true marks a follow.
				host.listener.onAnchorRate(host.rateView.getRate(), true);
			} else {
				host.followState = 0;
				// The unfollow path counts down from the rate view, not from newRate. getRate is
				// read before setRate, so a view at 11 shows 10 and is then set to 10.
				host.rateText.setText(StringUtils.formatNumber(host.rateView.getRate() - 1));
				host.rateView.setRate(host.rateView.getRate() - 1);
				host.followButton.setText(host.context.getString(ResUtils.id(host.context,
						R.string.bloc_vlive_add_follow)));
				host.followButton.setTextColor(host.context.getResources().getColor(
						ResUtils.id(host.context, R.color.bloc_vlive_10_textcolor)));
				host.followButton
						.setBackgroundResource(ResUtils.id(host.context, R.drawable.bloc_vlive_add_follow_btn));
				Toast.makeText(host.context,
						host.context.getResources().getString(ResUtils.id(host.context, R.string.bloc_vlive_cancle_follow_successed)),
						Toast.LENGTH_SHORT).show();
				host.listener.onAnchorRate(host.rateView.getRate(), false);
			}
		}
	}

	@Override
	public void onCall(Object o) {
		onFollowResult((VLiveAnchorResult) o);
	}
}

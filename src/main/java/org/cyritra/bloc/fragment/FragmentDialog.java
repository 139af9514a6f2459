package org.cyritra.bloc.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.AnchorRateListener;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The anchor's card, shown over the room: avatar, name, charm and rate, and a follow button whose
 * answer (FollowCallBack) updates the card and the room header.
 */
class FragmentDialog extends LinearLayout implements View.OnClickListener {
	final Context context;
	final String token;
	final String anchorUid;
	final AnchorRateListener listener;
	int followState;
	TextView rateText;
	RateView rateView;
	TextView followButton;

	FragmentDialog(Context context, VLiveAnchorResult anchor, String token, String anchorUid, int followStatus,
			AnchorRateListener listener) {
		super(context);
		this.context = context;
		this.token = token;
		this.anchorUid = anchorUid;
		this.followState = followStatus;
		this.listener = listener;
		View view = LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_anchor_card_layout), this);
		ImageLoader.loadImage(anchor.getAvatar(), R.drawable.bloc_vlive_avatar_defalut_head,
				(CircleImageView) view.findViewById(ResUtils.id(context, R.id.img_card_head)));
		((TextView) view.findViewById(ResUtils.id(context, R.id.txt_card_name))).setText(anchor.getName());
		((TextView) view.findViewById(ResUtils.id(context, R.id.txt_card_charm)))
				.setText(StringUtils.formatNumber((int) anchor.getCharm()));
		rateText = (TextView) view.findViewById(ResUtils.id(context, R.id.txt_card_rate));
		rateText.setText(StringUtils.formatNumber(anchor.getRate()));
		rateView = (RateView) view.findViewById(ResUtils.id(context, R.id.view_card_rate));
		rateView.setRate(anchor.getRate());
		followButton = (TextView) view.findViewById(ResUtils.id(context, R.id.txt_card_follow));
		followButton.setText(context.getString(ResUtils.id(context, followStatus == 1
				? R.string.bloc_vlive_cancle_follow_successed : R.string.bloc_vlive_add_follow)));
		followButton.setOnClickListener(this);
		view.findViewById(ResUtils.id(context, R.id.img_card_close)).setOnClickListener(this);
		setOnClickListener(null);
	}

	@Override
	public void onClick(View v) {
		if (v == followButton) {
			boolean follow = followState != 1;
			CommonUtils.requestFollow(context, new FollowCallBack(this, follow, rateView.getRate()), token, anchorUid,
					follow ? "1" : "0");
		} else {
			VLiveDialog.dismiss(this);
		}
	}

	/** The anchor's rate as a bar of hearts, one per ten. */
	public static class RateView extends TextView {
		private int rate;

		public RateView(Context context, android.util.AttributeSet attrs) {
			super(context, attrs);
		}

		public void setRate(int rate) {
			this.rate = rate;
			StringBuilder hearts = new StringBuilder();
			for (int i = 0; i <= Math.min(rate, 99) / 10; i++)
				hearts.append('\u2665');
			setText(hearts);
		}

		public int getRate() {
			return rate;
		}
	}
}

/*
 * Shows a dialog with a charm ranking taken from a VLiveWeekResult: a title chosen by mode, the
 * rank held in the result itself, and a list of ranked entries. The constructor builds all views
 * at once, so the result must be non-null and carry a non-null entry list before the dialog is
 * created. RankAdapter reads its entries from that same result on every count and bind. The close
 * icon dismisses the dialog.
 */
package org.cyritra.bloc.fragment;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.entry.VLiveWKResult;
import org.cyritra.bloc.usercenter.entry.VLiveWeekResult;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class CharmRankDialog extends Dialog implements View.OnClickListener {
	private Context context;
	private RecyclerView rankList;
	private RankAdapter adapter;
	/**
	 * Picks the title: 0 gives the week-list string and 1 the all-list string. Any other value
	 * keeps whatever title the layout itself holds.
	 */
	private int mode;
	private TextView rankText;
	/**
	 * Source of both the header rank and every row. It is read again by getItemCount and by every
	 * bind, and it is never copied here.
	 */
	private VLiveWeekResult weekResult;

	public CharmRankDialog(Context context, int themeResId, VLiveWeekResult weekResult, int mode) {
		super(context, themeResId);
		this.context = context;
		this.mode = mode;
		this.weekResult = weekResult;
		initViews();
	}

	/**
	 * Runs from the constructor, so every view lookup happens before show(). Each resource id
	 * passes through ResUtils.id with the dialog's context first.
	 */
	private void initViews() {
		this.setContentView(ResUtils.id(context, R.layout.bloc_vlive_charm_offer_rank_layout));
		rankList = (RecyclerView) this.findViewById(ResUtils.id(context, R.id.recyclerview_rank_in_room));
		// This two-column staggered manager is replaced by the LinearLayoutManager set a few lines
		// below, so the list is laid out as a single vertical column. The divider decoration added
		// next stays in place.
		rankList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
		rankList.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, DisplayUtils.dip2px(context,
				2), 0));
		this.findViewById(ResUtils.id(context, R.id.img_close_room_rank)).setOnClickListener(this);
		rankList.setLayoutManager(new LinearLayoutManager(context));
		rankText = (TextView) this.findViewById(ResUtils.id(context, R.id.txt_is_on_list));
		TextView title = (TextView) this.findViewById(ResUtils.id(context, R.id.txt_dialog_title));
		if (mode == 0) {
			title.setText(context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_charm_week_list)));
		} else if (mode == 1) {
			title.setText(context.getResources().getString(ResUtils.id(context,
					R.string.bloc_vlive_charm_all_list_difference)));
		}
		// A rank of 0 means no place on the list and shows the no-onlist text. Any other rank
		// fills the rank format string, so rank 7 is passed as the format argument 7.
		if (weekResult.getRank() == 0) {
			rankText.setText(context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_no_onlist)));
		} else {
			rankText.setText(String.format(
					context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_list_rank)),
					weekResult.getRank()));
		}
		rankList.setAdapter(adapter = new RankAdapter());
	}

	/**
	 * Raw-typed adapter. The overridden create and bind methods hand off to buildHolder and
	 * bindHolder, which work on the concrete RankViewHolder.
	 */
	class RankAdapter extends RecyclerView.Adapter {

		class RankViewHolder extends RecyclerView.ViewHolder {
			ImageView rankIcon;
			TextView rankText;
			CircleImageView avatar;
			TextView nickname;
			TextView charmText;
			FrameLayout rootLayout;

			public RankViewHolder(View itemView) {
				super(itemView);
				rankText = (TextView) itemView.findViewById(ResUtils.id(context,
						R.id.usercenter_txt_rank_charm));
				avatar = (CircleImageView) itemView.findViewById(ResUtils.id(context,
						R.id.usercenter_live_image_charm_head));
				nickname = (TextView) itemView.findViewById(ResUtils.id(context,
						R.id.usercenter_live_txt_nickname));
				charmText = (TextView) itemView.findViewById(ResUtils.id(context,
						R.id.usercenter_live_txt_charm_value));
				rootLayout = (FrameLayout) itemView.findViewById(ResUtils.id(context,
						R.id.layout_rank_root));
				rankIcon = (ImageView) itemView.findViewById(ResUtils.id(context,
						R.id.usercenter_img_rank_charm));
			}
		}

		public RankViewHolder buildHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(context).inflate(
					ResUtils.id(context, R.layout.bloc_vlive_charm_item), parent, false);
			return new RankViewHolder(view);
		}

		public void bindHolder(RankViewHolder holder, int position) {
			// Position indexes straight into the result's entry list. A null entry leaves the
			// recycled holder showing whatever it last held.
			VLiveWKResult liveWKResult = weekResult.getvLiveWKResults().get(position);
			if (liveWKResult != null) {
				// The default head is set first, so the previous row's avatar is replaced at once
				// before ImageLoader is asked for this row's image.
				holder.avatar.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_avatar_defalut_head));
				// Ranks 1 to 3 get a badge image. Other ranks are written as text. Both are cleared
				// first, so a recycled holder keeps neither from its previous row.
				holder.rankIcon.setImageDrawable(null);
				holder.rankText.setText("");
				if (liveWKResult.getRank() == 1) {
					holder.rankIcon.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_rank1_head_bg));
				} else if (liveWKResult.getRank() == 2) {
					holder.rankIcon.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_rank2_head_bg));
				} else if (liveWKResult.getRank() == 3) {
					holder.rankIcon.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_rank3_head_bg));
				} else {
					holder.rankText.setText(liveWKResult.getRank() + "");
				}
				ImageLoader.loadImage(liveWKResult.getAvatar(), R.drawable.bloc_vlive_avatar_defalut_head, holder.avatar);
				// The point value is formatted by StringUtils.formatNumber before display. The
				// name goes in as it is.
				holder.charmText.setText(StringUtils.formatNumber(liveWKResult.getPoint()));
				holder.nickname.setText(liveWKResult.getName());
			}
		}

		@Override
		public int getItemCount() {
			// Counts the result's entry list on every call, so that list must not be null while
			// the dialog is attached.
			return weekResult.getvLiveWKResults().size();
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindHolder((RankViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return buildHolder(parent, viewType);
		}
	}

	@Override
	public void onClick(View v) {
		// initViews wires only the close icon to this listener. The id check keeps any other view
		// from dismissing the dialog.
		if (v.getId() == ResUtils.id(context, R.id.img_close_room_rank)) {
			this.dismiss();
		}
	}
}

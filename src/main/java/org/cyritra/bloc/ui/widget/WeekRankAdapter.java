/*
 * Binds each VLiveWKResult in the shared list to a row inflated from the charm item layout. The
 * list is read again on every bind and count, so the owner's changes show once it notifies. A
 * holder looks up its five views once. onBindViewHolder then picks a badge image or a plain number
 * from the rank, and fills in the avatar, name and formatted points.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.entry.VLiveWKResult;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import android.support.v7.widget.RecyclerView;

/**
 * Rows of a room's rank list: place (a badge for the first three), avatar, name, points. It shows
 * the list it is given; the owner refills it and notifies.
 */
public class WeekRankAdapter extends RecyclerView.Adapter<WeekRankAdapter.RankHolder> {
    private final Context context;
    /**
     * This is the caller's list, held by reference. getItemCount and onBindViewHolder both read
     * it, so it should change only together with a notify call.
     */
    private final LinkedList<VLiveWKResult> items;

    public WeekRankAdapter(Context context, LinkedList<VLiveWKResult> items) {
        this.context = context;
        this.items = items;
    }

    static class RankHolder extends RecyclerView.ViewHolder {
        final TextView rankText;
        final ImageView rankIcon;
        final ImageView avatar;
        final TextView nickname;
        final TextView pointText;

        RankHolder(View itemView) {
            super(itemView);
            rankText = (TextView) itemView.findViewById(ResUtils.id(itemView.getContext(), R.id.usercenter_txt_rank_charm));
            rankIcon = (ImageView) itemView.findViewById(ResUtils.id(itemView.getContext(), R.id.usercenter_img_rank_charm));
            avatar = (ImageView) itemView.findViewById(ResUtils.id(itemView.getContext(), R.id.usercenter_live_image_charm_head));
            nickname = (TextView) itemView.findViewById(ResUtils.id(itemView.getContext(), R.id.usercenter_live_txt_nickname));
            pointText = (TextView) itemView.findViewById(ResUtils.id(itemView.getContext(), R.id.usercenter_live_txt_charm_value));
        }
    }

    @Override
    public RankHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankHolder(LayoutInflater.from(context).inflate(
                ResUtils.id(context, R.layout.bloc_vlive_charm_item), parent, false));
    }

    @Override
    public void onBindViewHolder(RankHolder holder, int position) {
        VLiveWKResult item = items.get(position);
        int rank = item.getRank();
        // Indexed by rank minus one: rank 2 gives badges[1], the second-place badge.
        int[] badges = {R.drawable.bloc_vlive_rank1_head_bg, R.drawable.bloc_vlive_rank2_head_bg, R.drawable.bloc_vlive_rank3_head_bg};
        // Ranks outside 1 to 3, such as 0 or 12, fall back to the number text.
        boolean badge = rank >= 1 && rank <= 3;
        // Both visibilities are set on every bind because holders are recycled, and a row that
        // showed a badge before may now need the number.
        holder.rankIcon.setVisibility(badge ? View.VISIBLE : View.GONE);
        holder.rankText.setVisibility(badge ? View.GONE : View.VISIBLE);
        if (badge)
            holder.rankIcon.setImageResource(ResUtils.id(context, badges[rank - 1]));
        else
            holder.rankText.setText(rank + "");
        ImageLoader.loadImage(item.getAvatar(), R.drawable.bloc_vlive_avatar_defalut_head, holder.avatar);
        holder.nickname.setText(item.getName());
        holder.pointText.setText(StringUtils.formatNumber(item.getPoint()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

package org.cyritra.bloc.anim;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.utils.ResUtils;

/**
 * Shows the gifts sent in a make-friend room as lines in a list, in the gift's colour, each for
 * its show time in seconds (3 when it has none), newest at the bottom.
 */
public class GiftAnimator extends RecyclerView.Adapter<GiftAnimator.GiftHolder> {
    private static final int DEFAULT_SHOW_SECONDS = 3;

    private final Context context;
    private final RecyclerView list;
    private final Handler handler = new Handler();
    private final ArrayList<VLiveGiftResult> gifts = new ArrayList<VLiveGiftResult>();

    public GiftAnimator(Context context, RecyclerView list) {
        this.context = context;
        this.list = list;
        list.setAdapter(this);
    }

    public void show(final VLiveGiftResult gift) {
        gifts.add(gift);
        notifyItemInserted(gifts.size() - 1);
        list.scrollToPosition(gifts.size() - 1);
        int seconds = gift.getShowTime() > 0 ? gift.getShowTime() : DEFAULT_SHOW_SECONDS;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int index = gifts.indexOf(gift);
                if (index >= 0) {
                    gifts.remove(index);
                    notifyItemRemoved(index);
                }
            }
        }, seconds * 1000L);
    }

    /** Takes every gift away at once. */
    public void clear() {
        handler.removeCallbacksAndMessages(null);
        gifts.clear();
        notifyDataSetChanged();
    }

    @Override
    public GiftHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView line = new TextView(context);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GiftHolder(line);
    }

    @Override
    public void onBindViewHolder(GiftHolder holder, int position) {
        VLiveGiftResult gift = gifts.get(position);
        holder.line.setText(String.format(context.getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_gift_line)),
                gift.getSendGiftNick(), gift.getGiftName(), gift.getShotNum()));
        int color = Color.WHITE;
        try {
            color = Color.parseColor(gift.getBgColor());
        } catch (RuntimeException e) {
            // No colour, or not one that parses: white.
        }
        holder.line.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        final TextView line;

        GiftHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }
}

package org.cyritra.bloc.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.entry.VLiveMfPoxModel;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * The make-friend room's seats in a 3-column grid of two rows sized to the list: each shows who
 * sits there (or its number when empty), a mark while its member talks and one while it is muted.
 * Owner and members see the same seats; only what a tap does differs (the room decides).
 */
public class MicSeatAdapter extends RecyclerView.Adapter<MicSeatAdapter.SeatHolder> {
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<VLiveMfPoxModel> seats;
    private final int itemWidth;
    private final int itemHeight;
    private OnItemClickListener listener;

    public MicSeatAdapter(Context context, ArrayList<VLiveMfPoxModel> seats, int width, int height, boolean isOwner) {
        this.context = context;
        this.seats = seats;
        this.itemWidth = width / 3;
        this.itemHeight = height / 2;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SeatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_make_friend_seat_item), parent, false);
        if (itemWidth > 0 && itemHeight > 0) {
            view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        }
        return new SeatHolder(view);
    }

    @Override
    public void onBindViewHolder(final SeatHolder holder, int position) {
        VLiveMfPoxModel seat = seats.get(position);
        boolean empty = StringUtils.isEmpty(seat.rid);
        holder.head.setImageResource(ResUtils.id(context, empty ? R.drawable.bloc_vlive_has_no_person
                : R.drawable.bloc_vlive_avatar_defalut_head));
        holder.name.setText(empty ? String.valueOf(seat.pox) : seat.rid);
        // A muted empty seat shows its mark to everyone; the owner opens it again with a tap.
        holder.mute.setVisibility(seat.talkState == 1 ? View.VISIBLE : View.GONE);
        holder.talking.setVisibility(!empty && seat.talking == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return seats.size();
    }

    static class SeatHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;
        final View mute;
        final View talking;

        SeatHolder(View view) {
            super(view);
            Context context = view.getContext();
            head = (ImageView) view.findViewById(ResUtils.id(context, R.id.seat_head));
            name = (TextView) view.findViewById(ResUtils.id(context, R.id.seat_name));
            mute = view.findViewById(ResUtils.id(context, R.id.seat_mute));
            talking = view.findViewById(ResUtils.id(context, R.id.seat_talking));
        }
    }
}

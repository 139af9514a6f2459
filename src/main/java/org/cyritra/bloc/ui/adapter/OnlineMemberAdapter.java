/*
 * Shows a private copy of member roles in a RecyclerView. setData replaces the copy and refreshes
 * every row. onCreateViewHolder inflates the layout id the caller gave. onBindViewHolder loads
 * each avatar, falling back to the default head image, and sets the name. Each row's click passes
 * the role captured at bind time to the listener, if one is set.
 */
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
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The members in a make-friend room, each an avatar and a name in the given item layout; a tap
 * hands the member to the listener.
 */
public class OnlineMemberAdapter extends RecyclerView.Adapter<OnlineMemberAdapter.MemberHolder> {
    public interface OnItemClickListener {
        void onItemClick(VLiveMfRoleModel role);
    }

    private final int itemLayout;
    /**
     * Owned by the adapter; a caller's list is copied in and never held.
     */
    private final ArrayList<VLiveMfRoleModel> members = new ArrayList<VLiveMfRoleModel>();
    private OnItemClickListener listener;

    public OnlineMemberAdapter(int itemLayout) {
        this.itemLayout = itemLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows a copy of the list, so later changes to it show only with the next call. */
    public void setData(ArrayList<VLiveMfRoleModel> roles) {
        // Clearing before addAll replaces the rows instead of appending to them; an empty list
        // leaves no rows.
        members.clear();
        members.addAll(roles);
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout must contain online_member_head and online_member_name, which MemberHolder
        // looks up by id.
        return new MemberHolder(LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        // Final so the click listener below hands over exactly the role this row was bound with.
        final VLiveMfRoleModel role = members.get(position);
        ImageLoader.loadImage(role.avatar, R.drawable.bloc_vlive_avatar_defalut_head, holder.head);
        holder.name.setText(role.name);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(role);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return members.size();
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final ImageView head;
        final TextView name;

        MemberHolder(View view) {
            super(view);
            Context context = view.getContext();
            head = (ImageView) view.findViewById(ResUtils.id(context, R.id.online_member_head));
            name = (TextView) view.findViewById(ResUtils.id(context, R.id.online_member_name));
        }
    }
}

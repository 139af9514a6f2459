/*
 * Binds a Message2 list it shares with the caller to chat rows; addMessage appends to that same
 * list and notifies one insertion, and reset clears it. Each bind parses the message's ext JSON
 * for a nickname, adds a mode-dependent mark to the host's name, and colours the own role's name
 * yellow and others cyan. Message text is coloured by kind. A name tap passes the raw ext string
 * to the role listener; a link line sends its payload to CommonUtils.onRoomLinkClick.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.json.JSONObject;

import java.util.LinkedList;

/**
 * A room's chat lines: the sender's name (the host's marked, a tap hands the sender's role data to
 * the listener) and the text; system lines have no name, and a room link (msgId "1001") goes to
 * the game when tapped. Mode 0 is a live room, 1 a make-friend room.
 */
public class ChatMessageAdapter extends RecyclerView.Adapter<ChatMessageAdapter.Holder> {
    public interface OnRoleClickListener {
        void onRoleJsonClick(View view, String roleJson);
    }

    private final Context context;
    /**
     * The caller's list, not a copy, so changes made outside addMessage and reset need their own
     * notify call.
     */
    private final LinkedList<Message2> messages;
    private final String ownRid;
    private final String hostRid;
    private final String hostName;
    private final int mode;
    private String roleInfo;
    private OnRoleClickListener roleClickListener;

    public ChatMessageAdapter(Context context, LinkedList<Message2> messages, String ownRid, String hostRid,
                              String hostName, String hostAvatar, int mode) {
        this.context = context;
        this.messages = messages;
        this.ownRid = ownRid;
        this.hostRid = hostRid;
        this.hostName = hostName;
        this.mode = mode;
    }

    /** The own role's data, as the room last gave it. */
    public void setRoleInfo(String roleInfo) {
        this.roleInfo = roleInfo;
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        roleClickListener = listener;
    }

    /** Forgets the lines of the room left. */
    public void reset() {
        messages.clear();
        notifyDataSetChanged();
    }

    public void addMessage(Message2 message, String roleInfo) {
        this.roleInfo = roleInfo;
        messages.add(message);
        // The new message is always the last index, so only that row is inserted.
        notifyItemInserted(messages.size() - 1);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_chat_item), parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Message2 message = messages.get(position);
        final String ext = message.ext;
        // Starts as an empty object, so a null or unparsable ext still falls back to
        // message.nickName below.
        JSONObject sender = new JSONObject();
        try {
            if (ext != null)
                sender = new JSONObject(ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A type starting with "sys" hides the name, and its text is shown light grey.
        boolean system = message.type != null && message.type.startsWith("sys");
        // Falls back to message.nickName when ext has no nickname key.
        String name = sender.optString("nickname", message.nickName);
        if (message.userId != null && message.userId.equals(hostRid))
            name = (mode == 0 ? "\u2605 " : "\u265b ") + (name == null || name.isEmpty() ? hostName : name);
        holder.name.setVisibility(system ? View.GONE : View.VISIBLE);
        holder.name.setText(name + ":");
        holder.name.setTextColor(message.userId != null && message.userId.equals(ownRid) ? Color.YELLOW : Color.CYAN);
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without ext there is no role data, so the tap does nothing.
                if (roleClickListener != null && ext != null)
                    roleClickListener.onRoleJsonClick(v, ext);
            }
        });
        final boolean link = "1001".equals(message.msgId);
        holder.content.setText(message.payload);
        // The system colour wins over the link colour when a line is both.
        holder.content.setTextColor(system ? Color.LTGRAY : link ? Color.GREEN : Color.WHITE);
        // Non-link lines set a null listener, which clears one a recycled holder may still carry
        // from a link line.
        holder.content.setOnClickListener(!link ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.onRoomLinkClick(message.payload);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView content;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(ResUtils.id(view.getContext(), R.id.txt_chat_name));
            content = (TextView) view.findViewById(ResUtils.id(view.getContext(), R.id.txt_chat_content));
        }
    }
}

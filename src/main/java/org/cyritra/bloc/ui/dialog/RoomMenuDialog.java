/*
 * Fills the menu layout from the constructor's arguments: the name, a formatted volume, and a
 * formatted password line that only the owner sees. It wires two buttons. Any click first
 * dismisses the dialog, then calls onRoomActionRequest for the action view or onRoomRelease
 * otherwise.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The make-friend room's menu: its name, volume and, for the owner, its password; follow the room
 * or leave it.
 */
public class RoomMenuDialog extends Dialog implements View.OnClickListener {
    public interface OnMenuListener {
        void onRoomActionRequest();

        void onRoomRelease();
    }

    private final Context context;
    private final OnMenuListener listener;

    public RoomMenuDialog(Context context, OnMenuListener listener, String roomName, String password, boolean isOwner, int volume) {
        super(context);
        this.context = context;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResUtils.id(context, R.layout.bloc_vlive_make_friend_menu_layout));
        ((TextView) findViewById(ResUtils.id(context, R.id.menu_room_name))).setText(roomName);
        ((TextView) findViewById(ResUtils.id(context, R.id.menu_room_volume))).setText(String.format(
                context.getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_volume)), volume));
        TextView passwordText = (TextView) findViewById(ResUtils.id(context, R.id.menu_room_password));
        // A null password is formatted as an empty string, not as the text "null".
        passwordText.setText(String.format(context.getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_password)),
                password == null ? "" : password));
        // For non-owners the line is GONE and takes no space in the layout.
        passwordText.setVisibility(isOwner ? View.VISIBLE : View.GONE);
        findViewById(ResUtils.id(context, R.id.menu_room_action)).setOnClickListener(this);
        findViewById(ResUtils.id(context, R.id.menu_room_release)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu closes before the listener acts, so whatever the listener opens is not covered
        // by it.
        dismiss();
        // Only the action and release views are registered, so the else branch is reached only by
        // release.
        if (v.getId() == ResUtils.id(context, R.id.menu_room_action)) {
            listener.onRoomActionRequest();
        } else {
            listener.onRoomRelease();
        }
    }
}

/*
 * Builds a RecyclerView in code with a vertical LinearLayoutManager and an OnlineMemberAdapter,
 * then makes it the whole content of an untitled dialog. The dialog registers itself as the
 * adapter's click listener.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import java.util.ArrayList;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.ui.adapter.OnlineMemberAdapter;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;
import org.cyritra.bloc.utils.ResUtils;

/**
 * All members in the make-friend room in a list; a tapped member closes it and goes to the callback.
 */
public class OnlineMemberDialog extends Dialog implements OnlineMemberAdapter.OnItemClickListener {
    private final CallBack callback;

    public OnlineMemberDialog(Context context, ArrayList<VLiveMfRoleModel> roles, CallBack callback) {
        super(context);
        this.callback = callback;
        // The feature must be requested before setContentView; Android throws if content was added
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        OnlineMemberAdapter adapter = new OnlineMemberAdapter(ResUtils.id(context,
                R.layout.bloc_vlive_make_friend_online_member_item));
        adapter.setData(roles);
        adapter.setOnItemClickListener(this);
        list.setAdapter(adapter);
        setContentView(list);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onItemClick(VLiveMfRoleModel role) {
        // Dismissed before the callback runs, so the callback may open another window without this
        // one on top; the callback must not be null.
        dismiss();
        callback.onCall(role);
    }
}

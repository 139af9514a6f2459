/*
 * Fills the dialog from the role's data and then waits for a click. The off-mic button starts a
 * token request with this dialog as its callback, and any other clicked view closes the dialog.
 * When the token arrives, onCall sends the mic answer for this anchor, channel and role. On
 * success the dialog is dismissed; otherwise the server's message is shown in a toast and the
 * dialog stays open for another try.
 */
package org.cyritra.bloc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.VLiveRoleInfoResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The anchor's card of a role on its mic: avatar, id, whether it may talk, and a button that
 * takes it off the mic (the room learns it from the server's mic event).
 */
public class RoleInfoDialog extends Dialog implements View.OnClickListener, CallBack<String> {
    private final Context context;
    private final VLiveRoleInfoResult role;
    private final String channelId;
    private final String anchorId;

    public RoleInfoDialog(Context context, int theme, VLiveRoleInfoResult role, String channelId, String anchorId) {
        super(context, theme);
        this.context = context;
        this.role = role;
        this.channelId = channelId;
        this.anchorId = anchorId;
        setContentView(ResUtils.id(context, R.layout.bloc_vlive_role_info_dialog));
        ImageLoader.loadImage(role.getAvatar(), R.drawable.bloc_vlive_avatar_defalut_head,
                (ImageView) findViewById(ResUtils.id(context, R.id.img_role_head)));
        ((TextView) findViewById(ResUtils.id(context, R.id.txt_role_id))).setText(role.getRid());
        // The mic-closed icon shows only for talk state 1; any other value hides it.
        findViewById(ResUtils.id(context, R.id.img_role_mic_close))
                .setVisibility(role.getTalkState() == 1 ? View.VISIBLE : View.GONE);
        findViewById(ResUtils.id(context, R.id.txt_role_off_mic)).setOnClickListener(this);
        findViewById(ResUtils.id(context, R.id.img_close_role_info)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is resolved again at click time and compared with the clicked view's id. The
        // close icon is the only other view with this listener.
        if (v.getId() == ResUtils.id(context, R.id.txt_role_off_mic))
            CommonUtils.requestToken(context, this);
        else
            dismiss();
    }

    /** With the anchor's token, asks the server to take the role off the mic. */
    @Override
    public void onCall(String token) {
        // This runs only after requestToken calls back. The 0 is passed unchanged on every request
        // from this dialog.
        CommonUtils.answerMic(token, anchorId, channelId, role.getRid(), 0, new CallBack<BaseResponse>() {
            @Override
            public void onCall(BaseResponse response) {
                if (response.isSuccess())
                    dismiss();
                else
                    Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

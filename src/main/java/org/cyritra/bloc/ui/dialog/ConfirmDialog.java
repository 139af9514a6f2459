/*
 * Builds a dialog with one inflated row per applicant, showing the avatar and rid with an agree
 * button. Agreeing calls CommonUtils.answerMic with the token, uid, room, the applicant's rid and
 * 1. The callback then either removes that row or toasts the server's message. The close button
 * only dismisses; nothing here reloads the list from the server.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.VLiveRoleInfoResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;

/**
 * The anchor's list of the roles asking for its mic. Agreeing puts the role on the mic (the room
 * learns it from the server's mic event) and takes its line off the list.
 */
public class ConfirmDialog extends Dialog {
    private final Context context;
    private final String token;
    private final String uid;
    private final String room;
    private final LinearLayout list;

    public ConfirmDialog(Context context, int theme, List<VLiveRoleInfoResult> applicants, String token, String uid, String room) {
        super(context, theme);
        this.context = context;
        this.token = token;
        this.uid = uid;
        this.room = room;
        // The content view must be set before findViewById, or the list lookup below would find
        // nothing.
        setContentView(ResUtils.id(context, R.layout.bloc_vlive_mic_apply_dialog));
        list = (LinearLayout) findViewById(ResUtils.id(context, R.id.layout_mic_apply_list));
        for (VLiveRoleInfoResult applicant : applicants)
            addLine(applicant);
        findViewById(ResUtils.id(context, R.id.img_close_mic_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void addLine(final VLiveRoleInfoResult applicant) {
        // Inflated with the list as parent but not attached, so the row gets LinearLayout params;
        // addLine attaches it at the end.
        final View line = LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_vlive_mic_apply_item), list, false);
        ImageLoader.loadImage(applicant.getAvatar(), R.drawable.bloc_vlive_avatar_defalut_head,
                (ImageView) line.findViewById(ResUtils.id(context, R.id.img_apply_head)));
        ((TextView) line.findViewById(ResUtils.id(context, R.id.txt_apply_name))).setText(applicant.getRid());
        line.findViewById(ResUtils.id(context, R.id.txt_apply_agree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row view is captured, so success removes exactly this applicant's line even
                // after other lines were removed.
                CommonUtils.answerMic(token, uid, room, applicant.getRid(), 1, new CallBack<BaseResponse>() {
                    @Override
                    public void onCall(BaseResponse response) {
                        // On failure the line stays, so the anchor can tap agree again.
                        if (response.isSuccess())
                            list.removeView(line);
                        else
                            Toast.makeText(context, response.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        list.addView(line);
    }
}

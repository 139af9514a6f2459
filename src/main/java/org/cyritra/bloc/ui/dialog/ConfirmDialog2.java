/*
 * Shows one message in a dialog whose single button just closes it. A null or empty message, as
 * StringUtils.isEmpty judges it, falls back to the invite-mic tip string.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * A notice with one confirm button: the message, or when it is empty the anchor's invitation to
 * the mic.
 */
public class ConfirmDialog2 extends Dialog implements View.OnClickListener {

    public ConfirmDialog2(Context context, int theme, boolean cancelable, String message) {
        super(context, theme);
        setContentView(ResUtils.id(context, R.layout.bloc_vlive_confirm_dialog_layout));
        // With cancelable false, the back key does not close the dialog, which leaves the confirm
        // button as the way out.
        setCancelable(cancelable);
        ((TextView) findViewById(ResUtils.id(context, R.id.txt_confirm_message))).setText(StringUtils.isEmpty(message)
                ? context.getString(ResUtils.id(context, R.string.bloc_vlive_invite_mic_tip)) : message);
        findViewById(ResUtils.id(context, R.id.txt_confirm_ok)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered, so every click lands here and closes the dialog.
        dismiss();
    }
}

package org.cyritra.bloc.ui.dialog;

import android.content.Context;

/** The anchor room's notice with one confirm button (the same dialog as ConfirmDialog2). */
public class ConfirmDialog extends ConfirmDialog2 {

    public ConfirmDialog(Context context, int theme, boolean cancelable, String message) {
        super(context, theme, cancelable, message);
    }
}

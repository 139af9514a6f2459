/*
 * Used as the record dialog's cancel listener: when the dialog is cancelled, it shows the "window"
 * float view again for the owner's activity.
 */
package org.cyritra.bloc.service.floatview;

import android.content.DialogInterface;

import org.cyritra.bloc.BlocManager;

class FloatDialogCancelListener implements DialogInterface.OnCancelListener {
    final WindowFloatView owner;

    FloatDialogCancelListener(WindowFloatView owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        BlocManager.showFloatView(owner.activity, "window");
    }
}

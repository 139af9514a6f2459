/*
 * Handles taps on the dialog's root layout: it hides the keyboard for the edit field, then
 * dismisses, which saves the typed text for the current target.
 */
package org.cyritra.bloc.usercenter.widget;

import android.view.View;

import org.cyritra.bloc.utils.CommonUtils;

class RootClickListener implements View.OnClickListener {

  final CommentDialog dialog;

  RootClickListener(CommentDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    CommonUtils.hideKeyboard(dialog.activity, dialog.editText);
    dialog.dismiss();
  }
}

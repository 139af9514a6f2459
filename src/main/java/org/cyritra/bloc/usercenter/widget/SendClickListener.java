/*
 * Handles the send tap. If the trimmed text is empty, it only shows a toast. Otherwise it hides
 * the keyboard, gives the name, description and content to the listener if one is set, and clears
 * the saved text and target.
 */
package org.cyritra.bloc.usercenter.widget;

import android.view.View;
import android.widget.Toast;

import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.StringUtils;

class SendClickListener implements View.OnClickListener {

  final CommentDialog dialog;

  SendClickListener(CommentDialog dialog) {
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    String content = dialog.editText.getText().toString().trim();
    if (StringUtils.isEmpty(content)) {
      Toast.makeText(dialog.activity, "请输入内容", Toast.LENGTH_SHORT).show();
    } else {
      CommonUtils.hideKeyboard(dialog.activity, dialog.editText);
      if (dialog.listener != null) {
        dialog.listener.onSend(dialog.name, dialog.description, content);
      }
      dialog.clear();
    }
  }
}

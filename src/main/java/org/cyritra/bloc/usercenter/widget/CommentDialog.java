/*
 * One shared comment input dialog: getInstance creates it once, and reset drops it. Callers set a
 * name, description and listener, then show. Dismissing saves the trimmed text with the target it
 * was typed for, and the next show restores that text only if both targets match. Sending calls
 * the listener and then clear.
 */
package org.cyritra.bloc.usercenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;

public class CommentDialog extends Dialog {

  /**
   * Later activities passed to getInstance are ignored until reset sets this back to null.
   */
  private static CommentDialog instance;
  private FrameLayout rootLayout;
  Activity activity;
  EditText editText;
  private TextView sendView;

  CommentListener listener;
  String name;
  String description;
  private String savedText;

  private String lastName;
  private String lastDescription;

  private CommentDialog(Activity context) {
    super(context);
    this.activity = context;
    initWindow();
  }

  public static CommentDialog getInstance(Activity activity) {
    if (instance == null) {
      // The second null check inside the lock stops two threads from both building a dialog.
      synchronized (CommentDialog.class) {
        if (instance == null) {
          instance = new CommentDialog(activity);
        }
      }
    }
    return instance;
  }

  public static void reset() {
    instance = null;
  }

  private void initWindow() {
    Window window = getWindow();
    window.setGravity(Gravity.CENTER);
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // requestFeature must come before setContentView; the platform throws if content is already
    // set.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setBackgroundDrawable(new ColorDrawable(0));
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    setContentView(ResUtils.id(activity, R.layout.usercenter_sdk_comment_layout));

    initViews();
  }

  private void initViews() {
    rootLayout = (FrameLayout) findViewById(ResUtils.id(activity, R.id.root));
    rootLayout.setOnClickListener(new RootClickListener(this));

    editText = (EditText) findViewById(ResUtils.id(activity, R.id.usercenter_sdk_comment_edit));
    sendView = (TextView) findViewById(ResUtils.id(activity, R.id.usercenter_sdk_comment_send));
    sendView.setOnClickListener(new SendClickListener(this));
  }

  // Keeps the unsent text so it can be restored for the same target
  private void saveInput() {
    savedText = editText.getText().toString().trim();
    lastName = name;
    lastDescription = description;

    // Because name and description are cleared, a later show restores text only after the caller
    // sets the same target again.
    name = null;
    description = null;
  }

  public CommentDialog setName(String name) {
    this.name = name;
    return this;
  }

  public CommentDialog setListener(CommentListener listener) {
    this.listener = listener;
    return this;
  }

  public void clear() {
    savedText = null;
    lastName = null;
    lastDescription = null;

    name = null;
    description = null;
  }

  public CommentDialog setDescription(String description) {
    this.description = description;
    return this;
  }

  @Override public void dismiss() {
    super.dismiss();
    // Every path through dismiss, including the root tap and a cancel, stores the current text.
    saveInput();
  }

  @Override public void show() {
    super.show();
    // The keyboard is kept hidden while the dialog is built and forced visible on each show, with
    // panning so the field stays in view.
    getWindow().setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    // Example: text typed for name A and description D and then dismissed comes back when the
    // dialog is shown again for A and D. If either value differs, is empty or was never set, the
    // field starts blank.
    if (!StringUtils.isEmpty(lastName) && lastName.equals(name) && !StringUtils.isEmpty(
        lastDescription) && lastDescription.equals(description) && !StringUtils.isEmpty(savedText)) {
      editText.setText(savedText);
    } else {
      editText.setText("");
    }
  }

  public interface CommentListener {

    void onSend(String name, String description, String content);
  }
}

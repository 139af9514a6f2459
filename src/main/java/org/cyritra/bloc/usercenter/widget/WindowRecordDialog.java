/*
 * Record settings dialog with sound and HD switches. Construction sets up a full-screen, untitled,
 * transparent window, loads the layout and reads both switch states from PrefUtils. show then
 * sizes the root layout from the screen dimensions. Confirm passes both switch states to the
 * listener and dismisses. Cancel closes the dialog without calling the listener.
 */
package org.cyritra.bloc.usercenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.ui.widget.SwitchButton;
import org.cyritra.bloc.usercenter.browserwindow.ScreenUtils;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.PrefUtils;
import org.cyritra.bloc.utils.ResUtils;

public class WindowRecordDialog extends Dialog implements View.OnClickListener {

  private Activity activity;
  private LinearLayout root;
  private SwitchButton soundSwitch;
  private SwitchButton hdSwitch;
  private RecordListener listener;

  public WindowRecordDialog(Activity context) {
    super(context);
    this.activity = context;
    init();
  }

  private void init() {
    ImageLoader.init(activity.getApplicationContext());
    Window window = getWindow();
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    // setFlags takes the flags first and the mask second. On KITKAT and later,
    // FLAG_TRANSLUCENT_NAVIGATION is in the mask only, so it is cleared while FLAG_FULLSCREEN is
    // set. Older versions only set FLAG_FULLSCREEN.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN
              | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    } else {
      window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    // requestFeature must come before setContentView, which follows a few lines later.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    window.setBackgroundDrawable(new ColorDrawable(0));
    setCancelable(true);
    setCanceledOnTouchOutside(false);
    setContentView(ResUtils.id(activity, R.layout.bloc_window_record));
    initViews();
  }

  private void initViews() {
    root = (LinearLayout) findViewById(ResUtils.id(activity, R.id.root));
    soundSwitch = (SwitchButton) findViewById(ResUtils.id(activity, R.id.sound_switch));
    hdSwitch = (SwitchButton) findViewById(ResUtils.id(activity, R.id.hd_switch));
    findViewById(ResUtils.id(activity, R.id.sure)).setOnClickListener(this);
    findViewById(ResUtils.id(activity, R.id.cancle)).setOnClickListener(this);

    // Each choice is keyed by the value of roleKey, with the storage path as prefix. Both
    // default to on.
    String soundKey = "record_sound_" + CommonUtils.roleKey(activity);
    boolean soundChecked = PrefUtils.getBoolean(Config.StoragePaths.basePath + soundKey, true);
    soundSwitch.setCheckedImmediately(soundChecked);
    String hdKey = "record_hd_" + CommonUtils.roleKey(activity);
    boolean hdChecked = PrefUtils.getBoolean(Config.StoragePaths.basePath + hdKey, true);
    hdSwitch.setCheckedImmediately(hdChecked);
  }

  public int getWidth() {
    // Uses 45 percent of the longer side, so the result is the same in either orientation: on a
    // 1920x1080 screen, 1920 * 0.45 = 864.
    return (int) ((float) Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) * 0.45);
  }

  public void setListener(RecordListener listener) {
    this.listener = listener;
  }

  public int getHeight() {
    // Uses half the shorter side: 1080 * 0.5 = 540 on the same screen.
    return (int) ((float) Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) * 0.5);
  }

  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == ResUtils.id(activity, R.id.sure)) {
      // Confirm reports the switch states before closing; with no listener set, the dialog still
      // closes.
      if (listener != null) {
        listener.onConfirm(soundSwitch.isChecked(), hdSwitch.isChecked());
      }
      dismiss();
    } else if (id == ResUtils.id(activity, R.id.cancle)) {
      // cancel, like the back key on this cancelable dialog, closes without calling the listener.
      cancel();
    }
  }

  @Override public void show() {
    super.show();
    // The root's layout params must be FrameLayout params for this cast. The size is worked out
    // again on every show, so it follows the current screen dimensions.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
    params.width = getWidth();
    params.height = getHeight();
    root.setLayoutParams(params);
  }

  public interface RecordListener {

    void onConfirm(boolean sound, boolean hd);
  }
}

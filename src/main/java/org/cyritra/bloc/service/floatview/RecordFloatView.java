/*
 * The constructor asks RecordUploader for the record init with a RecordFloatInitCallback, and a
 * tap hands a RecordStateListener to RecordStateUtil. Those callbacks drive the package-private
 * helpers below, which toggle the timer text, the button's selected state and the finished dialog.
 * A tap clears isFinished before each start, so refreshState dismisses RecordVideoDialog only
 * while isFinished is true.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.ui.dialog.RecordVideoDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.PrefUtils;
import org.cyritra.bloc.utils.RecordStateUtil;
import org.cyritra.bloc.utils.RecordUploader;
import org.cyritra.bloc.utils.ResUtils;

/**
 * Float of type "record": a tap starts a screen recording with the last chosen options, or stops
 * the running one; the time shows while it records.
 */
public class RecordFloatView extends BaseFloat {
    TextView timeText;
    boolean isFinished;
    private ImageView recordButton;

    public RecordFloatView(Activity activity) {
        super(activity);
        // Runs in the constructor, before create() builds the views.
        RecordUploader.getInstance(activity).requestRecordInit(new RecordFloatInitCallback(this));
    }

    @Override
    View createLittleView() {
        return View.inflate(activity, ResUtils.id(activity, R.layout.bloc_sdk_record_float_view), null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recordButton = (ImageView) findView(ResUtils.id(activity, R.id.bloc_record_float_btn));
        timeText = (TextView) findView(ResUtils.id(activity, R.id.bloc_record_float_time));
        // The timer starts hidden at 00:00; showPrepared makes it visible.
        resetRecordViews();
    }

    @Override
    protected void onFloatClick(View view) {
        RecordStateUtil recorder = RecordStateUtil.getInstance(activity);
        if (recorder.isRecording()) {
            // The tap ends here, so one tap stops a running recording and never also starts a new
            // one.
            recorder.stopRecord(0);
            return;
        }
        String suffix = CommonUtils.roleKey(activity);
        // Options are stored under keys that end in the role key, so each role keeps its own
        // choice; with nothing stored, both sound and HD default to true.
        boolean sound = PrefUtils.getBoolean(Config.StoragePaths.basePath + "record_sound_" + suffix, true);
        boolean hd = PrefUtils.getBoolean(Config.StoragePaths.basePath + "record_hd_" + suffix, true);
        isFinished = false;
        recorder.startRecord(activity, sound, hd, new RecordStateListener(this));
    }

    void resetRecordViews() {
        timeText.setText("00:00");
        timeText.setVisibility(View.GONE);
    }

    void refreshState() {
        // The selected state follows RecordStateUtil, not a flag kept in this view.
        recordButton.setSelected(RecordStateUtil.getInstance(activity).isRecording());
        if (isFinished)
            RecordVideoDialog.getInstance(context).dismiss();
    }

    void dismissRecordFloat() {
        hide();
    }

    void showPrepared() {
        timeText.setVisibility(View.VISIBLE);
    }

    void hideRecordingUi() {
        timeText.setVisibility(View.GONE);
    }

    void showRecordDone() {
        RecordVideoDialog.getInstance(context).show();
    }
}

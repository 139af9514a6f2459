/*
 * Passes recorder state changes on to RecordFloatView. Cancel, error and file finish all end by
 * resetting the record views and refreshing the state. Prepare shows the prepared state, each time
 * tick updates the time text, and record finish swaps the recording UI for the done UI.
 */
package org.cyritra.bloc.service.floatview;

import android.widget.Toast;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.interfaces.OnRecordStateChangeListener;
import org.cyritra.bloc.ui.dialog.RecordVideoDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.PrefUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.TimeFormat;

class RecordStateListener implements OnRecordStateChangeListener {
    final RecordFloatView window;

    RecordStateListener(RecordFloatView window) {
        this.window = window;
    }

    @Override
    public void onCancle() {
        this.window.resetRecordViews();
        this.window.refreshState();
    }
    @Override
    public void onError(String errstr) {
        // A non-empty message is only shown as a toast; the recording float and the dialog stay
        // open.
        if (!StringUtils.isEmpty(errstr)) {
            Toast.makeText(this.window.context, errstr, Toast.LENGTH_SHORT).show();
        } else {
            // No message means recording is unsupported: close everything and remember it
            Toast.makeText(this.window.context, ResUtils.id(this.window.context, R.string.bloc_record_error_not_support), Toast.LENGTH_SHORT).show();
            this.window.dismissRecordFloat();
            RecordVideoDialog.getInstance(this.window.context).dismiss();
            RecordVideoDialog.release();
            // Writes "0" under a key built from the storage base path and the role key, so the
            // unsupported result is kept per role.
            PrefUtils.write(Config.StoragePaths.basePath + "record_support_" + CommonUtils.roleKey(this.window.context), "0", false);
        }
        this.window.resetRecordViews();
        this.window.refreshState();
    }

    @Override
    public void onPrepared() {
        this.window.showPrepared();
        this.window.refreshState();
    }

    @Override
    public void onTimeUpdate(int secs) {
        this.window.timeText.setText(TimeFormat.format(secs));
    }

    @Override
    public void onRecordFinish() {
        // Hides the recording UI and shows the done UI without the reset and refresh that the
        // other end states perform.
        this.window.hideRecordingUi();
        this.window.showRecordDone();
    }

    @Override
    public void onFileFinish(int finishType, String filePath, String videoName) {
        // The finished flag is set before the reset and refresh calls that follow.
        this.window.isFinished = true;
        this.window.resetRecordViews();
        this.window.refreshState();
    }
}

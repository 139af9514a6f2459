package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.usercenter.widget.WindowRecordDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.PrefUtils;
import org.cyritra.bloc.utils.RecordStateUtil;

/**
 * Starts the screen recording with the options confirmed in the dialog, and keeps them as the
 * dialog's choices for next time.
 */
class WindowRecordStarter implements WindowRecordDialog.RecordListener {
    final WindowFloatView window;

    WindowRecordStarter(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onConfirm(boolean sound, boolean hd) {
        String suffix = CommonUtils.roleKey(window.activity);
        PrefUtils.write(Config.StoragePaths.basePath + "record_sound_" + suffix, sound ? "1" : "0", false);
        PrefUtils.write(Config.StoragePaths.basePath + "record_hd_" + suffix, hd ? "1" : "0", false);
        RecordStateUtil.getInstance(window.activity).startRecord(window.activity, sound, hd, new WindowRecordListener(this));
    }
}

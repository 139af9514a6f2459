/*
 * Saves the recording settings for the window floating view in SharedPrefs. onCall casts the
 * callback payload, and applyRecordInit stores seven keys, using the result's values when it
 * reports success and fixed defaults otherwise.
 */
package org.cyritra.bloc.service.floatview;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;
import org.cyritra.bloc.usercenter.entry.RecordInitResult;
import org.cyritra.bloc.utils.ResUtils;

class WindowRecordInitCallback implements CallBack {
    final WindowFloatView window;

    WindowRecordInitCallback(WindowFloatView window) {
        this.window = window;
    }
    public void applyRecordInit(RecordInitResult recordInitResult) {
        // Success needs a non-null result whose isSuccess is true; otherwise every key gets its
        // default, so all seven keys are written either way.
        boolean success = recordInitResult != null && recordInitResult.isSuccess();
        SharedPrefs.putString(this.window.context, "record_default_name", success ? recordInitResult.defualt_name : this.window.context.getString(ResUtils.id(this.window.context, R.string.bloc_record_video_default_title)));
        // Fallbacks are the localized default title, a 3 to 600 length range, rate 0 for both,
        // resolution 0 for cn and 1 for hd.
        SharedPrefs.putInt(this.window.context, "record_min_time_length", success ? recordInitResult.min_time_length : 3);
        SharedPrefs.putInt(this.window.context, "record_max_time_length", success ? recordInitResult.max_time_length : 600);
        SharedPrefs.putInt(this.window.context, "record_rate_cn", success ? recordInitResult.record_rate_cn : 0);
        SharedPrefs.putInt(this.window.context, "record_rate_hd", success ? recordInitResult.record_rate_hd : 0);
        SharedPrefs.putInt(this.window.context, "record_resolution_cn", success ? recordInitResult.record_resolution_cn : 0);
        SharedPrefs.putInt(this.window.context, "record_resolution_hd", success ? recordInitResult.record_resolution_hd : 1);
    }

    @Override
    public void onCall(Object obj) {
        // A payload that is not a RecordInitResult throws ClassCastException; a null payload
        // passes the cast and falls back to the defaults.
        applyRecordInit((RecordInitResult) obj);
    }
}

/*
 * Keeps one saving dialog for the whole process. getInstance builds it with the first caller's
 * context and returns the same object afterwards, until release clears it.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;

/**
 * Tells that the recording float's video is being finished, until the file is done.
 */
public class RecordVideoDialog extends Dialog {
    private static RecordVideoDialog instance;

    private RecordVideoDialog(Context context) {
        super(context);
        setTitle(ResUtils.id(context, R.string.bloc_record_video_saving));
    }

    public static synchronized RecordVideoDialog getInstance(Context context) {
        if (instance == null)
            instance = new RecordVideoDialog(context);
        return instance;
    }

    public static synchronized void release() {
        // Only drops the reference, without dismissing a dialog that is showing; the next
        // getInstance builds a new one with its caller's context.
        instance = null;
    }
}

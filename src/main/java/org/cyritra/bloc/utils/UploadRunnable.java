package org.cyritra.bloc.utils;

import org.cyritra.bloc.R;
import org.json.JSONObject;

/**
 * Runs on the main thread when a record's file has been sent: the server's answer gives the
 * video's address, else the upload failed.
 */
class UploadRunnable implements Runnable {
    final UploadCallback callback;
    final String url;
    String answer;

    UploadRunnable(UploadCallback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    @Override
    public void run() {
        RecordUploader uploader = callback.uploader;
        JSONObject data = null;
        try {
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code", -1) == 0)
                data = json.optJSONObject("data");
        } catch (Exception e) {
            data = null;
        }
        if (data == null || StringUtils.isEmpty(data.optString("url", null))) {
            String desc = uploader.context.getString(ResUtils.id(uploader.context, R.string.bloc_record_upload_fail));
            RecordUploader.notifyUploadFailure(uploader, callback.record.getFilePath(), callback.record, desc);
        } else {
            uploader.notifyUploadSuccess(callback.record, data.optString("url"));
        }
    }
}

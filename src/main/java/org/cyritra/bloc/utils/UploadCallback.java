/*
 * Continues an upload once an upload URL has been requested for a record. An empty URL reports
 * failure for the record's file with a localized message through
 * RecordUploader.notifyUploadFailure. Otherwise the file is uploaded with an UploadRunnable that
 * carries this callback and the URL.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.R;
import org.cyritra.bloc.record.UploadRecord;
import org.cyritra.bloc.interfaces.CallBack;

class UploadCallback implements CallBack {
    final RecordUploader uploader;
    final UploadRecord record;

    UploadCallback(RecordUploader ru, UploadRecord ur) {
        this.uploader = ru;
        this.record = ur;
    }

    @Override
    public void onCall(Object obj) {
        onUploadUrl((String)obj);
    }

    public void onUploadUrl(String url) {
        if (StringUtils.isEmpty(url)) {
            String desc = uploader.context.getResources().getString(ResUtils.id(uploader.context, R.string.bloc_record_upload_fail));
            RecordUploader.notifyUploadFailure(uploader, record.getFilePath(), record, desc);
            return;
        }
        uploader.upload(record.getFilePath(), new UploadRunnable(this, url));
    }
}

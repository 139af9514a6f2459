package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.record.UploadRecord;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server's side of screen recording: the recording settings, and the upload of a recorded
 * video to the address the server hands out. Files go out on the uploader's own thread; the
 * answers come back on the main thread.
 */
public class RecordUploader {
    private static RecordUploader instance;

    Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private CallBack<UploadRecord> uploadCallBack;

    public static synchronized RecordUploader getInstance(Context context) {
        if (instance == null)
            instance = new RecordUploader();
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Asks the server for the recording settings; callBack gets the RecordInitResult, or null. */
    public void requestRecordInit(CallBack callBack) {
        CommonUtils.requestRecordInit(context, new ChainedCallback(this, callBack));
    }

    /** Uploads the record's file; callBack gets the record with its url, or with its error. */
    public void upload(UploadRecord record, CallBack<UploadRecord> callBack) {
        this.uploadCallBack = callBack;
        CommonUtils.requestRecordUploadUrl(context, new UploadCallback(this, record));
    }

    void submit(Runnable runnable) {
        handler.post(runnable);
    }

    /** Sends the file to the runnable's url, then runs it on the main thread with the server's answer. */
    void upload(final String filePath, final UploadRunnable done) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                done.answer = send(filePath, done.url);
                handler.post(done);
            }
        });
    }

    private static String send(String filePath, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            try (InputStream in = new FileInputStream(filePath); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    answer.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            return answer.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    static void notifyUploadFailure(RecordUploader uploader, String filePath, UploadRecord record, String desc) {
        record.error = desc;
        if (uploader.uploadCallBack != null)
            uploader.uploadCallBack.onCall(record);
    }

    void notifyUploadSuccess(UploadRecord record, String url) {
        record.url = url;
        if (uploadCallBack != null)
            uploadCallBack.onCall(record);
    }
}

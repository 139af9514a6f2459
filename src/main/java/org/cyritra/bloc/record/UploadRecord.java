package org.cyritra.bloc.record;

/**
 * A recorded video to upload: its file, and after the upload the address the server keeps it
 * under, or why the upload failed.
 */
public class UploadRecord {
    private final String filePath;
    public String url;
    public String error;

    public UploadRecord(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}

package org.cyritra.bloc.interfaces;

/**
 * Told the states of a screen recording.
 */
public interface OnRecordStateChangeListener {
    void onPrepared();

    void onTimeUpdate(int seconds);

    void onFileFinish(int finishType, String filePath, String videoName);

    void onCancle();

    void onError(String msg);

    void onRecordFinish();
}

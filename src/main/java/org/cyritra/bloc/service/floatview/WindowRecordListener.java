/*
 * Reacts to screen-recording state changes for the WindowFloatView reached through
 * WindowRecordStarter. It swaps the float between the recording bar and the icon, updates the time
 * text, and opens a finished video in BrowserWindow page 2. Finish, cancel and error each end with
 * showIcon and isIdle = true, which lets onFloatClick act on taps again.
 */
package org.cyritra.bloc.service.floatview;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.interfaces.OnRecordStateChangeListener;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.utils.TimeFormat;

class WindowRecordListener implements OnRecordStateChangeListener {
    final WindowRecordStarter owner;

    WindowRecordListener(WindowRecordStarter owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared() {
        Logger.debug("onPrepared");
        owner.window.showRecording();
    }

    @Override
    public void onTimeUpdate(int duration) {
        // duration goes straight to TimeFormat; showRecording starts the text at 00:00.
        owner.window.timeText.setText(TimeFormat.format(duration));
    }

    @Override
    public void onFileFinish(int finishType, String filePath, String videoName) {
        Logger.debug("onFileFinish");
        // The file is scanned into the gallery. Unlike cancel and error, this path does not call
        // showFloatView.
        owner.window.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(filePath))));
        BrowserWindow.getInstance(owner.window.activity).openPage(2, filePath, videoName);
        owner.window.showIcon();
        owner.window.isIdle = true;
    }

    @Override
    public void onCancle() {
        BlocManager.showFloatView(owner.window.activity, "window");
        owner.window.showIcon();
        owner.window.isIdle = true;
    }

    @Override
    public void onError(String reason) {
        // The reason string is shown to the user as given, and the float view is then restored.
        Toast.makeText(owner.window.activity, reason, Toast.LENGTH_SHORT).show();
        BlocManager.showFloatView(owner.window.activity, "window");
        owner.window.showIcon();
        owner.window.isIdle = true;
    }

    @Override
    public void onRecordFinish() {
    }
}

/*
 * Downloads one image on a background thread, then hands the result to the WebController. On
 * success the controller shares the title, text, link and saved file; on failure it is told so.
 * Afterwards the thread clears the controller's loading flag and hides the progress view if page
 * progress has reached 100.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.View;

import java.io.File;

import org.cyritra.bloc.config.Config.StoragePaths;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.utils.PrefUtils;

class DownloadThread extends Thread {
    final WebController controller;
    final File imageFile;
    final String sourceUrl;
    final String shareTitle;
    final String shareText;
    final String shareLink;

    DownloadThread(WebController webController, File file, String url,
                   String title, String text, String link) {
        controller = webController;
        imageFile = file;
        sourceUrl = url;
        shareTitle = title;
        shareText = text;
        shareLink = link;
    }

    @Override
	public void run() {
        // Makes sure the storage image directory exists before the download writes the file.
        if (!PrefUtils.exists(StoragePaths.imageDir)) {
            PrefUtils.mkdirs(
                    StoragePaths.imageDir);
        }
        if (PrefUtils.download(imageFile.getPath(),
                LoginChecker.encodeUrl(sourceUrl)))
            controller.shareWithImage(shareTitle, shareText, shareLink,
                    imageFile);
        else
            controller.onImageDownloadFailed();
        // Cleared after either outcome, so a failed download also ends the loading state.
        controller.loading = false;

        if (controller.progress == 100) {
            controller.setProgressVisibility(View.GONE);
        }
    }
}

/*
 * Picks a share route when run. Inside UserCenterActivity the controller's shareHost shares the
 * content, and a "spread" share type goes through ShareManager. Any other case uses the system
 * share with the title, "title text" as body and the image file.
 */
package org.cyritra.bloc.usercenter.general;

import java.io.File;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.utils.ShareManager;

class ShareTask implements Runnable {
    final WebController controller;
    final ShareContent content;
    final String title;
    final String text;
    final File imageFile;

    ShareTask(WebController webController, ShareContent shareContent,
              String shareTitle, String shareText, File file) {
        controller = webController;
        content = shareContent;
        title = shareTitle;
        text = shareText;
        imageFile = file;
    }

    @Override
    public void run() {
        if (controller.activity instanceof UserCenterActivity) {
            controller.shareHost.share(content,
                    controller);
        } else if (controller.shareType != null
                && controller.shareType.equals("spread")) {
            ShareManager.getInstance().share(controller.activity,
                    content, controller);
        } else {
            LoginChecker.shareBySystem(controller.activity,
                    "", title, title + " " + text, imageFile);
        }
    }
}

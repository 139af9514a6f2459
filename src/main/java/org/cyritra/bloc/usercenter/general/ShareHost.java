/*
 * Shares from the full-screen page through CommonUtils.share. When the content already carries an
 * image path or address, the share starts at once. Otherwise the web view is drawn into a bitmap
 * on the calling thread and written as a PNG on a background thread. ShareImageCallback then
 * receives the file path, or null if writing failed, together with the runnable that starts the
 * share.
 */
package org.cyritra.bloc.usercenter.general;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.cyritra.bloc.config.Config.StoragePaths;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.PrefUtils;

/**
 * The full-screen page's shares: a share without an image gets a picture of the page, then the
 * user picks the platform on the share panel.
 */
class ShareHost {
    final UserCenterActivity owner;

    ShareHost(UserCenterActivity owner) {
        this.owner = owner;
    }

    void share(final ShareContent content, final WebController controller) {
        Runnable post = new Runnable() {
            @Override
            public void run() {
                CommonUtils.share(owner, content, true, 0, controller);
            }
        };
        if (content.getImagePath() != null || content.getImageUrl() != null) {
            post.run();
            return;
        }
        // Width and height are raised to at least 1 because createBitmap rejects a zero size, as
        // for a view not yet laid out.
        final Bitmap page = Bitmap.createBitmap(Math.max(1, controller.webView.getWidth()),
                Math.max(1, controller.webView.getHeight()), Bitmap.Config.RGB_565);
        controller.webView.draw(new Canvas(page));
        final ShareImageCallback callback = new ShareImageCallback(this, content, post);
        new Thread() {
            @Override
            public void run() {
                PrefUtils.mkdirs(StoragePaths.imageDir);
                // The millisecond timestamp gives each capture its own file name.
                File file = new File(StoragePaths.imageDir, "page_" + System.currentTimeMillis() + ".png");
                try (OutputStream out = new FileOutputStream(file)) {
                    page.compress(Bitmap.CompressFormat.PNG, 100, out);
                    callback.onCall(file.getPath());
                } catch (IOException e) {
                    callback.onCall(null);
                }
            }
        }.start();
    }
}

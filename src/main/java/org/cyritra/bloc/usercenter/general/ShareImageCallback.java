package org.cyritra.bloc.usercenter.general;

import android.os.Looper;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;

/**
 * Sets the prepared image path on the share content and runs the callback on the main thread.
 */
class ShareImageCallback implements CallBack {
    final ShareHost host;
    final ShareContent shareContent;
    final Runnable callback;

    ShareImageCallback(ShareHost shareHost, ShareContent content, Runnable call) {
        host = shareHost;
        shareContent = content;
        callback = call;
    }

    @Override
    public void onCall(Object obj) {
        // obj must be a String or null, otherwise the cast throws.
        onImagePrepared((String) obj);
    }

    public void onImagePrepared(String path) {
        shareContent.setImagePath(path);
        // The callback runs inline on the main thread. From any other thread, it is posted to the
        // owner's handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            callback.run();
        } else {
            host.owner.handler.post(callback);
        }
    }
}

/*
 * Shares a title, text, link and optional image to one of four social platforms through a single
 * UMSocialService. share builds the share content from a ShareContent and sets it on the service.
 * It then posts to the platform picked by number and passes the completion code to the listener
 * together with that number.
 */
package org.cyritra.bloc.utils;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;

import java.io.File;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;

/**
 * Shares through the share SDK. Platforms by number: 0 WeChat, 1 WeChat Moments, 2 QQ, 3 Weibo.
 */
public class ShareManager {
    /**
     * Index order is the platform number a ShareContent carries, so content.getPlatform() must be
     * 0 to 3.
     */
    public static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA};
    private static ShareManager instance;
    /**
     * One service for the manager's lifetime; each share replaces the media that the previous
     * share set.
     */
    private final UMSocialService service = UMServiceFactory.getUMSocialService("org.cyritra.bloc.share");

    public static synchronized ShareManager getInstance() {
        if (instance == null)
            instance = new ShareManager();
        return instance;
    }

    /** Posts the content to its platform; the listener, if any, hears the SDK's answer. */
    public void share(Activity activity, ShareContent content, final OnShareListener listener) {
        final int platform = content.getPlatform();
        CircleShareContent media = new CircleShareContent();
        media.setTitle(content.getTitle());
        media.setShareContent(content.getText());
        media.setTargetUrl(content.getUrl());
        // A local file wins over an image url; with neither, the share carries no image.
        if (!StringUtils.isEmpty(content.getImagePath()))
            media.setShareImage(new UMImage(activity, new File(content.getImagePath())));
        else if (!StringUtils.isEmpty(content.getImageUrl()))
            media.setShareImage(new UMImage(activity, content.getImageUrl()));
        service.setShareMedia(media);
        service.postShare(activity, PLATFORMS[platform], new SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
                // The listener gets the caller's platform number, not the SDK's SHARE_MEDIA,
                // together with the SDK's result code; with a null listener the answer is ignored.
                if (listener != null)
                    listener.onComplete(platform, code);
            }
        });
    }
}

// Stand-in for the Umeng share SDK's service (the share SDK is not rebuilt).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public interface UMSocialService {
    void setShareMedia(Object media);

    void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener);

    void registerListener(SnsPostListener listener);

    SocializeConfig getConfig();
}

// Stand-in for the Umeng share SDK's WeChat Moments content: it keeps what is set.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.UMImage;

public class CircleShareContent {
    public UMImage image;
    public String targetUrl, appWebSite, title, content;

    public void setShareImage(UMImage image) { this.image = image; }
    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }
    public void setAppWebSite(String appWebSite) { this.appWebSite = appWebSite; }
    public void setTitle(String title) { this.title = title; }
    public void setShareContent(String content) { this.content = content; }
}

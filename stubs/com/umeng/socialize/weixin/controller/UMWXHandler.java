// Stand-in for the Umeng share SDK's WeChat handler (WeChat sign-in is not rebuilt): added to the
// SDK, it answers its own request code and signs nobody in.
package com.umeng.socialize.weixin.controller;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    public static final int REQUEST_CODE = 10086;
    public final String appId, appSecret;
    public boolean toCircle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public UMWXHandler setToCircle(boolean toCircle) {
        this.toCircle = toCircle;
        return this;
    }

    public void addToSocialSDK() {
        SocializeConfig.addHandler(REQUEST_CODE, this);
    }

    @Override
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {}
}

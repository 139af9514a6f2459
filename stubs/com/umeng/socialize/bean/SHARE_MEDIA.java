// Stand-in for the Umeng share SDK's platforms (the share SDK is not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, SINA }

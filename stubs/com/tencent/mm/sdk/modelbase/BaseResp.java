// Stand-in for the WeChat SDK's response to an app's request (WeChat is not rebuilt): its result code.
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public int errCode;

    public BaseResp(int errCode) {
        this.errCode = errCode;
    }
}

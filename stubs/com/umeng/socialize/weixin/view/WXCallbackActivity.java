// Stand-in for the Umeng share SDK's WeChat callback screen (WeChat is not rebuilt): WeChat starts it
// with its answer, whose result code the stand-in reads from the extra "errCode" and hands to onResp.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXCallbackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("errCode")) onResp(new BaseResp(getIntent().getIntExtra("errCode", 0)));
    }

    public void onResp(BaseResp baseResp) {}
}

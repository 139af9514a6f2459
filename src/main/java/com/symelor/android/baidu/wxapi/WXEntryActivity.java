/*
 * Entry activity for the com.tencent.mm SDK callback: after the WXCallbackActivity superclass
 * runs, it forwards create and destroy to BlocWXEntryActivity, and it closes itself on any
 * response, whatever the result.
 */
package com.symelor.android.baidu.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import org.cyritra.bloc.third.wxapi.BlocWXEntryActivity;

public class WXEntryActivity extends WXCallbackActivity 
{	
    @Override
	public void onResp(BaseResp baseResp) {
        finish();
    }
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BlocWXEntryActivity.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BlocWXEntryActivity.onDestroy(this);
	}
}

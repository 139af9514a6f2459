/*
 * Hosts a web view that shows either a numbered page or a given URL, chosen by the "action" and
 * "param" extras of the launching intent. A close button finishes the activity. The layout and
 * view ids are looked up by name at runtime. The running instance sits in a static field from
 * onCreate until onDestroy, so other code can call showTmPage on it.
 */
package com.symelor.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.tm.sdk.webview.TMWebView;

public class UnicomActivity extends Activity {
	private TMWebView tmWebView;
	public static UnicomActivity instace = null;
	
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Published before any page loads so static callers see the live instance; onDestroy
		// clears it again.
		instace = this;
		setContentView(getLayoutResource(this, "unicom_network"));
		
		Intent intent = this.getIntent();
		String action = intent.getExtras().getString("action");
		// An action other than showPage or openUrl leaves tmWebView unassigned and loads nothing.
		if(action.equals("showPage")){
			int param = intent.getExtras().getInt("param");
			tmWebView = (TMWebView) findViewById(getIdResource(this, "webViewtm"));
			showTmPage(param);
		}else if(action.equals("openUrl")){
			String param = intent.getExtras().getString("param");
			tmWebView = (TMWebView) findViewById(getIdResource(this, "webViewtm"));
			openTmUrl(param);
		}
		
		ImageView closeBtn = (ImageView) findViewById(getIdResource(this, "close_top"));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	public static int getIdResource(Context context,String name)
	{
		// getIdentifier returns 0 when this package has no resource of that name and type.
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
	
	public static int getLayoutResource(Context context,String name)
	{
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}
	
	@Override
	public void onDestroy() {
		// Cleared before the superclass call, so static callers stop reaching an activity that is
		// being destroyed.
		instace = null;
		super.onDestroy();
	}
	
	// pages 1001-1003 are opened through loadAction, anything else loads the default url
	public void showTmPage(int index){
		if(index == 1001
				|| index == 1002
				|| index == 1003)
		{
			tmWebView.loadAction(index);
		}else{
			tmWebView.loadUrl();
		}
	}
	
	public void openTmUrl(String url){
		tmWebView.loadUrl(url);
	}
}

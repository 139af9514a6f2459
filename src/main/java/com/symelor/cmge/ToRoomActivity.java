/*
 * Trampoline activity: reads a crisisaction link from the launching intent and leaves its query
 * string in IDKInterface.goToRoomParamStr for the game to read. It then starts the main activity
 * of the channel build it runs in, chosen by package name, and finishes itself. The static field
 * is the only hand-off, since the new intent carries no extras or data.
 */
package com.symelor.cmge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.symelor.IDKInterface;

//处理 crisisaction://gotoroom 链接，然后启动渠道的主界面
public class ToRoomActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent itOpenUrl = getIntent();
		// A plain launcher intent has no data and a null scheme, so the null test comes first; the
		// scheme match is exact.
		if(itOpenUrl != null
			&& itOpenUrl.getScheme()!=null
			&& itOpenUrl.getScheme().equals("crisisaction")) {
			Uri uriOpenUrl = itOpenUrl.getData();
			String roomString = "";
			if(uriOpenUrl != null && "gotoroom".equals(uriOpenUrl.getHost())) {	//判断是否是gotoroom协议
				Log.d("openurl","gotoroom");
				if(uriOpenUrl.getQuery()!=null) {                              //判断是否有到房间的参数
					roomString = uriOpenUrl.getQuery();
					IDKInterface.goToRoomParamStr = roomString;
				}
			}
		}

		Intent intentSplash = new Intent();
		String strPackageName = getPackageName();
		// The package name is the application id, so this build (com.symelor.android.baidu) takes
		// the case that starts com.symelor.android.baidu.UnityPlayerNativeActivity.
		switch (strPackageName) {
			case "com.symelor.android.dianxin.egame":
				// Some cases start a launcher class from another SDK rather than a
				// UnityPlayerNativeActivity, so that SDK's start screen runs before the game.
				intentSplash.setComponent(new ComponentName(strPackageName, "cn.egame.terminal.paysdk.EgameLaunchActivity"));
				break;
			case "com.symelor.android.yyh":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.yyh.UnityPlayerNativeActivity"));
				break;
			case "com.cmge.symelor.android.vivo":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.vivo.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.wolt":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.unicom.dcLoader.welcomeview"));
				break;
			case "com.symelor.android.nearme.gamecenter":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.nearme.gamecenter.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.cmgeqmqz":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.cmgeqmqz.wxapi.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.f399":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.f399.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.cmge.yy":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.cmge.yy.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.mz":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.mz.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.mzw":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.mzw.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.wdj":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.wdj.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.baidu":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.baidu.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.uc":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.uc.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.pps":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.pps.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.huawei":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.huawei.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.joloplay":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.joloplay.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.mi":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.mi.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.lenovo":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.lenovo.MyActivity"));
				break;
			case "com.symelor.android.prelenovo.lenovo":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.prelenovo.lenovo.MyActivity"));
				break;
			case "com.symelor.android.DL":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.DL.MyActivity"));
				break;
			case "com.symelor.android.sy38":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.sy38.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.sy37":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.sy37.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.sina_wyx":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.sina_wyx.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.kp":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.kp.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.sougou":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.sougou.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.kugou":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.kugou.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.am":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.am.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.guopan":
				// The target class lives under a different package path than the application id;
				// the class name must match the manifest, not the package.
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.xxzhushou.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.ewan":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.ewan.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.android.anzhi":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.android.anzhi.UnityPlayerNativeActivity"));
				break;
			case "com.symelor.cmgeQ":
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.cmgeQ.SplashActivity"));
				break;
			// Unlisted packages fall back to com.symelor.cmge.UnityPlayerNativeActivity. If
			// that class is not declared, startActivity throws ActivityNotFoundException.
			default:
				intentSplash.setComponent(new ComponentName(strPackageName, "com.symelor.cmge.UnityPlayerNativeActivity"));
				break;
		}
		// The target is an explicit component in this same package, and this is an Activity
		// context, so no new-task flag is needed.
		startActivity(intentSplash);
		// Finishing removes this activity from the back stack, so Back from the game does not
		// return to it.
		finish();
	}
}

/*
 * Hosts the Unity player inside a NativeActivity and ties it to BDGameSDK, the ad and analytics
 * pages and the IDKInterface lifecycle hooks. onCreate builds the player and the analytics and ad
 * objects, but attaches the player view and starts SDKInterface only once every permission in
 * allPermissions is granted. Otherwise it requests them, and onRequestPermissionsResult (also
 * re-entered from onRestart) either finishes that start or shows a guide dialog. A static receiver
 * sets isHome when the home key closes system dialogs, and onRestart uses the flag to log in again
 * and restore the float view.
 */
package com.symelor.android.baidu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.ck732093061.Util.Utils;
import com.symelor.AlarmReceiver;
import com.symelor.IDKInterface;
import com.symelor.Util;
import com.symelor.cmge.SDKInterface;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity
{
	/**
	 * Detached until setContentView runs, so its getParent() stays null while permissions are
	 * missing; onRestart uses that as its "game not started yet" test.
	 */
	protected UnityPlayer mUnityPlayer;
	/**
	 * Static, and replaced by init() on each onCreate; onPause and onResume call these without
	 * null checks, so init must run first.
	 */
	private static ActivityAnalytics mActivityAnalytics;
	private static ActivityAdPage mActivityAdPage;
	
	/**
	 * Set in onCreate and used both to register and to unregister homeListenerReceiver.
	 */
	Context context;

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void finishActivity(int requestCode) {
		super.finishActivity(requestCode);
	}

	@Override
	public void finishFromChild(Activity child) {
		super.finishFromChild(child);
	}

	@Override
	public void finishActivityFromChild(Activity child, int requestCode) {
		super.finishActivityFromChild(child, requestCode);
	}

	// Setup activity layout
	@Override protected void onCreate (Bundle savedInstanceState)
	{
		Utils.Show(this);
		// Window features must be requested before any content is added, so this precedes
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Takes the surface away from native code so the UnityPlayer view can draw into the
		// window.
		getWindow().takeSurface(null);
		setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
		getWindow().setFormat(PixelFormat.RGB_565);

		mUnityPlayer = new UnityPlayer(this);
		// Missing setting defaults to true, so the window goes fullscreen unless the player
		// settings say otherwise.
		if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
			getWindow().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN,
								  WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		Intent pushIntent = new Intent(this, AlarmReceiver.class);
	    startService(pushIntent);
	    
		//百度统计初始化
		init();
		
		boolean isGranted = true;
		
		// The first permission not granted ends the loop with isGranted false; all three must pass
		// for the game to start here.
		for (String allPermission : allPermissions) {
			if(ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, allPermission) != PackageManager.PERMISSION_GRANTED){
				isGranted = false;
				break;
			}
		}
		 if(isGranted){
			 setContentView(mUnityPlayer);
			 mUnityPlayer.requestFocus();
			 SDKInterface.init();
			 // getPlatform returns "$duku", so substring(1) passes "duku".
			 IDKInterface.onCreate(SDKInterface.getPlatform().substring(1));
		 }
	     else{
	    	 // The player view stays detached until a later permission check finds everything
	    	 // granted.
	    	 checkAndRequestAllPermissions();
	     }
		
	    context = this;
	    IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	    context.registerReceiver(homeListenerReceiver, homeFilter);
	}
	
	/**
	 * Set by the receiver on the home key and cleared in onRestart; while true, onRestart skips
	 * the permission re-check.
	 */
	public static boolean isHome;
	private static final BroadcastReceiver homeListenerReceiver = new BroadcastReceiver() {		
	    final String SYSTEM_DIALOG_REASON_KEY = "reason";
	    final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
	    
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();

	        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
	            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
	            // Close-dialog broadcasts can arrive without a reason extra, so null is skipped
	            // rather than compared.
	            if (reason != null) {
	                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
	                    isHome = true;	                   	                    
	                    // The float view is hidden when the app leaves by the home key; onRestart
	                    // shows it again.
	                    BDGameSDK.closeFloatView(UnityPlayer.currentActivity);
	                }
	            }
	        }
	    }
	};
    
	static String[] allPermissions = new String[]{//需要获取的相关权限
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.READ_PHONE_STATE
	};
	private static void checkAndRequestAllPermissions() {
		Util.checkAndRequestPermissions(allPermissions);
	}
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case Util.PERMISSION_GRANT_CODE:
				// grantResults is not read beyond the null test: every permission is re-queried
				// with checkSelfPermission, which is why onRestart can pass an empty array.
				if (grantResults != null) {
					boolean need2Guide = false;
					for (String allPermission : allPermissions) {
						if(ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, allPermission) != PackageManager.PERMISSION_GRANTED){
							need2Guide = true;
							break;
						}

					}
					if(need2Guide){//需要指导
						// Rationale is true for a permission that was denied but not marked "don't
						// ask again"; if any such exists, a retry button is offered, otherwise the
						// user can only go to settings.
						boolean isTipEnable = false;
						for (String allPermission : allPermissions) {
							if (ActivityCompat.shouldShowRequestPermissionRationale(UnityPlayer.currentActivity, allPermission)) {
								isTipEnable = true;
								break;
							}
						}

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setIcon(R.drawable.app_icon);
						builder.setTitle("通知");
						// Not cancelable, so back cannot dismiss it and the user must pick a
						// button.
						builder.setCancelable(false);
						builder.setMessage("为了游戏正常运行，请允许访问您的以下权限：");
						builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent();
								// Opens this app's details page in system settings; coming back
								// triggers onRestart, which runs this check again.
								intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								Uri uri = Uri.fromParts("package", getPackageName(), null);
								intent.setData(uri);
								startActivity(intent);
							}
						});
						if(isTipEnable){
							builder.setNegativeButton("重试", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									checkAndRequestAllPermissions();
								}
							});
						}
						builder.show();
					}
					else{
						boolean isGranted = true;
						for (String allPermission : allPermissions) {
							if (ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, allPermission) != PackageManager.PERMISSION_GRANTED) {
								isGranted = false;
								break;
							}
						}

						if(isGranted){
							//权限获取完之后的操作，在此处进行。
							setContentView(mUnityPlayer);
							mUnityPlayer.requestFocus();
							SDKInterface.init();
							IDKInterface.onCreate(SDKInterface.getPlatform().substring(1));
						}
					}
				}
				break;
			default:
				break;
		}
	}
	
    /**
     * Creates the analytics and ad page objects bound to this activity; the ad page close callback
     * does nothing.
     */
    public void init(){
    	mActivityAnalytics = new ActivityAnalytics(this);
    	mActivityAdPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
			@Override
			public void onClose() {
			}
		});    	
    }
	
    @Override
    protected void onStart(){
    	IDKInterface.onStart();
    	super.onStart();
    }
    
	// Quit Unity
	@Override protected void onDestroy ()
	{
		IDKInterface.onDestroy();
		mUnityPlayer.quit();
		super.onDestroy();
		
		if (homeListenerReceiver != null)
			context.unregisterReceiver(homeListenerReceiver);
		
		mActivityAdPage.onDestroy();
		
		// isExited is static and set here, so only the first onDestroy in the process closes the
		// float view and destroys the SDK.
		if (!SDKInterface.isExited)
		{
			BDGameSDK.closeFloatView(UnityPlayer.currentActivity);
			BDGameSDK.destroy();
			SDKInterface.isExited = true;
		}
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
		IDKInterface.onActivityPause();
		mActivityAdPage.onPause();
		mActivityAnalytics.onPause();
		BDGameSDK.onPause(UnityPlayer.currentActivity);
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
		IDKInterface.onActivityResume();
		mActivityAdPage.onResume();
		mActivityAnalytics.onResume();
		BDGameSDK.onResume(UnityPlayer.currentActivity);
	}

	@Override protected void onRestart() {
		super.onRestart();
		// Back from the settings that the guide dialog opened (the home key leaves the dialog up),
		// the permissions are checked again: the game starts once all are granted, else the guide
		// shows again.
		if (mUnityPlayer.getParent() == null && !isHome)
			onRequestPermissionsResult(Util.PERMISSION_GRANT_CODE, allPermissions, new int[0]);
		// After a return from the home key, logs in again if no login has succeeded yet and
		// restores the float view the receiver hid.
		if (isHome) {
			isHome = false;
			if (!SDKInterface.isLogin)
				SDKInterface.login();
			BDGameSDK.showFloatView(UnityPlayer.currentActivity);
		}
	}
	
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to Util, after the superclass has seen it.
		Util.onActivityResult(requestCode, resultCode, data);
	}

	@Override protected void onStop() {
		super.onStop();
		IDKInterface.onStop();
		mActivityAdPage.onStop();
	}
	
	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	// Pass any events not handled by (unfocused) views straight to UnityPlayer
	@Override public boolean dispatchKeyEvent(KeyEvent event)	{ if (event.getAction() == KeyEvent.ACTION_MULTIPLE) return mUnityPlayer.injectEvent(event); return super.dispatchKeyEvent(event); }
	/**
	 * Key and touch events that reach the activity report as handled whatever the player returns.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onTouchEvent(MotionEvent event)			{ return mUnityPlayer.injectEvent(event); }
	@Override public boolean onGenericMotionEvent(MotionEvent event)	{ return mUnityPlayer.injectEvent(event); }
}

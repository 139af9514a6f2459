/*
 * Static bridge between Unity and BDGameSDK. init configures and starts the SDK; on result 0 it
 * installs the session-invalid and account-switch listeners. login, pay and exit post their SDK
 * calls to the UI thread of UnityPlayer.currentActivity. The shared LoginHandler stores the uid
 * used by pay and reports a successful login to the Unity object SdkHandler, while any other
 * result goes through delayLogin. login passes loginHandler, which only init creates, so init has
 * to run first.
 */
package com.symelor.cmge;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.unity3d.player.UnityPlayer;

//百度
public class SDKInterface {
	private static final String handler = "SdkHandler";
	/**
	 * Volatile flag; the activity's onDestroy sets it after destroying the SDK.
	 */
	public static volatile boolean isExited;
	public static boolean isLogin = false;
	static int _serverId;
	static int _roleId;
	public static String payUid;

	/**
	 * Logs out, waits 500 ms on a background thread, then logs in again; login reposts itself to
	 * the UI thread. Any exception, including interruption, ends the attempt silently.
	 */
	public static void delayLogin() {
		new Thread() {
			@Override
			public void run() {
				try {
					BDGameSDK.logout();
					Thread.sleep(500);
					login();
				} catch (Exception e) {
				}
			}
		}.start();
	}
	
	public static void SendMessage(String callBackName, String message) {
		UnityPlayer.UnitySendMessage(handler, callBackName, message);
	}

	/**
	 * Returns false at once; the exit itself happens later, when BDGameSDK calls onGameExit, which
	 * destroys the SDK and ends the process.
	 */
	public static boolean exit() {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				BDGameSDK.gameExit(UnityPlayer.currentActivity, new OnGameExitListener() {

					@Override
					public void onGameExit() {
						BDGameSDK.destroy();
						System.exit(0);
					}                    
				});
			}
		});
		return false;
	}
	
	public static int playerCenterType() {
		return 1;
	}
	
	public static void pay(final String productId, final String itemName, int roleid, final int moneyAmount, final String orderId) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				PayOrderInfo payOrderInfo = new PayOrderInfo();
				payOrderInfo.setProductName(itemName);//设置商品名称
				// The amount is in cents, e.g. 600 charges 6.00; orderId is also sent as the extra
				// info.
				payOrderInfo.setTotalPriceCent(moneyAmount);//设置价格
				payOrderInfo.setCooperatorOrderSerial(orderId);//设置订单号
				payOrderInfo.setExtInfo(orderId);
				// payUid is null until the first successful login.
				payOrderInfo.setCpUid(payUid);//设置百度uid
				String notifyUrl = null;
				BDGameSDK.pay(UnityPlayer.currentActivity, payOrderInfo, notifyUrl, new IResponse<PayOrderInfo>() {
					@Override
					public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
						
					}
				});
			}
		});
	}
	
    public static void init(){
    	
    	loginHandler = new LoginHandler();
    	final BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
		mBDGameSDKSetting.setAppID(0);
		mBDGameSDKSetting.setAppKey("YOUR_BAIDU_APP_KEY");
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		IResponse<Void> sessionInvalidListener = new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
	                // An invalid session sends the player back through login.
	                login();
			}
		};
		BDGameSDK.init(UnityPlayer.currentActivity, mBDGameSDKSetting,  new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				// Only result 0 installs the listeners; any other init result is ignored.
				case 0://初始化成功
					BDGameSDK.setSessionInvalidListener(sessionInvalidListener);
					BDGameSDK.setSuspendWindowChangeAccountListener(UnityPlayer.currentActivity, loginHandler);
					BDGameSDK.getAnnouncementInfo(UnityPlayer.currentActivity);
					break;				
				}
			}
		});
    }
    
    public static void login(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			BDGameSDK.login(UnityPlayer.currentActivity, loginHandler);
    		}
    	});
    }
    
    public static void showPlayerCenter(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			// Runs the logout-and-login cycle, which lets the player switch accounts.
    			delayLogin();
    		}
    	});
    }
    
    private static LoginHandler loginHandler;
    
    /**
     * Used both for login and as the float window's account-switch listener, so a switch reports
     * success to Unity the same way.
     */
    private static class LoginHandler implements IResponse<Void>{
		@Override
		public void onResponse(int resultCode, String resultDesc, Void extraData) {
			switch (resultCode) {
			case 0://登录成功
				payUid = BDGameSDK.getLoginUid();//获取用户
				SendMessage("setUserName", BDGameSDK.getLoginUid());
				SendMessage("onLoginSuccess", BDGameSDK.getLoginAccessToken());
				BDGameSDK.showFloatView(UnityPlayer.currentActivity); //显示悬浮窗        	       				
				isLogin = true;
				break;
			default:
				delayLogin();
				break;
			}
		}
    }

	public static void BindRoleId(int roleId,int serverId){
		_roleId = roleId;
		_serverId = serverId;
	}

	public static void onBack() {

	}

	public static void onStartMainUI() {

	}

	public static void onLeaveMainUI() {

	}

    public static String getPlatform() {
        return "$duku";
    }
	public static void init(Activity act){

	}
}

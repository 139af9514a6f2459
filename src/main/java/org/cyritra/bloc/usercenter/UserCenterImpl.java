/*
 * Holds global state for the user center: game and live settings written into one BlocConfig
 * obtained from BlocManager, plus static fields for the user, token, title and live state. A
 * single instance, created lazily from an application context, answers the entrance-visibility
 * query and the game-over call; everything else is static. onGameCreate ties the parts together by
 * creating that instance and passing the config to BlocManager.init.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.content.Context;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.UserCenter;
import org.cyritra.bloc.interfaces.LiveStateListener;
import org.cyritra.bloc.usercenter.data.UserBase;

@Deprecated
public class UserCenterImpl {
	/**
	 * Fetched once when the class loads, and every config setter below writes into this same
	 * object.
	 */
	private static final BlocConfig userCenterConfig = BlocManager.getBlocConfig();
	/**
	 * Null until getInstance(Context) runs, and null again after recycle.
	 */
	private static UserCenterImpl mInst = null;

	private static UserBase userBase;
	private static LiveStateListener liveStateListener;
	private static String liveTitle;
	private static String mToken;

	private Context context;
	private static boolean changeRoleLiveState = false;
	private static boolean mLiveState = false;


	protected static void setGameId(int gameId) {
		userCenterConfig.setGameId(gameId);
	}

	protected static void setChannelId(String channelId) {
		userCenterConfig.setChannelId(channelId);
	}

	protected static boolean isDebugUrl() {
		return userCenterConfig.isDebugUrlSwitch();
	}

	protected static void setLiveKey(String liveKey) {
		userCenterConfig.setLiveAppKey(liveKey);
	}

	protected static void setLiveSecret(String liveSecret) {
		userCenterConfig.setLiveAppSecret(liveSecret);
	}

	private UserCenterImpl(Context context) {
		this.context = context;
	}

	public static boolean getChangeRoleLiveState() {
		return changeRoleLiveState;
	}

	public static String getChannelId() {
		return userCenterConfig.getChannelId();
	}

	public static int getGameId() {
		return userCenterConfig.getGameId();
	}

	public static String getGameName() {
		return userCenterConfig.getLiveGameName();
	}

	/**
	 * Never creates an instance, so callers must handle null before onGameCreate or after recycle.
	 */
	public static synchronized UserCenterImpl getInstance() {
		return mInst;
	}

	public static UserCenterImpl getInstance(Context context) {
		// Double-checked creation: the outer check skips locking once the instance exists, and the
		// inner check stops two threads that both saw null from each creating one.
		if (mInst == null) {
			synchronized (UserCenterImpl.class) {
				if (mInst == null) {
					// Stores the application context rather than the caller's, so the singleton
					// does not hold on to an Activity.
					mInst = new UserCenterImpl(context.getApplicationContext());
				}
			}
		}
		return mInst;
	}

	public static String getLiveKey() {
		return userCenterConfig.getLiveAppKey();
	}

	public static String getLiveSecret() {
		return userCenterConfig.getLiveAppSecret();
	}

	public static boolean getLiveState() {
		return mLiveState;
	}

	public static LiveStateListener getLiveStateListener() {
		return liveStateListener;
	}

	public static String getLiveTitle() {
		return liveTitle;
	}

	public static UserBase getUserBase() {
		return userBase;
	}

	public static String getmToken() {
		return mToken;
	}

	public static void onGameCreate(Activity activity) {
		UserCenterImpl.getInstance(activity);
		UserCenter.onCreate(activity.getApplicationContext());
		// Values set through the config setters before this call are already in the config passed
		// here.
		BlocManager.init(activity, userCenterConfig);
	}

	public static void recycle() {
		// The next getInstance(Context) then builds a new instance from the context it is given.
		mInst = null;
	}

	public static void setAppKey(String appKey) {
		userCenterConfig.setAppKey(appKey);
	}

	public static void setChangeRoleLiveState(boolean changeRoleLiveState) {
		UserCenterImpl.changeRoleLiveState = changeRoleLiveState;
	}

	public static void setDebug(boolean isDebug) {
		userCenterConfig.setLog(isDebug);
	}

	public static void setDebugURL(boolean isDebugUrl) {
		userCenterConfig.setDebugUrlSwitch(isDebugUrl);
	}

	public static void setGameName(String gameName) {
		userCenterConfig.setLiveGameName(gameName);
	}

	public static void setLiveState(boolean liveState) {
		UserCenterImpl.mLiveState = liveState;
	}

	public static void setLiveStateListener(LiveStateListener liveStateListener) {
		UserCenterImpl.liveStateListener = liveStateListener;
	}

	public static void setLiveTitle(String titile) {
		UserCenterImpl.liveTitle = titile;
	}

	public static synchronized void setSDKEventCallback(ISDKCallBack sdkEventCallBack) {
		BlocManager.setSDKEventCallback(sdkEventCallBack);
	}

	public static void setUserBase(UserBase userBase) {
		UserCenterImpl.userBase = userBase;
	}

	public static void setmToken(String mToken) {
		UserCenterImpl.mToken = mToken;
	}

	public boolean isCloseStatus(String key) {
		// Inverts the entrance check, so true means the entrance for this key is not shown.
		return !BlocManager.isShowEntrance(context, key);
	}

	public final void onGameOver(Activity activity) {
		BlocManager.destroy(activity);
	}

}

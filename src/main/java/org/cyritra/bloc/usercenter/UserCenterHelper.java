/*
 * Static facade that forwards each call to UserCenterImpl or BlocManager, adding only small rules
 * of its own: a default when no instance exists, and a numeric switch that chooses which entrance
 * to show. Calls that need the UserCenterImpl instance depend on it having been created first,
 * which onInit and onGameOver do on demand.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.usercenter.browserwindow.Logger;

@Deprecated
public class UserCenterHelper {

	@Deprecated
	public static boolean isCloseStatus(String key) {
		// The no-argument getInstance returns null until an instance has been created, so before
		// onInit this method reports false.
		UserCenterImpl userCenter = UserCenterImpl.getInstance();
		boolean closeStatus = false;
		if (userCenter != null) {
			// Queries the status once for the log message and once more for the result.
			Logger.log("UserCenterHelper", "key:" + key + " is close ? " + userCenter.isCloseStatus(key));
			closeStatus = userCenter.isCloseStatus(key);
		}
		return closeStatus;
	}

	@Deprecated
	public static void markRefreshSwitch(boolean value) {
		// 此方法已经废弃，不再维护
	}

	@Deprecated
	public static void onGameOver(Activity activity) {
		// Creates the instance if needed before it passes the activity to BlocManager.destroy.
		UserCenterImpl userCenter = UserCenterImpl.getInstance(activity);
		userCenter.onGameOver(activity);
	}

	@Deprecated
	public static void onGamePlaying(Activity activity, int userCenterType) {
		// Type 1 shows the tactic entrance and 0 the match entrance; any other value does nothing.
		if (userCenterType == 1) {
			showTactic(activity);
		} else if (userCenterType == 0) {
			showMatch(activity);
		}
	}


	@Deprecated
	public static void onGameRoleAttr(Activity activity) {
		BlocManager.uploadGameRoleAttr(activity);
	}

	@Deprecated
	public static void onGameRoleMatch(Activity activity) {
		BlocManager.uploadGameRoleMatch(activity);
	}

	@Deprecated
	public static void onInit(Activity activity) {
		// Creates the instance, then initialises UserCenter and BlocManager with the shared
		// config.
		UserCenterImpl.onGameCreate(activity);
	}

	@Deprecated
	public static void onPullNewContext(Activity activity) {
		showSpread(activity);
	}

	@Deprecated
	public static void setAppKey(String appKey) {
		// This setter and the ones below write into the config that onInit passes to
		// BlocManager.init, so values set before onInit are already in that config at init time.
		UserCenterImpl.setAppKey(appKey);
	}

	@Deprecated
	public static void setChannelId(String channelId) {
		UserCenterImpl.setChannelId(channelId);
	}

	@Deprecated
	public static void setDebug(boolean isDebug) {
		UserCenterImpl.setDebug(isDebug);
	}

	@Deprecated
	public static void setDebugURL(boolean isDebugUrl) {
		UserCenterImpl.setDebugURL(isDebugUrl);
	}

	@Deprecated
	public static void setEventObserver(ISDKCallBack sdkEventCallBack) {
		UserCenterImpl.setSDKEventCallback(sdkEventCallBack);
	}


	@Deprecated
	public static void setGameId(int gameId) {
		UserCenterImpl.setGameId(gameId);
	}

	@Deprecated
	public static void setGameName(String gameName) {
		UserCenterImpl.setGameName(gameName);
	}

	@Deprecated
	public static void setLiveKey(String liveKey) {
		UserCenterImpl.setLiveKey(liveKey);
	}

	@Deprecated
	public static void setLiveSecret(String liveSecret) {
		UserCenterImpl.setLiveSecret(liveSecret);
	}

	@Deprecated
	public static void showExtend(Activity activity, String extend, String targetType, String targetId) {
		BlocManager.showEntrance(activity, extend, targetType, targetId);
	}

	@Deprecated
	public static void showMatch(Activity activity) {
		BlocManager.showEntranceMatch(activity);
	}

	@Deprecated
	public static void showProduceAward(Activity activity) {
		BlocManager.showEntranceProduceAward(activity);
	}

	@Deprecated
	public static void showProduceForum(Activity activity, String tag) {
		BlocManager.showEntranceProduceForum(activity, tag);
	}

	@Deprecated
	public static void showProduceZone(Activity activity) {
		BlocManager.showEntranceProduceZone(activity);
	}

	@Deprecated
	public static void showSpread(Activity activity) {
		BlocManager.showEntranceSpread(activity);
	}

	@Deprecated
	public static void showTactic(Activity activity) {
		BlocManager.showEntranceTactic(activity);
	}

}

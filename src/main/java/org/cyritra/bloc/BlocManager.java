/*
 * Static facade that a host game calls for the whole SDK: init copies and checks the
 * configuration, sets the global switches and server URLs and starts the voice SDK, after which
 * the other methods mostly hand work to CommonUtils, BrowserWindow, FloatService,
 * VoiceDictateHolder and SwSdkUtil. The web-page openers share one pattern: each call rebuilds the
 * web parameters from the current role data and passes them with the stored config to
 * BrowserWindow or UserCenterActivity. loginSucceed registers the broadcast receiver, back2Login
 * tears down room, voice and window state but keeps the configuration, and destroy also clears
 * caches and callbacks and unregisters the receiver. State shared across calls lives in static
 * fields: the config, the receiver, the close-radio listener and the game-voice listener list.
 */
package org.cyritra.bloc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.LiveStateListener;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.cyritra.bloc.interfaces.OnFloatListener;
import org.cyritra.bloc.interfaces.OnInviteFriendListener;
import org.cyritra.bloc.interfaces.OnNotifyCloseGameVoiceListener;
import org.cyritra.bloc.interfaces.OnRoomLinkListener;
import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.receiver.ISDKReceiver;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.usercenter.EntranceStore;
import org.cyritra.bloc.usercenter.LiveController;
import org.cyritra.bloc.usercenter.MessageCache;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.browserwindow.RoomCleaner;
import org.cyritra.bloc.usercenter.browserwindow.SharedPrefs;
import org.cyritra.bloc.usercenter.data.FightData;
import org.cyritra.bloc.usercenter.data.FighterFactory;
import org.cyritra.bloc.usercenter.data.ItemComposeFactory;
import org.cyritra.bloc.usercenter.data.RoleStatus;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.data.UserExt;
import org.cyritra.bloc.usercenter.entry.TaskRoleAttr;
import org.cyritra.bloc.usercenter.entry.TaskRoleMatch;
import org.cyritra.bloc.usercenter.entry.TranslateBean;
import org.cyritra.bloc.usercenter.general.LiveActivity;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.view.refresh.LoadViewFactory;
import org.cyritra.bloc.utils.CommonConstants;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ImRoomManager;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.SwSdkUtil;
import org.cyritra.bloc.utils.VoiceDictateHolder;
import org.cyritra.mvchelper.mvc.MVCHelper;
import org.json.JSONException;

public final class BlocManager {
	public static final String TAG = "BlocManager";

	/** 广播Action **/
	public static final String BROADCAST_ACTION = "org.cyritra.bloc";

	/**
	 * Registered on the application context by loginSucceed and unregistered by destroy; null when
	 * no receiver is registered.
	 */
	private static ISDKReceiver receiver;

	/**
	 * Final and filled in place by init through copy, so the instance returned by getBlocConfig
	 * stays the same object across repeated init calls.
	 */
	private static final BlocConfig config = new BlocConfig();

	/**
	 * Single slot: each call to setNotifyCloseRadioLisener replaces the previous listener, and
	 * null disables closeRadio.
	 */
	private static CloseRadioListener closeRadioListener;

	/**
	 * The list holds each registered listener until unRegisterCloseGameVoiceListener removes it;
	 * register skips a listener that is already present.
	 */
	private static ArrayList<OnNotifyCloseGameVoiceListener> closeGameVoiceListeners = new ArrayList<OnNotifyCloseGameVoiceListener>();

	private BlocManager() {
	}

	/** On the application, so that a later login or destroy from another activity finds it. */
	private static void registerReceiver(Activity activity) {
		// Dropping the old receiver first means repeated loginSucceed calls leave one registered
		// receiver, not one per login.
		if (receiver != null)
			activity.getApplicationContext().unregisterReceiver(receiver);
		receiver = new ISDKReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BROADCAST_ACTION);
		activity.getApplicationContext().registerReceiver(receiver, intentFilter);
	}

	/**
	 * Resets the cached role entry so role data from an earlier session is not reused after init;
	 * the write happens only when a non-empty value is stored.
	 */
	private static void clearCachedRoleData(Context context) {
		if (!StringUtils.isEmpty(
				SharedPrefs.getString(context,
						MessageCache.roleCacheKey)))
			SharedPrefs.putString(context, MessageCache.roleCacheKey, "");
	}

	/**
	 * Integer.MIN_VALUE is treated as an unset game id; the three keys only need to be non-null,
	 * so empty strings pass.
	 */
	private static boolean isConfigValid(BlocConfig config) {
		return config.getGameId() != Integer.MIN_VALUE
				&& config.getAppKey() != null
				&& config.getLiveAppKey() != null
				&& config.getLiveAppSecret() != null;

	}

	/**
	 * Fills the four UrlParams slots from the array in order and clears the unused ones: {"a","b"}
	 * sets main and second and nulls third and fourth. A null or empty array clears all four and
	 * returns false; more than four entries leaves the slots as they were and still returns true.
	 */
	private static boolean setPlatformParams(String[] urlServer) {
		if (urlServer != null) {
			switch (urlServer.length) {
			case 0:
				UrlParams.setMainUrl(null);
				UrlParams.setSecondUrl(null);
				UrlParams.setThirdUrl(null);
				UrlParams.setFourthUrl(null);
				return false;
			case 1:
				UrlParams.setMainUrl(urlServer[0]);
				UrlParams.setSecondUrl(null);
				UrlParams.setThirdUrl(null);
				UrlParams.setFourthUrl(null);
				break;
			case 2:
				UrlParams.setMainUrl(urlServer[0]);
				UrlParams.setSecondUrl(urlServer[1]);
				UrlParams.setThirdUrl(null);
				UrlParams.setFourthUrl(null);
				break;
			case 3:
				UrlParams.setMainUrl(urlServer[0]);
				UrlParams.setSecondUrl(urlServer[1]);
				UrlParams.setThirdUrl(urlServer[2]);
				UrlParams.setFourthUrl(null);
				break;
			case 4:
				UrlParams.setMainUrl(urlServer[0]);
				UrlParams.setSecondUrl(urlServer[1]);
				UrlParams.setThirdUrl(urlServer[2]);
				UrlParams.setFourthUrl(urlServer[3]);
				break;
			default:
				break;
			}
			return true;
		} else {
			UrlParams.setSecondUrl(null);
			UrlParams.setMainUrl(null);
			UrlParams.setThirdUrl(null);
			UrlParams.setFourthUrl(null);
		}
		return false;
	}

	/**
	 * Tears down voice, dialog, IM room, browser window, room state and the float window, as
	 * destroy does, but keeps the stored config, caches, SDK callback and broadcast receiver, so
	 * the SDK can be reused after the player logs in again.
	 */
	public static void back2Login(Activity activity) {
		// Records the current live state as the state at role change before the teardown below.
		UserCenterImpl.setChangeRoleLiveState(UserCenterImpl.getLiveState());

		SwSdkUtil.getInstance(activity).destroy();
		VLiveDialog.release();
		ImRoomManager.destroy();
		BrowserWindow.destroy();
		RoomCleaner.clear();
		destroyFloatView(activity);
	}

	public static void cancelListening() {
		VoiceDictateHolder.getInstance().cancelListening();
	}

	public static void closeAudio(Context context) {
		SwSdkUtil.getInstance(context).muteLocalAudioStream(true);
	}

	/**
	 * Does nothing when no listener is set; otherwise the listener runs first and then the VLive
	 * dialog and the "vlive" float view are hidden.
	 */
	public static void closeRadio(Activity activity) {
		if (closeRadioListener != null) {
			closeRadioListener.onCloseRadio();
			hideVLive(activity);
			hideFloatView(activity, "vlive");
		}

	}

	public static IFighter createFighter(Context context) {
		return FighterFactory.create(context);
	}

	public static IItemCompose createItemCompose(Context context) {
		return ItemComposeFactory.create(context);
	}

	/**
	 * Full shutdown: clears entrance, message and user-center caches, drops the SDK callback, then
	 * runs the same teardown as back2Login and finally unregisters the receiver. Calling init
	 * again is needed before the SDK is used afterwards.
	 */
	public static void destroy(Activity activity) {
		CommonUtils.reset();
		EntranceStore.release();
		MessageCache.clear();

		UserCenterImpl.recycle();
		UserCenter.recycle();

		BlocManager.setSDKEventCallback(null);
		UserCenterImpl.setChangeRoleLiveState(UserCenterImpl
				.getLiveState());

		SwSdkUtil.getInstance(activity).destroy();
		VLiveDialog.release();
		ImRoomManager.destroy();
		BrowserWindow.destroy();
		RoomCleaner.clear();
		destroyFloatView(activity);

		if (receiver != null)
			activity.getApplicationContext().unregisterReceiver(receiver);
		// Reset even when it was already null, so a later loginSucceed registers a fresh receiver
		// without trying to unregister a stale one.
		receiver = null;
	}

	/**
	 * 注销全局浮窗
	 */
	public static void destroyFloatView(Activity activity) {
		// Uses getRunningInstance rather than getInstance, so destroying when no float service
		// runs is a no-op.
		FloatService floatService = FloatService.getRunningInstance(activity);
		if (floatService != null)
			floatService.destroy();
	}

	public static void destroyListening() {
		VoiceDictateHolder.getInstance().destroyListening();
	}

	public static void enterTalkRoom(Context context, String token,
			String roomId, int uid) {
		SwSdkUtil.getInstance(context).joinChannel(token, roomId, uid);
	}

	public static void exitRadioRoom(Context context) {
		SwSdkUtil.getInstance(context).leaveChannel();
	}

	public static IFight fight(Context context) {
		return FightData.getInstance(context);
	}

	public static BlocConfig getBlocConfig() {
		return config;
	}

	public static boolean getLiveState() {
		return UserCenterImpl.getLiveState();
	}

	/**
	 * Builds an alternating key/value array for CommonUtils.buildParams: matchId 7, page 1,
	 * pageSize 20 gives {"matchid","7","page","1","pagesize","20"}.
	 */
	public static void getMatchHistory(Activity activity, int matchId,
			int page, int pageSize, CallBack<String> callBack) {
		getMatchHistory(
				activity,
				CommonUtils.buildParams(new String[] { "matchid", String.valueOf(matchId), "page",
						String.valueOf(page), "pagesize",
						String.valueOf(pageSize) }), callBack);
	}

	public static void getMatchHistory(final Activity activity,
			final HashMap<String, String> params, CallBack<String> callBack) {
		CommonUtils.getMatchHistory(activity, params, callBack);
	}

	public static void getMatchTeamInfo(Activity activity,
			HashMap<String, String> params, CallBack<String> callBack) {
		CommonUtils.getMatchTeamInfo(activity, params, callBack);
	}

	/**
	 * Passes null params, so any defaults are left to CommonUtils.getMatchTeamInfo.
	 */
	public static void getMatchTeamInfo(Activity activity,
			CallBack<String> callBack) {
		getMatchTeamInfo(activity, null, callBack);
	}

	/**
	 * Same alternating key/value layout as getMatchHistory, with the three keys matchid, page and
	 * pagesize.
	 */
	public static void getMatchTop(Activity activity, int matchId, int page,
			int pageSize, CallBack<String> callBack) {
		getMatchTop(
				activity,
				CommonUtils.buildParams(new String[] { "matchid", String.valueOf(matchId), "page",
						String.valueOf(page), "pagesize",
						String.valueOf(pageSize) }), callBack);
	}

	public static void getMatchTop(final Activity activity,
			final HashMap<String, String> params, CallBack<String> callBack) {
		CommonUtils.getMatchTop(activity, params, callBack);
	}

	/**
	 * Same matchid/page/pagesize parameter layout as the other match queries, forwarded to the map
	 * overload.
	 */
	public static void getMatchTopTeam(Activity activity, int matchId,
			int page, int pageSize, CallBack<String> callBack) {
		getMatchTopTeam(
				activity,
				CommonUtils.buildParams(new String[] { "matchid", String.valueOf(matchId), "page",
						String.valueOf(page), "pagesize",
						String.valueOf(pageSize) }), callBack);
	}

	public static void getMatchTopTeam(final Activity activity,
			final HashMap<String, String> params, final CallBack<String> callBack) {
		CommonUtils.getMatchTopTeam(activity, params, callBack);
	}

	/**
	 * Unlike the other match queries, sends only page and pagesize, with no matchid key.
	 */
	public static void getMatchUnderway(Activity activity, int page,
			int pageSize, CallBack<String> callBack) {
		getMatchUnderway(
				activity,
				CommonUtils.buildParams(new String[] { "page", String.valueOf(page), "pagesize",
						String.valueOf(pageSize) }), callBack);
	}

	public static void getMatchUnderway(final Activity activity,
			final HashMap<String, String> params, final CallBack<String> callBack) {
		CommonUtils.getMatchUnderway(activity, params, callBack);
	}

	public static boolean getRecordSwitch() {
		return CommonUtils.getRecordSwitch();
	}

	/**
	 * Hard-coded and kept in step with the first field of getVersionDesc.
	 */
	public static int getVersionCode() {
		return 44;
	}

	public static String getVersionDate() {
		return "";
	}

	public static String getVersionDesc() {
		return "v44-2.8.0-20180713-{WX}-{QQ}-{SINA}-{LIVE}-{VLIVE}-{RECORD}-{VOICE}";
	}

	public static String getVersionName() {
		return "2.8.0";
	}

	public static void hideFloatView(Activity activity, String tag) {
		FloatService.getInstance(activity).hide(tag);
	}

	/**
	 * getInstance may create the dialog, so a Dialog is always returned, shown or not; it is
	 * dismissed only when currently showing.
	 */
	public static Dialog hideVLive(Activity activity) {
		Dialog vLiveDialog = VLiveDialog.getInstance(activity);
		if (vLiveDialog.isShowing()) {
			vLiveDialog.dismiss();
		}
		return vLiveDialog;
	}

	/**
	 * BlocManager 初始化方法
	 *
	 * @param activity
	 * @param config
	 *            基本配置信息，gameId、appKey、liveAppKey和liveAppSecret是必传字段
	 */
	public static void init(Activity activity, BlocConfig config) {
		// A null activity throws, while an invalid config only logs and returns, leaving the
		// previously copied config and every global untouched.
		if (activity == null) {
			throw new RuntimeException("Activity不能为null");
		} else if (!isConfigValid(config)) {
			Log.e("bloc", "");
			return;
		}
		// Runs before the config is copied, so even a successful re-init starts without cached
		// role data.
		clearCachedRoleData(activity);

		// Logger needs its context before the config dump on the next line can be written.
		Logger.init(activity.getApplicationContext());
		Logger.logConfig(config.toString());

		BlocManager.config.copy(config);

		// Clears CommonUtils state before the game id, channel id and listeners are set again
		// below.
		CommonUtils.reset();

		/** 设置Log日志信息 **/
		SDKConfig.DEBUG = config.isDebugUrlSwitch();
		if (SDKConfig.DEBUG)
			Toast.makeText(activity, "助手：当前为测试模式", Toast.LENGTH_SHORT)
					.show();

		// The log and refresh switches are copied into SDKConfig here, so changing the BlocConfig
		// after init has no effect on them until init runs again.
		SDKConfig.LOG = config.isLog();
		SDKConfig.REFRESH_SWITCH = config.isRefreshSwitch();

		// The boolean result is ignored; an empty or missing URL list leaves all four server URLs
		// null.
		setPlatformParams(config.getUrlServer());

		CommonUtils.setGameId(config.getGameId());
		CommonUtils.setChannelId(config.getChannelId());
		LoginChecker.setAppKey(config.getAppKey());

		UrlParams.setExtraUrl(null);

		LiveController.init(activity);

		MVCHelper.setLoadViewFractory(new LoadViewFactory());

		ImageLoader.init(activity.getBaseContext());

		// Both requests are sent with null callbacks, so init returns without waiting for their
		// results.
		CommonUtils.requestInitData(activity, null);
		CommonUtils.requestInitState(activity, null);

		// Started last, after the config, URLs and ids are in place.
		SwSdkUtil.getInstance(activity).initSdk();
	}

	/**
	 * Returns a JSON string of game, server, role, channel and level fields, or null on any
	 * failure.
	 */
	public static String initBaseData(Activity activity) {
		String baseData = null;
		try {
			// The cast and any error reading role data are caught by the outer Throwable handler,
			// so callers see null rather than an exception.
			UserBase userBase = (UserBase) userBase(activity);
			try {
				// Arguments alternate key, value; numeric fields are turned into strings by
				// appending an empty string.
				baseData = CommonUtils.buildJson("gameId",
						CommonUtils.getGameId(), "serverId",
						userBase.getServerId(),
						"roleId",
						userBase.getRoleId() + "",
						"roleName",
						userBase.getRoleName(),
						"serverName",
						userBase.getServerName(),
						"channelId",
						CommonUtils.getChannelId() + "",
						"level",
						RoleStatus.getInstance(activity).getLevel()
								+ "",
						"vipLevel",
						RoleStatus.getInstance(activity).getVipLevel()
								+ "",
						"rankLevel",
						RoleStatus.getInstance(activity).getRankLevel()
								+ "");
			} catch (UnsupportedEncodingException e) {
				baseData = null;
				e.printStackTrace();
			} catch (JSONException e) {
				baseData = null;
				e.printStackTrace();
			}
		} catch (Throwable th) {
			th.printStackTrace();
		}
		return baseData;
	}

	/**
	 * 初始化全局浮窗
	 *
	 * @param activity
	 * @param tag
	 */
	public static void initFloatView(Activity activity, String tag, int x,
									 int y, int width) {
		FloatService.getInstance(activity).init(tag, x, y, width);
	}

	public static void initListening(Context context,
			OnVoiceDictateListener onVoiceDictateListener) {
		VoiceDictateHolder.getInstance().initListening(context,
				onVoiceDictateListener);
	}

	/**
	 * Builds the per-page web parameters from the current role data and also pushes them into
	 * CommonUtils as a side effect, so every showEntrance* call refreshes the stored web
	 * parameters.
	 */
	public static Map<String, String> initWebParams(Activity activity) {
		Map<String, String> webLoadGlobalInfo = new HashMap<String, String>();
		UserBase userBase = (UserBase) userBase(activity);

		webLoadGlobalInfo.put("gameId", CommonUtils.getGameId() + "");
		webLoadGlobalInfo.put("serverId", userBase.getServerId() + "");
		webLoadGlobalInfo.put("serverName", userBase.getServerName());
		webLoadGlobalInfo.put("roleId", userBase.getRoleId() + "");
		webLoadGlobalInfo.put("roleName", userBase.getRoleName());

		String channelId = CommonUtils.getChannelId();
		// Falls back to the channel id in the stored config when CommonUtils holds an empty one.
		channelId = StringUtils.isEmpty(channelId) ? getBlocConfig()
				.getChannelId() : channelId;

		webLoadGlobalInfo.put("channelId", channelId);
		webLoadGlobalInfo.put("level", RoleStatus.getInstance(activity)
				.getLevel()
				+ "");
		webLoadGlobalInfo.put("vipLevel",
				RoleStatus.getInstance(activity).getVipLevel() + "");
		webLoadGlobalInfo.put("rankLevel",
				RoleStatus.getInstance(activity).getRankLevel() + "");

		CommonUtils.updateWebParams(activity,
				new WebParamsWrapper(webLoadGlobalInfo));
		return webLoadGlobalInfo;
	}

	public static boolean isInVoiceRoom() {
		return CommonUtils.isInVoiceRoom();
	}

	public static boolean isShowEntrance(Context context, String entranceKey) {
		// Inverts the hidden flag from EntranceStore and logs every query with its key and result.
		boolean isShow = !EntranceStore.getInstance(context).isHidden(entranceKey);
		Logger.log("BlocManager isShowEntrance(...) key = [" + entranceKey + "] isShow = [" + isShow + "]");

		return isShow;
	}

	public static boolean isShowRedPot(Context context, String entranceKey) {
		return MessageCache.getInstance(context).isShowRedPot(entranceKey);

	}

	/**
	 * Reports the login state of the SwSdkUtil voice session.
	 */
	public static boolean isVLivePlaying(Context context) {
		return SwSdkUtil.getInstance(context).isLogin();
	}

	/**
	 * 加入语音房间
	 */
	public static void joinVoiceRoom(Activity activity, int roomType,
			String roomID, String rid, String password) {
		CommonUtils.joinVoiceRoom(activity, roomType, roomID, rid, password);
	}

	/**
	 * 登陆成功后调用，注册广播接收器
	 */
	public static void loginSucceed(Activity activity) {
		// Records the live state at role change before registering the receiver.
		setChangeRoleLiveState();
		registerReceiver(activity);
	}

	/**
	 * Calls each registered listener in order with the same flag; null entries are skipped.
	 */
	public static void notifyCloseGameVoice(boolean isCloseGameVoice) {
		for (int i = 0; i < closeGameVoiceListeners.size(); i++) {
			OnNotifyCloseGameVoiceListener listener = closeGameVoiceListeners
					.get(i);
			if (listener != null) {
				listener.closeVoice(isCloseGameVoice);
			}
		}
	}

	/**
	 * 通知金币变化
	 */
	public static void notifyGoldChanged(int source, int target) {
		CommonUtils.notifyGoldChanged(source, target);
	}

	/**
	 * 转发 onActivityResult 结果
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		CommonUtils.onActivityResult(requestCode, resultCode, data);
	}

	public static void openAudio(Context context) {
		SwSdkUtil.getInstance(context).muteLocalAudioStream(false);
	}

	public static void registerCloseGameVoiceListener(
			OnNotifyCloseGameVoiceListener listener) {
		// contains uses equals, so the same listener registered twice is notified once.
		if (!closeGameVoiceListeners.contains(listener))
			closeGameVoiceListeners.add(listener);
	}

	/**
	 * 监听好友邀请按钮点击事件
	 */
	public static void registerInviteFriendClickListener(
			OnInviteFriendListener listener) {
		CommonUtils.setInviteFriendListener(listener);
	}

	public static void registerRoomLinkClickListener(
			OnRoomLinkListener roomLinkListener) {
		CommonUtils.setRoomLinkListener(roomLinkListener);
	}

	public static void sendRoomLink(Activity activity, String code) {
		CommonUtils.sendRoomLink(activity, code);
	}

	public static void setBindFloatScene(Activity activity, int index) {
		CommonUtils.setBindFloatScene(activity, index);
	}

	@Deprecated
	public static void setChangeRoleLiveState() {
		UserCenterImpl.setChangeRoleLiveState(UserCenterImpl
				.getLiveState());
	}

	public static void setNotifyCloseRadioLisener(
			CloseRadioListener closeRadioListener) {
		BlocManager.closeRadioListener = closeRadioListener;
	}

	public static void setOnEntranceListener(OnEntranceListener listener) {
		CommonUtils.setEntranceListener(listener);
	}

	/**
	 * 设置浮窗监听
	 */
	public static void setOnFloatListener(OnFloatListener listener) {
		CommonUtils.setFloatListener(listener);

	}

	/**
	 * 设置录音开关
	 */
	public static void setRecordSwitch(Activity activity, boolean on) {
		CommonUtils.setRecordSwitch(activity, on);
	}

	/**
	 * 设置SDK监听
	 */
	public static void setSDKEventCallback(ISDKCallBack callBack) {
		CommonUtils.setSDKEventCallback(callBack);
	}

	public static void share(Activity activity, ShareContent shareContent,
			boolean isShowMainPanel, int platform, OnShareListener listener) {

		CommonUtils.share(activity, shareContent, isShowMainPanel, platform, listener);
	}

	/**
	 * Defaults: no title, no share content, share button off, not full screen.
	 */
	public static void showEntrance(Activity activity, String url) {
		showEntrance(activity, url, null, null, false);
	}

	/**
	 * Title alone enables the share button with null share content.
	 */
	public static void showEntrance(Activity activity, String url, String title) {
		showEntrance(activity, url, title, null);
	}

	public static void showEntrance(Activity activity, String url, String title,
			String shareContent) {
		showEntrance(activity, url, title, shareContent, true);
	}

	public static void showEntrance(Activity activity, String url, String title,
			String shareContent, boolean isShowShare) {
		showEntrance(activity, url, title, shareContent, isShowShare, false);
	}

	/**
	 * Only a non-null empty url goes through the login check and launches UserCenterActivity; a
	 * null url, such as from the title-only overload, or any non-empty url opens in BrowserWindow.
	 * Both paths pass the same arguments, including freshly built web parameters.
	 */
	public static void showEntrance(Activity activity, String url,
			String title, String shareContent, boolean isShowShare,
			boolean isFullScreen) {

		if (url != null && url.equals("")) {
			LoginChecker.checkLogin(activity, url);

			activity.startActivity(
					UserCenterActivity.newIntent(
							activity,
							url,
							title,
							shareContent,
							isShowShare,
							isFullScreen,
							getBlocConfig().isDebugUrlSwitch(),
							getBlocConfig().getThirdConfig(),
							UserBase.getInstance(activity).getData(),
							CommonConstants.sdkParams,
							RoleStatus.getInstance(activity).getData(),
							UserExt.getInstance(activity).getData(),
							initWebParams(activity),
							getBlocConfig().getShareTypeList(),
							CommonUtils.getExtraConfig(),
							isShowEntrance(activity,
									"webload")));
		} else {
			BrowserWindow.getInstance(activity).openUrl(
							activity,
							url,
							title,
							shareContent,
							isShowShare,
							isFullScreen,
							getBlocConfig().isDebugUrlSwitch(),
							getBlocConfig().getThirdConfig(),
							UserBase.getInstance(activity).getData(),
							CommonConstants.sdkParams,
							RoleStatus.getInstance(activity).getData(),
							UserExt.getInstance(activity).getData(),
							initWebParams(activity),
							getBlocConfig().getShareTypeList(),
							CommonUtils.getExtraConfig(),
							isShowEntrance(activity,
									"webload"));
		}

	}

	/**
	 * Passes a null url, so this overload always takes the BrowserWindow branch of the full
	 * showEntrance.
	 */
	public static void showEntrance(Activity activity, String title,
			boolean isShowShare) {
		showEntrance(activity, null, title, null, isShowShare);
	}

	public static void showEntranceClub(Activity activity) {
		BrowserWindow.getInstance(activity).openClub(
				activity,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(),
				CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));
	}

	public static void showEntranceMatch(Activity activity) {
		// Runs the login check with the "match" key before the page opens.
		LoginChecker.checkLogin(activity,
				"match");
		BrowserWindow.getInstance(activity).openImages(
				activity,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(), CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));
	}

	public static void showEntranceProduceAward(Activity activity) {
		BrowserWindow.getInstance(activity).openFavorites(
				activity,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(), CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));
	}

	public static void showEntranceProduceForum(Activity activity) {
		showEntranceProduceForum(activity, null);
	}

	public static void showEntranceProduceForum(Activity activity, String url) {
		BrowserWindow.getInstance(activity).openLink(
				activity,
				url,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(), CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));
	}

	public static void showEntranceProduceZone(Activity activity) {
		BrowserWindow.getInstance(activity).openVideos(
				activity,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(), CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));
	}

	public static void showEntranceSpread(Activity activity) {
		// The extra true argument is passed only by this opener.
		BrowserWindow.getInstance(activity).openSpread(
				activity,
				true,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(), CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));

	}

	public static void showEntranceTactic(Activity activity) {
		BrowserWindow.getInstance(activity).openTactic(
				activity,
				getBlocConfig().isDebugUrlSwitch(),
				getBlocConfig().getThirdConfig(),
				UserBase.getInstance(activity).getData(),
				CommonConstants.sdkParams,
				RoleStatus.getInstance(activity).getData(),
				UserExt.getInstance(activity).getData(),
				initWebParams(activity),
				getBlocConfig().getShareTypeList(), CommonUtils.getExtraConfig(),
				isShowEntrance(activity, "webload"));

	}

	/**
	 * The float view for the given tag is suppressed while the VLive dialog is on screen;
	 * VLiveDialog.getCurrent returning null counts as not showing.
	 */
	public static void showFloatView(Activity activity, String tag) {
		VLiveDialog vLiveDialog = VLiveDialog.getCurrent();
		boolean isVLiveShow = vLiveDialog != null && vLiveDialog.isShowing();
		if (!isVLiveShow)
			FloatService.getInstance(activity).show(tag);
	}

	public static void showLive(Activity activity, LiveStateListener listener) {
		// While already live, only a toast is shown and the previously stored state listener is
		// kept.
		if (UserCenterImpl.getLiveState()) {
			Toast.makeText(
					activity,
					ResUtils.id(activity,
							R.string.bloc_live_miroro_is_living),
					Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = LiveActivity.newIntent(activity);
			// CLEAR_TOP brings an existing LiveActivity to the top instead of stacking another
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			// The listener is stored only on the branch that starts the live screen.
			UserCenterImpl.setLiveStateListener(listener);
		}
	}

	public static Dialog showVLive(Activity activity) {
		Dialog vLiveDialog = VLiveDialog.getInstance(activity);
		vLiveDialog.show();
		return vLiveDialog;
	}

	public static void showVoiceDictateView(Activity activity,
			OnVoiceDictateListener onVoiceDictateListener) {
		// The listener is set on the holder before the "voiceDictate" float view is shown, so it
		// is in place for that view; the float may still stay hidden while VLive is showing.
		VoiceDictateHolder.listener = onVoiceDictateListener;
		showFloatView(activity, "voiceDictate");
	}

	public static void startListening() {
		VoiceDictateHolder.getInstance().startListening();
	}

	public static void stopListening() {
		VoiceDictateHolder.getInstance().stopListening();
	}

	/**
	 * 翻译
	 * 
	 * @param source
	 *            原文
	 */
	public static void translate(Context context,
			String source, CallBack<TranslateBean> callBack) {
		CommonUtils.translate(context, "", source, callBack);
	}

	public static void unRegisterCloseGameVoiceListener(
			OnNotifyCloseGameVoiceListener listener) {
		// Removes the first entry equal to the listener; unknown listeners are ignored.
		if (closeGameVoiceListeners.contains(listener))
			closeGameVoiceListeners.remove(listener);
	}

	/**
	 * The upload itself runs in BaseService, which is selected by the intent action string.
	 */
	public static void uploadContact(Context context) {
		Intent intent = new Intent(context, BaseService.class);
		intent.setAction("org.cyritra.bloc.action.contact");
		context.startService(intent);
	}

	/**
	 * 更新游戏角色属性
	 */
	public static void uploadGameRoleAttr(final Activity activity) {
		uploadGameRoleAttr(activity, null);
	}

	/**
	 * The task must run on the UI thread: off the main looper it is posted through runOnUiThread
	 * and this method returns before it runs; on the main thread it runs synchronously before
	 * returning.
	 */
	public static void uploadGameRoleAttr(final Activity activity,
			CallBack<TaskRoleAttr> callBack) {
		  UploadRoleAttrTask uploadRoleAttrTask = new UploadRoleAttrTask(
				activity, callBack);

		if (Looper.myLooper() != Looper.getMainLooper()) {
			activity.runOnUiThread(uploadRoleAttrTask);
		} else {
			uploadRoleAttrTask.run();
		}
	}

	@Deprecated
	public static void uploadGameRoleMatch(Context context) {
		uploadGameRoleMatch(context, null);
	}

	@Deprecated
	public static void uploadGameRoleMatch(final Context context,
			final CallBack<TaskRoleMatch> callBack) {
		CommonUtils.uploadGameRoleMatch(context, callBack);
	}

	/**
	 * 上传用户位置信息
	 */
	public static void uploadLbs(Context context) {
		// Same service-dispatch pattern as uploadContact, with the lbs action.
		Intent intent = new Intent(context, BaseService.class);
		intent.setAction("org.cyritra.bloc.action.lbs");
		context.startService(intent);

	}

	/**
	 * userBase, userData and userExt expose the UserBase, RoleStatus and UserExt singletons
	 * through their interfaces; initWebParams casts userBase back to UserBase.
	 */
	public static IUserBase userBase(Context context) {
		return UserBase.getInstance(context);
	}

	public static IUserData userData(Context context) {
		return RoleStatus.getInstance(context);
	}

	public static IUserExt userExt(Context context) {
		return UserExt.getInstance(context);
	}

	public static void voiceDictateCount(String voiceDictateGameRoleId,
			String actionType) {
		// Logs the pair locally before forwarding it to CommonUtils.
		Log.d(TAG, voiceDictateGameRoleId + ",value:" + actionType);
		CommonUtils.voiceDictateCount(voiceDictateGameRoleId, actionType);
	}

	/**
	 * Set through setNotifyCloseRadioLisener and invoked by closeRadio before the VLive dialog and
	 * float view are hidden.
	 */
	public static interface CloseRadioListener {
		void onCloseRadio();
	}
}

/*
 * Builds and runs a voice live-room screen as a LinearLayout. The constructor joins the IM chat
 * room and the voice channel, inflates the room layout, wires the click handlers, and starts
 * token-backed requests for room data and the mic queue. Server events arrive through one inner
 * RoomListener registered with both the chat service and the voice SDK. It updates the header, mic
 * state, the three mic-queue avatars, the chat list and the gift animation queue. Chat history is
 * read from and written to ChatStore under the channel id and a serverId + roleId key. leaveRoom
 * undoes the joins and listener registrations made in initViews.
 */
package org.cyritra.bloc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.LinkedList;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.base.ViewPagerAdapter;
import org.cyritra.bloc.interfaces.AnchorRateListener;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnGoldChangeListener;
import org.cyritra.bloc.interfaces.OnRoomExitListener;
import org.cyritra.bloc.interfaces.VLiveSimpleRoomListener;
import org.cyritra.bloc.interfaces.onCloseKeyBoardListener;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.ui.dialog.ConfirmDialog2;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.ui.widget.ChatMessageAdapter;
import org.cyritra.bloc.ui.widget.GiftPopWindow;
import org.cyritra.bloc.ui.widget.faceview.FacePopWindow;
import org.cyritra.bloc.usercenter.data.RoleStatus;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.usercenter.entry.VLiveGiftControl;
import org.cyritra.bloc.usercenter.entry.VLiveGiftModel;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfCharmPointResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfInOutRoomResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfMicResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfOwnerResult;
import org.cyritra.bloc.usercenter.entry.VLiveRankResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoleInfoResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomInfoResult;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.utils.ChatStore;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.GiftAnimator;
import org.cyritra.bloc.utils.ImRoomManager;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.SwSdkUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import org.cyritra.bloc.widget.CustomViewPager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomView extends LinearLayout implements View.OnClickListener,
		BlocManager.CloseRadioListener, AnchorRateListener, CallBack, OnGoldChangeListener,
		onCloseKeyBoardListener, GiftAnimator.GiftAnimationCallback, ViewPager.OnPageChangeListener,
		SwipeRefreshLayout.OnRefreshListener {
	
	/**
	 * Own role id. It is set from roomInfo's role rid in loadRoomData and updateRoomInfo, and
	 * compared with event role ids in authChange and inviteMc.
	 */
	private String roleId;
	/**
	 * Level required to chat. The send button refuses to send while this exceeds RoleStatus's
	 * level. It comes from the anchor result and is updated by anchorInfoChange.
	 */
	private int roleLevel = 0;
	/**
	 * 1 means followed, 0 means not. The follow button unfollows only when this is 1 and follows
	 * in every other case.
	 */
	int followStatus;
	VLiveAnchorResult anchor;
	String roomToken;
	VLiveGiftControl giftControl;
	private VLiveGiftModel gift;
	/**
	 * 0 lets the user chat; any other value makes sendMessage and sendTextMessage show the gag
	 * toast instead. It is set by updateRoomInfo and onGag.
	 */
	private int gagStatus = 0;
	private int roleType = 0;
	/**
	 * Cleared only when the anchor goes offline, then passed to updateOnlineAvatars so all three
	 * mic slots show the empty placeholder.
	 */
	private LinkedList<VLiveRoleInfoResult> onlineRoleList = new LinkedList<VLiveRoleInfoResult>();
	/**
	 * True when the user is on the mic but may not speak. While true, the mic button only shows a
	 * toast and never unmutes.
	 */
	private boolean micForbidden = false;
	/**
	 * Tracks whether the local stream is unmuted by the user. The mic button and inviteMc keep it
	 * in step with muteLocalAudioStream.
	 */
	private boolean micOpen = false;
	private Handler handler = new Handler();
	/**
	 * While true, receiveGift returns at once, so neither the counter nor the gift display sees
	 * the event.
	 */
	boolean giftPaused = false;
	/**
	 * sendGift issues a request only while this is true and clears it first. A second tap before
	 * it is set true again sends nothing.
	 */
	boolean sendingGiftFlag = true;
	/**
	 * Number of toast gifts waiting for or playing the full-screen animation. receiveGift
	 * increments it and onAnimationEnd decrements it.
	 */
	int pendingGiftCount = 0;
	int mode;
	private ArrayList<View> pageIndicators = new ArrayList<View>();
	/**
	 * Messages currently shown. Its size is the offset onRefresh passes to ChatStore for the next
	 * older page.
	 */
	private LinkedList<Message2> messages = new LinkedList<Message2>();
	private LinearLayout editLayout;	
	private RoomListener roomListener = new RoomListener();
	private ChatMessageAdapter chatAdapter;
	VLiveRoomInfoResult roomInfo;
	/**
	 * JSON string describing the own role. It is attached to outgoing messages and handed to the
	 * chat adapter; authChange rewrites its type and perminfoLst keys.
	 */
	private String roleInfo = null;
	private ArrayList<View> pages = new ArrayList<View>();
	private ViewPagerAdapter pagerAdapter;
	/**
	 * Index of the highlighted page indicator. -1 means none is highlighted, so onPageSelected
	 * skips clearing the old one.
	 */
	private int selectedIndex = 0;

	/**
	 * Created lazily by getFacePopWindow and reused afterwards.
	 */
	private FacePopWindow facePopup;

	private RecyclerView chatList;
	private EditText chatInput;
	private TextView roomNameText;
	private TextView charmText;
	private TextView rateText;
	private TextView audioNumText;
	private TextView anchorNameText;
	private TextView noticeText;
	private TextView weekBtn;
	private TextView allBtn;
	private TextView weekSignText;
	private TextView allSignText;
	FrameLayout mcOnlineLayout;
	private SwipeRefreshLayout chatRefresh;
	LinearLayout editRoot;
	LinearLayout giftLayout;
	CircleImageView onlineAvatarOne;
	CircleImageView onlineAvatarTwo;
	CircleImageView onlineAvatarThree;
	private LinearLayout anchorOnlineLayout;
	private FrameLayout anchorOfflineView;
	private TextView sendMsgBtn;
	private TextView sendGiftBtn;
	View msgContentView;
	private ImageView inviteFriendBtn;
	private CircleImageView anchorHead;
	LinearLayout alreadyOnlineLayout;
	private ImageView talkIconOne;
	private ImageView talkIconTwo;
	private ImageView talkIconThree;
	private ImageView micBtn;
	ImageView followBtn;
	private LinearLayout liveRoomTab;
	private LinearLayout charmRankTab;
	Dialog anchorChangeDialog;
	private CustomViewPager viewPager;
	GiftPopWindow giftPopup;
	VLiveRoomGiftResult roomGift;
	
	Context context;
	
	String roomId, channelId;
	
	private String sessionToken, extraInfo;
	private ImRoomManager chatService;
	SwSdkUtil voiceSdk;
	
	/**
	 * All arguments are stored before initViews, because initViews reads channelId, roomId and
	 * roomInfo. setOnClickListener(null) still marks the view clickable, so taps on empty areas
	 * are consumed here and do not reach views beneath.
	 */
	public LiveRoomView(Context context, String roomId, String channelId,
			String sessionToken, String extraInfo,
			VLiveRoomInfoResult roomInfo) {
		super(context);
		this.context = context;
		this.roomId = roomId;
		this.channelId = channelId;
		this.sessionToken = sessionToken;
		this.extraInfo = extraInfo;
		this.roomInfo = roomInfo;
		initViews();
		setOnClickListener(null);
	}

	/**
	 * Shows the loading dialog, then asks the server to switch to the anchor's room.
	 * ChangeRoomCallBack receives the new channel id and the canSpeak flag to act on the reply.
	 * Any exception is only printed.
	 */
	final void changeRoom(final String token, final String anchorUid, String newChannelId, final boolean canSpeak){
		try {
			VLiveDialog.showLoading(context.getResources().getString(
					ResUtils.id(context, R.string.bloc_vlive_change_room_loading)));
			CommonUtils.requestChangeRoom(context, new ChangeRoomCallBack(this, newChannelId, canSpeak),
					token, anchorUid);
		} catch (Throwable e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null info is ignored. The header fields are filled only when an anchor result is present.
	 * anchorStatus 1 shows the online layout and 0 the offline view; any other value leaves
	 * visibility as it was. When anchorChanged is true, the current adapter is reset before
	 * refreshChatList replaces it with one rebuilt from stored messages.
	 */
	final void updateRoomInfo(VLiveRoomInfoResult info, boolean anchorChanged) {
		
		if (info != null) {
			try {
				roleId = info.getRoleInfoResult().getRid();
				roleLevel = info.getAnchorResult().getRoleLevel();
				
				followStatus = info.getaStatus();
				if (followStatus == 0) {
					followBtn.setImageResource(ResUtils.id(context,
							R.drawable.bloc_vlive_icon_follow));
				} else if (followStatus == 1) {
					followBtn.setImageResource(ResUtils.id(context,
							R.drawable.bloc_vlive_already_followed));
				}
				anchor = info.getAnchorResult();
				if (anchor != null) {
					audioNum = info.getAudioNum();
					roomNameText.setText(info.getRoomTitle());
					// Wraps the count in a fixed literal suffix, unlike audioNumChange, which
					// formats a string resource.
					audioNumText.setText("(" + audioNum
							+ "人在线)");
					
					charmText.setText(StringUtils.formatNumber((int) anchor.getCharm()));
					rateText.setText(StringUtils.formatNumber(anchor.getRate()));
					anchorNameText.setText(anchor.getName());
					ImageLoader.loadImage(anchor.getAvatar(),
							R.drawable.bloc_vlive_avatar_defalut_head, anchorHead);
				}
				
				roleInfo = info.getRoleInfo();
				chatAdapter.setRoleInfo(roleInfo);
				//禁言状态
				gagStatus = info.getRoleInfoResult().getGag();
				roleType = info.getRoleInfoResult().getType();
				
				int anchorStatus = anchor.getAnchorStatus();				
				
				if (anchorStatus == 1) {
					anchorOnlineLayout.setVisibility(View.VISIBLE);
					anchorOfflineView.setVisibility(View.GONE);				
				}else if(anchorStatus == 0){
					anchorOnlineLayout.setVisibility(View.GONE);
					anchorOfflineView.setVisibility(View.VISIBLE);
					
				}
				
				
				if (anchorChanged) {
					chatAdapter.reset();
				}
				refreshChatList();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Maps the flag to the action string the server expects: "1" to follow, "0" to unfollow.
	 * RequestFollowCallBack receives the same flag to handle the reply.
	 */
	private void requestFollow(boolean isFollow) {
		int action = 0;
		if (isFollow) {
			action = 1;
		}
		try {
			CommonUtils.requestFollow(context, new RequestFollowCallBack(this, isFollow),
					roomToken, roomId, action + "");
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}


	

	/**
	 * 发送礼物
	 * 
	 * @param giftResult
	 */
	private void sendGift(final VLiveGiftResult giftResult) {
		// A null result means nothing was picked: it shows a toast and clears the popup's
		// selection instead of calling the server. A non-null result is sent only if
		// sendingGiftFlag allows it.
		try {
			if (giftResult == null) {
				Toast.makeText(context,
						context.getString(ResUtils.id(context, R.string.bloc_vlive_selected_send_gift)), Toast.LENGTH_SHORT)
						.show();
				giftPopup.resetSelection();
			} else {
				if (sendingGiftFlag) {
					sendingGiftFlag = false;
					CommonUtils.sendGift(context,
							new SendGiftCallBack(this, giftResult), roomToken, "" + giftResult.getGiftId(), roomId);

				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 房间配置信息获取
	 * 
	 * @param isOpen
	 */
	private void loadRoomConfig(final boolean isOpen) {
		// The loading dialog appears only when isOpen is true. GiftListChange passes true, so a
		// server-side gift list change reloads the config visibly.
		if (isOpen) {
			VLiveDialog.showLoading(context.getResources().getString(
					ResUtils.id(context, R.string.bloc_vlive_get_room_config)));
		}
		CommonUtils.requestRoomConfig(context,
				new LoadRoomConfigCallBack(this, isOpen), roomToken);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// The gold and keyboard listeners and the close-radio hook are registered first. leaveRoom
		// later clears these through clearRoomListeners and a null close-radio listener.
		ImageLoader.init(context);
		CommonUtils.addGoldChangeListener(this);
		CommonUtils.addCloseKeyBoardListener(this);
		VLiveDialog.reset();
		
		BlocManager.setNotifyCloseRadioLisener(this);
		
		chatService = ImRoomManager.getInstance(context);
		// The listener is set before joinRoom, so callbacks raised by the join already reach
		// RoomListener.
		chatService.setListener(roomListener);
		chatService.joinRoom(channelId, roomInfo.getRoleInfoResult().getRid(), 1);		
		voiceSdk = SwSdkUtil.getInstance(context);
		voiceSdk.registerVLiveRoomListener(roomListener);
		
		// Integer.valueOf throws on a non-numeric rid. The catch keeps the rest of the view
		// building even if the voice join fails.
		try {
			voiceSdk.joinChannel("", channelId,
					Integer.valueOf(roomInfo.getRoleInfoResult().getRid()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		View mainView = LayoutInflater.from(context).inflate(
				ResUtils.id(context, R.layout.bloc_vlive_common_room_layout), null);
		editRoot = (LinearLayout) mainView.findViewById(ResUtils.id(context,
				R.id.layout_edit_root));
				
		anchorOnlineLayout = (LinearLayout) mainView.findViewById(ResUtils.id(
				context, R.id.layout_anchor_status_online));
		anchorOfflineView = (FrameLayout) mainView.findViewById(ResUtils.id(
				context, R.id.img_anchor_offline));
				
		
		audioNumText = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_audio_num));
		msgContentView = mainView.findViewById(ResUtils.id(
				context, R.id.layout_msg_content));
		// One-element array used as a mutable holder, so MsgContentLayoutListener can keep a
		// height between layout passes.
		final int[] contentHeight = new int[1];
		msgContentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new MsgContentLayoutListener(this, contentHeight));
				
		editLayout = (LinearLayout) mainView.findViewById(ResUtils.id(
				context, R.id.layout_edit));

		noticeText = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_notice_message));
		// 初始化房间礼物部分
		giftLayout = (LinearLayout) mainView.findViewById(ResUtils.id(
				context, R.id.layout_gift_root));
				
		followBtn = (ImageView) mainView.findViewById(ResUtils.id(context,
				R.id.img_add_follow));
		followBtn.setOnClickListener(this);
		giftControl = new VLiveGiftControl(giftLayout, context);
		anchorHead = (CircleImageView) mainView.findViewById(ResUtils.id(context,
				(R.id.img_head_anchor)));
		anchorHead.setOnClickListener(this);

		chatRefresh = (SwipeRefreshLayout) mainView
				.findViewById(ResUtils.id(context, R.id.room_chat_swipeLayout));
		chatRefresh.setColorSchemeColors(Color.rgb(41, 131, 207));
		chatRefresh.setOnRefreshListener(this);
		
		mcOnlineLayout = (FrameLayout) mainView.findViewById(ResUtils.id(
				context, R.id.txt_mc_online));
		mcOnlineLayout.setOnClickListener(this);
		
		mainView.findViewById(
				ResUtils.id(context, R.id.layout_top_main)).setOnClickListener(
				this);
		chatList = (RecyclerView) mainView.findViewById(ResUtils.id(
				context, R.id.recyclerView_chat_content));

		roomNameText = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_live_room_name));

		chatInput = (EditText) mainView.findViewById(ResUtils.id(
				context, R.id.edit_chat_message_content));
		sendMsgBtn = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_send_message));
		sendMsgBtn.setOnClickListener(this);

		talkIconOne = (ImageView) mainView.findViewById(ResUtils
				.id(context, R.id.img_head_stop_one));
		talkIconTwo = (ImageView) mainView.findViewById(ResUtils
				.id(context, R.id.img_head_stop_two));
		talkIconThree = (ImageView) mainView.findViewById(ResUtils.id(context,
				R.id.img_head_stop_three));
		sendGiftBtn = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_send_gift));
		sendGiftBtn.setVisibility(View.VISIBLE);
		sendGiftBtn.setOnClickListener(this);
		micBtn = (ImageView) mainView.findViewById(ResUtils.id(context,
				R.id.img_mic));
		micBtn.setOnClickListener(this);

		// VIEWPAGER
		viewPager = (CustomViewPager) mainView
				.findViewById(ResUtils.id(context, R.id.viewpager));
		// Pages are changed by the two tabs in onClick, which call setCurrentItem and load that
		// page's list.
		viewPager.setCanScroll(false);
		// Order matters: onClick casts page 0 to ConvertWeekListView and page 1 to
		// CharmWeekListView.
		pages.add(new ConvertWeekListView(context, roomId));
		pages.add(new CharmWeekListView(context, roomId));
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);

		// 麦序头像列表
		onlineAvatarOne = (CircleImageView) mainView.findViewById(ResUtils.id(
				context, R.id.img_online_one));
		onlineAvatarTwo = (CircleImageView) mainView.findViewById(ResUtils.id(
				context, R.id.img_online_two));
		onlineAvatarThree = (CircleImageView) mainView.findViewById(ResUtils
				.id(context, R.id.img_online_three));

		charmText = (TextView) mainView.findViewById(ResUtils
				.id(context, R.id.txt_charm));
		rateText = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_rate));
		weekBtn = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_week_btn));
		anchorNameText = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_anchor_name));
		mainView.findViewById(
				ResUtils.id(context, R.id.img_mic_offline)).setOnClickListener(
				this);
		weekSignText = (TextView) mainView.findViewById(ResUtils.id(
				context, R.id.txt_week_sign));

		allBtn = (TextView) mainView.findViewById(ResUtils.id(context,
				R.id.txt_all_btn));

		liveRoomTab = (LinearLayout) mainView.findViewById(ResUtils
				.id(context, R.id.btn_live_room));
		liveRoomTab.setOnClickListener(this);

		charmRankTab = (LinearLayout) mainView.findViewById(ResUtils.id(
				context, R.id.btn_charm_rank));
		charmRankTab.setOnClickListener(this);

		alreadyOnlineLayout = (LinearLayout)mainView.findViewById(ResUtils.id(
				context, R.id.layout_already_online));
		allSignText = (TextView) mainView.findViewById(ResUtils
				.id(context, R.id.txt_all_sign));
		inviteFriendBtn = (ImageView) mainView.findViewById(ResUtils.id(
				context, R.id.img_invite_friend));
		inviteFriendBtn.setOnClickListener(this);
		mainView.findViewById(ResUtils.id(context, R.id.img_face)).setOnClickListener(this);
		mainView.findViewById(ResUtils.id(context, R.id.img_close_live_room)).setOnClickListener(this);			
		chatInput.setOnClickListener(this);
		final View rootLayout = mainView.findViewById(ResUtils.id(
				context, R.id.layoutright));
		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new RightLayoutWatcher(this, rootLayout));


		// Runs only after every view is found, because refreshChatList, loadRoomData and the tab
		// click use chatList, the header views and the viewPager. Calling onClick(liveRoomTab)
		// selects the first tab and loads its list as if the user had tapped it.
		refreshChatList();
		loadRoomData();
		onClick(liveRoomTab);
		addView(mainView);		
		getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutWatcher(this));
		
		chatInput.setOnFocusChangeListener(new ChatInputFocusListener(this));
	}
	
	
	/**
	 * Clears the shared keyboard flag only when the input manager is active. Once cleared,
	 * onClick's face and gift branches stop treating the keyboard as open.
	 */
	private void hideKeyboard() {
		try {
			// 隐藏软键盘
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {				
				imm.hideSoftInputFromWindow(chatInput.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				CommonUtils.setKeyboardShowing(false);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * The trimmed input is first checked against two fixed commands, which only show a toast: the
	 * own rid or a fixed version string. Otherwise it is sent trimmed if not gagged and not empty.
	 * The input is cleared in onSendMsg after the service reports the message, not here.
	 */
	private void sendMessage() {
		if ("#id#".equals(chatInput.getText().toString().trim())) {
			Toast.makeText(context,
					"" + roomInfo.getRoleInfoResult().getRid(), Toast.LENGTH_SHORT).show();
		} else if ("#voiceversion#".equals(chatInput.getText().toString().trim())) {
			Toast.makeText(context, "2.1.0", Toast.LENGTH_SHORT).show();
		} else {
			if (gagStatus == 0) {
				if (!"".equals(chatInput.getText().toString().trim())) {
					chatService.sendMessage(chatInput.getText().toString()
							.trim(), null, roleInfo, null, null);
				} else {
					Toast.makeText(
							context,
							context.getString(ResUtils.id(context,
									R.string.bloc_vlive_message_can_not_null)),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context,
						context.getString(ResUtils.id(context, R.string.bloc_vlive_gag)), Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	
	/**
	 * 加载房间数据
	 */
	private void loadRoomData() {
		// Seeds roleId and roleLevel from the constructor's roomInfo so checks work before any
		// server reply. It then starts two token requests, handled by RoomDataCallBack and
		// MicFragment.
		roleId = roomInfo.getRoleInfoResult().getRid();
		roleLevel = roomInfo.getAnchorResult().getRoleLevel();
		
		CommonUtils.requestToken(context, new RoomDataCallBack(this));
		// 获取麦序列表
		loadAnchorInfo();

	}

	/**
	 * 获取表情弹窗
	 * 
	 * @return
	 */
	private FacePopWindow getFacePopWindow() {

		// Built once and bound to chatInput, so picked faces go into the chat input. Focusable is
		// set again on every call.
		if (facePopup == null) {
			facePopup = new FacePopWindow(context);
			facePopup.bindEditText(chatInput);
		}
		facePopup.setFocusable(true);
		return facePopup;
	}
	

	/**
	 * 消息列表的填充
	 */
	private void refreshChatList() {
		// Loads the newest page (offset 0) under the same serverId + roleId key used by
		// receiveChatMsg, onSendMsg, onGag and onRefresh. Each call makes a new layout manager and
		// adapter, so earlier adapter state such as reset is replaced. It then scrolls toward the
		// end.
		try {
			UserBase userbase = (UserBase) BlocManager.userBase(context);
			messages = ChatStore.getInstance().loadMessages(channelId,
					userbase.getServerId() + userbase.getRoleId(), 0);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					context);
			chatList.setLayoutManager(linearLayoutManager);
			chatAdapter = new ChatMessageAdapter(context, messages,
					roomInfo.getRoleInfoResult().getRid(), roomId, roomInfo
							.getAnchorResult().getName(), roomInfo
							.getAnchorResult().getAvatar(), 0);
			chatList.setAdapter(chatAdapter);
			chatList.smoothScrollToPosition(chatAdapter.getItemCount());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	//初始化时加载麦序中数据
	private void loadAnchorInfo() {		
		CommonUtils.requestToken(context, new MicFragment(this));
	}

	/**
	 * Listener count shown in the header, taken from updateRoomInfo.
	 */
	private long audioNum;

	@Override
	public void onCloseRadio() {		
		leaveRoom();		
	}

	/**
	 * Sends with message type "1001", where sendMessage sends null. Only the gag state is checked;
	 * the level limit and empty-text check are not applied.
	 */
	public void sendTextMessage(String text) {
		if (gagStatus == 0) {
			chatService.sendMessage(text, "1001", roleInfo, null, null);
		} else {
			Toast.makeText(context,
					context.getString(ResUtils.id(context, R.string.bloc_vlive_gag)), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 发送礼物选择结果返回
	 */
	public void onGiftSelected(VLiveGiftResult giftResult) {
		sendGift(giftResult);
	}


	/**
	 * 离开房间
	 */
	public void leaveRoom() {
		try {
			// Leaves the chat room before the voice channel, then drops the listeners initViews
			// registered. If exitRoom throws, the steps after it are skipped.
			chatService.exitRoom(channelId);
			voiceSdk.leaveChannel();
			voiceSdk.unregisterVLiveRoomListener();
			BlocManager.setNotifyCloseRadioLisener(null);
			CommonUtils.clearRoomListeners();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onAnimationEnd() {
		// Chains the queued animations. For example, three toast gifts make the count 3 and
		// receiveGift starts the first. The ends then go 3→2 (start), 2→1 (start) and 1→0 (stop),
		// giving three animations in total.
		pendingGiftCount--;
		if (pendingGiftCount > 0) {
			//还有礼物	
			GiftAnimator.startAnimation(context, 0, this, msgContentView);
		}
	}
		
	
	@Override
	public void onAnchorRate(int rate, boolean followed) {
		rateText.setText(StringUtils.formatNumber(rate));
		
		// 0没点亮  1 点亮
		if (!followed) {
			followStatus = 0;
			followBtn.setImageResource(ResUtils.id(context,
					R.drawable.bloc_vlive_icon_follow));
		} else {
			followStatus = 1;
			followBtn.setImageResource(ResUtils.id(context,
					R.drawable.bloc_vlive_already_followed));
		}
	}

	@Override
	public void onCall(Object data) {
		onGiftSelected((VLiveGiftResult) data);
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		// 软键盘弹出时点击表情或礼物只收起键盘
		if (id == ResUtils.id(context, R.id.img_face) || id == ResUtils.id(context, R.id.txt_send_gift)) {
			if (CommonUtils.isKeyboardShowing()) {
				CommonUtils.closeKeyboard();
				return;
			}
		}
		if (id == ResUtils.id(context, R.id.txt_send_message)) {
			hideKeyboard();			
			if (roleLevel > RoleStatus.getInstance().getLevel()) {				
				Toast.makeText(context, String.format(context.getString(ResUtils.id(context, R.string.bloc_vlive_room_level_limit),roleLevel)), Toast.LENGTH_SHORT).show();
			} else {
				sendMessage();
			}

		} else if (id == ResUtils.id(context, R.id.img_mic)) {
			if(micForbidden){				
				Toast.makeText(context, context.getString(ResUtils.id(context, R.string.bloc_vlive_gap_mic)), Toast.LENGTH_SHORT).show();
			}else{
				// Each tap flips micOpen and the local stream mute state together. The icon
				// follows the stream: mic_close right after muting, mic right after unmuting.
				if(micOpen){
					voiceSdk.muteLocalAudioStream(true);
					micOpen = false;
					micBtn.setImageDrawable(context.getResources().getDrawable(ResUtils.id(context, R.drawable.bloc_vlive_mic_close)));
				}else{
					voiceSdk.muteLocalAudioStream(false);
					micOpen = true;
					micBtn.setImageDrawable(context.getResources().getDrawable(ResUtils.id(context, R.drawable.bloc_vlive_mic)));
				}
			}

		} else if (id == ResUtils.id(context, R.id.txt_send_gift)) {
			// Without a loaded room config or with an empty gift list, no popup is built.
			if (roomGift == null || roomGift.getGiftList().size() == 0) {
				Toast.makeText(context, context.getString(ResUtils.id(context, R.string.bloc_vlive_has_no_gift_info)), Toast.LENGTH_SHORT)
						.show();
				return;
			}
			
			//公聊框的宽度
			int widthSendMsg = getWidth() - editRoot.getWidth() - editRoot.getPaddingLeft()
					- editRoot.getPaddingRight();			
			//发送按钮大小
			int sendMsgBtnWidth = sendMsgBtn.getWidth();
			int sendMsgBtnHeight = sendMsgBtn.getHeight();
			int sendGiftBtnWidth = sendGiftBtn.getWidth();
			int sendGiftBtnHeight = sendGiftBtn.getHeight();
			
			giftPopup = new GiftPopWindow(
					context,
					ResUtils.id(context, R.style.bloc_share_dialog),
					roomGift,
					this,
					widthSendMsg, getHeight() - editLayout.getHeight()-DisplayUtils.dip2px(context, 15), sendMsgBtnWidth, sendMsgBtnHeight, sendGiftBtnWidth, sendGiftBtnHeight);

			giftPopup.setFocusable(true);

			giftPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		} else if (id == ResUtils.id(context,
				R.id.img_mic_offline)) {

			CommonUtils.requestToken(context, new SendMessageCallBack(this));
		} else if (id == ResUtils.id(context,
				R.id.txt_mc_online)) {

			CommonUtils.requestToken(context, new ApplyMicCallBack(this));
		}
		else if (id == ResUtils.id(context,
				R.id.img_close_live_room)) {
			hideKeyboard();
			leaveRoom();
		} else if (id == ResUtils.id(context, R.id.img_face)) {
			PopupWindow facePopWindow = getFacePopWindow();
			int popWidth = facePopWindow.getWidth();
			int popHeight = facePopWindow.getHeight();

			int[] viewPos = { 0, 0 };
			// 得到点击按钮的位置
			view.getLocationInWindow(viewPos);
			int viewWidth = view.getWidth() + view.getPaddingLeft();
			// Centres the popup over the button and places it above. For example, a button at
			// x=100 with width 60 (no padding) and a popup width of 400 gives x = 100 + 30 - 200 =
			// -70. y moves up by the popup height and is offset by editRoot's top.
			int x = viewPos[0] + viewWidth / 2 - popWidth / 2;
			int y = viewPos[1] - popHeight + view.getPaddingTop()
					+ editRoot.getTop();
			// 展示出popWindows
			facePopWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
		} else if (id == ResUtils.id(context,
				R.id.edit_chat_message_content)) {
			CommonUtils.setKeyboardShowing(true);
		} else if (id == ResUtils.id(context, R.id.img_add_follow)) {
			// Any status other than 1 counts as not followed, so the tap sends a follow.
			if (followStatus == 1) {
				requestFollow(false);
			} else {
				requestFollow(true);
			}
		} else if (id == ResUtils.id(context, R.id.btn_live_room)) {
			// The two tabs mirror each other: each selects its own button and sign, hides the
			// other's, moves the pager to its page and reloads that page's list.
			weekSignText.setVisibility(View.VISIBLE);
			weekBtn.setSelected(true);
			allBtn.setSelected(false);
			allSignText.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(0);
			((ConvertWeekListView) pages.get(0)).loadWeekList();
		} else if (id == ResUtils.id(context, R.id.btn_charm_rank)) {
			allSignText.setVisibility(View.VISIBLE);
			weekBtn.setSelected(false);
			allBtn.setSelected(true);
			weekSignText.setVisibility(View.INVISIBLE);
			viewPager.setCurrentItem(1);
			((CharmWeekListView) pages.get(1)).loadWeekList();
		} else if (id == ResUtils.id(context,
				R.id.img_head_anchor)) {
			CommonUtils.requestToken(context, new ShowDialogCallBack(this));
		} else if (view.equals(inviteFriendBtn)) {
			VLiveDialog.getInstance((Activity)context).dismiss();
			CommonUtils.showInvite(2, channelId, roomId, null);
		}
	}

	/**
	 * Callback type stored through setOnRoomCloseListener.
	 */
	public interface RoomCloseListener{
		void onRoomClose();
	}

	RoomCloseListener closeListener;


	OnRoomExitListener exitListener;

	/**
	 * One instance serves both the chat service and the voice SDK. Its methods write this view's
	 * fields directly.
	 */
	class RoomListener extends VLiveSimpleRoomListener {
		final LiveRoomView liveRoom = LiveRoomView.this;

		private RoomListener() {
		}

		@Override
		public void anchorInfoChange(VLiveAnchorResult anchorResult) {
			roleLevel = anchorResult.getRoleLevel();
		}

		@Override
		public void mcChange(VLiveMfMicResult mfMicResult) {

		}

		@Override
		public void onAnchorStatus(int status) {
			switch (status) {
			case 1:				

				anchorOnlineLayout.setVisibility(View.VISIBLE);
				anchorOfflineView.setVisibility(View.GONE);
																
				break;
			case 0:
				onlineRoleList.clear();
				updateOnlineAvatars(onlineRoleList);
				alreadyOnlineLayout.setVisibility(View.GONE);
				voiceSdk.muteLocalAudioStream(true);	
				mcOnlineLayout.setVisibility(View.VISIBLE);

				anchorOnlineLayout.setVisibility(View.GONE);
				anchorOfflineView.setVisibility(View.VISIBLE);
				
				break;
			default:
				break;
			}

		}

		@Override
		public void GiftListChange() {
			loadRoomConfig(true);
		}

		@Override
		public void charmChange(int charm) {
			charmText.setText(StringUtils.formatNumber(charm));
			anchor.setCharm(charm);
		}

		@Override
		public void rateChange(int rate) {
			rateText.setText(StringUtils.formatNumber(rate));
			anchor.setRate(rate);
		}

		@Override
		public void audioNumChange(String roomId, long audioNum) {
			if(LiveRoomView.this.roomId.equals(roomId)){				
				audioNumText.setText(String.format(context.getResources()
						.getString(ResUtils.id(context, R.string.bloc_vlive_online_num)), audioNum));
			}
		}

		@Override
		public void authChange(String roleId, int authState, JSONArray array) {
			if (roleId.equals(LiveRoomView.this.roleId)) {
				try {
					roleType = authState;
					JSONObject json = new JSONObject(roleInfo);
					json.put("type", roleType);
					json.put("perminfoLst", array);
					roleInfo = json.toString();
					chatAdapter.setRoleInfo(roleInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void changeCharmPoint(VLiveMfCharmPointResult charmPointResult) {

		}

		@Override
		public void inoutRoom(VLiveMfInOutRoomResult inOutRoomResult) {

		}

		@Override
		public void receiveChatMsg(Message2 message) {
			try {
				UserBase userbase = (UserBase) BlocManager.userBase(context);
				ChatStore.getInstance().saveMessage(channelId, message,
						userbase.getServerId() + userbase.getRoleId());
				message.setExt2(System.currentTimeMillis() + "");
				chatAdapter.addMessage(message,roleInfo);
				chatList.smoothScrollToPosition(chatAdapter.getItemCount());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void transferOwner(VLiveMfOwnerResult ownerResult) {

		}

		@Override
		public void onShotOff(String isOff, String roleId) {

			try {
				if (roleId.equals(roomInfo.getRoleInfoResult().getRid())
						&& isOff.equals("1")) {										
					leaveRoom();
					Toast.makeText(
							context,
							context.getResources().getString(
									ResUtils.id(context, R.string.bloc_vlive_alreay_out_room)), Toast.LENGTH_SHORT)
							.show();

				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onSendMsg(Message2 message) {
			try {
				UserBase userbase = (UserBase) BlocManager.userBase(context);
				ChatStore.getInstance().saveMessage(channelId, message,
						userbase.getServerId() + userbase.getRoleId());
				chatAdapter.addMessage(message, roleInfo);
				chatList.smoothScrollToPosition(chatAdapter.getItemCount());
				chatInput.setText("");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onGag(String roleId, int isGag) {
			try {
				String ownRid = null;
				if (roomInfo != null) {
					ownRid = roomInfo.getRoleInfoResult().getRid();
				}
				if (!StringUtils.isEmpty(ownRid)) {
					if (roleId.equals(ownRid)) {
						gagStatus = isGag;

						String text = gagStatus != 0 ?
								context.getString(ResUtils.id(context,
										R.string.bloc_vlive_not_send_message_by_gag)) : context
										.getString(ResUtils.id(context,
												R.string.bloc_vlive_can_send_message));

						Message2 message = new Message2();
						message.setMsgId("s3");
						message.setUserId("s3");
						message.setType("sysmessage");
						message.setPayload(text);
						UserBase userInfo = (UserBase) BlocManager
								.userBase(context);
						ChatStore.getInstance().saveMessage(channelId,
								message,
								userInfo.getServerId()
										+ userInfo.getRoleId());
						chatAdapter.addMessage(message, roleInfo);
						chatList.smoothScrollToPosition(chatAdapter
								.getItemCount());

					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void talkStatus(int status, String roleId) {

		}

		@Override
		public void rankChanage(LinkedList<VLiveRankResult> rankList) {

		}

		@Override
		public void onExitRoom() {
			handler.post(new ResetAndLogoutRunnable(this));
		}

		@Override
		public void loginOut() {
			handler.post(new ResetRunnable(this));
		}

		@Override
		public void loginImSuccess() {
			if (BrowserWindow.isOpened() && BrowserWindow.getState() == 1) {
				voiceSdk.muteAllRemoteAudioStreams(true);
			} else {
				voiceSdk.muteAllRemoteAudioStreams(false);
			}
		}

		@Override
		public void loginVoiceSuccess() {
			voiceSdk.muteLocalAudioStream(true);
			VLiveDialog.dismissLoading();
		}

		@Override
		public void receivePushMsg(String content) {
			// An empty push hides the notice bar instead of showing blank text.
			if(StringUtils.isEmpty(content)){
				noticeText.setVisibility(View.GONE);
			}else{
				noticeText.setVisibility(View.VISIBLE);
				noticeText.setText(""+content);
			}
		}

		@Override
		public void roomTitleChange(String title) {
			if (!StringUtils.isEmpty(title)) {
				roomNameText.setText(title);
			}
		}

		/**
		 * 切换主播
		 */
		@Override
		public void onAnchorChange(final String uid, final String roomid, String anchorName,
				String anchorImg) {
			if ((anchorChangeDialog == null || !anchorChangeDialog.isShowing())) {
				anchorChangeDialog = new Dialog(
						context,
						ResUtils.id(context,
								R.style.bloc_share_dialog));
				View dialogView = LayoutInflater.from(context).inflate(
						ResUtils.id(context,
								R.layout.bloc_vlive_anchor_change_tip_layout),
						null);
				CircleImageView img = (CircleImageView) dialogView
						.findViewById(ResUtils.id(context,
								R.id.img_head));
				TextView name = (TextView) dialogView.findViewById(ResUtils
						.id(context, R.id.txt_name));
				ImageLoader.loadImage(anchorImg,
						R.drawable.bloc_vlive_avatar_defalut_head, img);
				name.setText(anchorName
						+ context.getResources().getString(
								ResUtils.id(context, R.string.bloc_vlive_whos_room)));
				anchorChangeDialog.setContentView(dialogView);
				dialogView
						.findViewById(
								ResUtils.id(context, R.id.txt_cancel))
						.setOnClickListener(new CloseClickListener(this));
				dialogView
						.findViewById(ResUtils.id(context, R.id.txt_ok))
						.setOnClickListener(new ConfirmClickListener(this, uid, roomid));
				anchorChangeDialog.show();
			}
		}



		@Override
		public void receiveGift(VLiveGiftResult giftResult, boolean toast) {
			try {
				if(giftPaused){
					return;
				}
				if (toast) {
					giftResult.setType(1);
					pendingGiftCount++;
					
					if (!GiftAnimator.isAnimating && pendingGiftCount == 1) {
						GiftAnimator.startAnimation(context, 0, LiveRoomView.this, msgContentView);
					}
				}
				showGiftAnimation(giftResult);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		@Override
		public void inviteMc(VLiveLianmcResult result) {
			// 通知申请上麦回调接口
			if (result.getInviteeState() == 1
					&& roleId.equals(result.getRid())) {
				new ConfirmDialog2(
						context,
						ResUtils.id(context,
								R.style.bloc_vlive_dialog),true,"")
						.show();
			} else {
				if (result.getState() == 2 &&  result.getTalkState() == 0
						&& roleId.equals(result.getRid())) {
					// 正常用户，点击上麦成功
					micForbidden = false;
					micOpen = true;
					micBtn.setImageResource(ResUtils.id(context,
							R.drawable.bloc_vlive_mic));
					
					alreadyOnlineLayout.setVisibility(View.VISIBLE);
					voiceSdk.muteLocalAudioStream(false);	
					mcOnlineLayout.setVisibility(View.GONE);
				} else if (result.getState() == 2 && result.getTalkState() == 1
						&& roleId.equals(result.getRid())) {
					alreadyOnlineLayout.setVisibility(View.VISIBLE);
					micForbidden = true;				
					micBtn.setImageResource(ResUtils.id(context,
							R.drawable.bloc_vlive_mic));
					
					voiceSdk.muteLocalAudioStream(true);				
					mcOnlineLayout.setVisibility(View.GONE);
					
				} else if (result.getState() == 0
						&& roleId.equals(result.getRid())) {
					alreadyOnlineLayout.setVisibility(View.GONE);
					voiceSdk.muteLocalAudioStream(true);
					micOpen = false;
					micBtn.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_mic_close));
					
					mcOnlineLayout.setVisibility(View.VISIBLE);
				}

				updateOnlineAvatars(result.getMcList());
			}

		}

		private void updateOnlineAvatars(
				LinkedList<VLiveRoleInfoResult> rolelist) {

			onlineAvatarTwo.setImageResource(ResUtils.id(context,
					R.drawable.bloc_vlive_has_no_person));
			onlineAvatarOne.setImageResource(ResUtils.id(context,
					R.drawable.bloc_vlive_has_no_person));
			onlineAvatarThree.setImageResource(ResUtils.id(context,
					R.drawable.bloc_vlive_has_no_person));

			talkIconOne.setVisibility(View.GONE);
			talkIconTwo.setVisibility(View.GONE);
			talkIconThree.setVisibility(View.GONE);

			for (int i = 0; i < rolelist.size(); i++) {
				VLiveRoleInfoResult result = rolelist.get(i);
				if (result != null) {
					String url = result.getAvatar();

					if (i == 0) {
						if (result.getTalkState() == 1) {
							talkIconOne.setVisibility(View.VISIBLE);
						} else {
							talkIconOne.setVisibility(View.GONE);
						}
						if(StringUtils.isEmpty(url)){
							onlineAvatarOne.setImageResource(ResUtils.id(context,
									R.drawable.bloc_vlive_has_no_person));
						}else{
							ImageLoader.loadImage(url,
									R.drawable.bloc_vlive_avatar_defalut_head, onlineAvatarOne);
						}
						
					} else if (i == 1) {
						if (result.getTalkState() == 1) {
							talkIconTwo.setVisibility(View.VISIBLE);
						} else {
							talkIconTwo.setVisibility(View.GONE);
						}
						if(StringUtils.isEmpty(url)){
							onlineAvatarTwo.setImageResource(ResUtils.id(context,
									R.drawable.bloc_vlive_has_no_person));
						}else{
							ImageLoader.loadImage(url,
									R.drawable.bloc_vlive_avatar_defalut_head, onlineAvatarTwo);
						}
						
					} else if (i == 2) {
						if (result.getTalkState() == 1) {
							talkIconThree.setVisibility(View.VISIBLE);
						} else {
							talkIconThree.setVisibility(View.GONE);
						}
						
						if(StringUtils.isEmpty(url)){
							onlineAvatarThree.setImageResource(ResUtils.id(context,
									R.drawable.bloc_vlive_has_no_person));
						}else{
							ImageLoader.loadImage(url,
									R.drawable.bloc_vlive_avatar_defalut_head, onlineAvatarThree);
						}
						
					} 
				}
			}
		}

		private void showGiftAnimation(VLiveGiftResult giftResult) {			
			// Gifts without a sender role id are skipped. The model is kept in the gift field and
			// handed to giftControl for the in-room gift display.
			try {
				
				if(giftResult.getSendGiftRoleId() != null)
				{
					gift = new VLiveGiftModel(""+giftResult.getGiftId(),
						giftResult.getGiftName(), giftResult.getShotNum(),
						giftResult.getGiftUrl(),
						giftResult.getSendGiftRoleId(), giftResult.getSendGiftNick(), "",  giftResult.getShowTime(),giftResult.getBgColor(),giftResult.getGiftType());
				
				gift.setGiftId(""+giftResult.getGiftId());
				gift.setGiftColor(giftResult.getBgColor());
				
				giftControl.loadGift(gift);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onClose() {
		hideKeyboard();

	}

	@Override
	public void onGoldChange(int gold, int diamond) {
		// Before the room config has come back there is no roomGift to write.
		if (roomGift != null) {
			roomGift.setDiamond(diamond);
			roomGift.setRoll(gold);
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		if (selectedIndex != -1) {
			((ImageView) pageIndicators.get(selectedIndex))
					.setImageResource(ResUtils.id(context,
							R.drawable.bloc_vlive_img_point_default));
		}

		int index = position % pageIndicators.size();
		((ImageView) pageIndicators.get(index)).setImageResource(ResUtils
				.id(context, R.drawable.bloc_vlive_img_point_selected));

		selectedIndex = index;

	}

	@Override
	public void onRefresh() {
		UserBase userbase = (UserBase) BlocManager.userBase(context);
		// Pages back through stored history starting at the number of messages already held, e.g.
		// with 20 loaded the next batch starts at offset 20. Older messages go before the ones
		// held, in their order.
		LinkedList<Message2> historyMsg = ChatStore.getInstance().loadMessages(channelId,
				userbase.getServerId() + userbase.getRoleId(), messages.size());
		// The spinner is stopped in both branches; an empty page only shows the no-more toast.
		if (historyMsg.size() == 0) {
			Toast.makeText(context, context.getResources().getString(
					ResUtils.id(context, R.string.bloc_vlive_has_no_more)), Toast.LENGTH_SHORT).show();
			chatRefresh.setRefreshing(false);
		} else {
			for (int i = 0; i < historyMsg.size(); i++) {
				messages.add(i, historyMsg.get(i));
			}
			chatRefresh.setRefreshing(false);
			chatAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Stores the listener in closeListener.
	 */
	public void setOnRoomCloseListener(RoomCloseListener listener) {
		closeListener = listener;
	}
	/**
	 * Stores the listener in exitListener.
	 */
	public void setOnRoomExitListener(OnRoomExitListener exitListener){
		this.exitListener = exitListener;
	}

}

/*
 * Shows and drives a voice chat room: the owner header, up to six mic seats, a strip of online
 * members, a chat list with paged history, and gift animations. Construction joins the IM room and
 * the voice channel, wires up the views, then binds room data, so the room is already live before
 * the seat adapter exists. Server events arrive at RoomEventListener, which edits the shared lists
 * poxList, onlineRoles and messages in place. It also works out again whether the local user may
 * speak and whether the microphone is muted. User taps and dialog listeners send requests through
 * CommonUtils with small callback objects, and releaseRoom leaves both the IM room and the voice
 * channel.
 */
package org.cyritra.bloc.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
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
import org.cyritra.bloc.SDKConfig;
import org.cyritra.bloc.anim.GiftAnimator;
import org.cyritra.bloc.interfaces.OnGoldChangeListener;
import org.cyritra.bloc.interfaces.OnRoomExitListener;
import org.cyritra.bloc.interfaces.VLiveSimpleRoomListener;
import org.cyritra.bloc.interfaces.onCloseKeyBoardListener;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.ui.adapter.MicSeatAdapter;
import org.cyritra.bloc.ui.adapter.OnlineMemberAdapter;
import org.cyritra.bloc.ui.dialog.OnlineMemberDialog;
import org.cyritra.bloc.ui.dialog.RoomMenuDialog;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.ui.widget.ChatMessageAdapter;
import org.cyritra.bloc.ui.widget.TalkAnimDrawable;
import org.cyritra.bloc.ui.widget.faceview.FacePopWindow;
import org.cyritra.bloc.usercenter.browserwindow.BrowserWindow;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.usercenter.entry.BaseResponse;
import org.cyritra.bloc.usercenter.entry.VLiveAnchorResult;
import org.cyritra.bloc.usercenter.entry.VLiveGiftResult;
import org.cyritra.bloc.usercenter.entry.VLiveLianmcResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfCharmPointResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfEnterRoomResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfInOutRoomResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfMicResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfOwnerResult;
import org.cyritra.bloc.usercenter.entry.VLiveMfPoxModel;
import org.cyritra.bloc.usercenter.entry.VLiveMfRoleModel;
import org.cyritra.bloc.usercenter.entry.VLiveRankResult;
import org.cyritra.bloc.usercenter.entry.VLiveRoomGiftResult;
import org.cyritra.bloc.utils.ChatStore;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.ImRoomManager;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.utils.SwSdkUtil;
import de.hdodenhof.circleimageview.CircleImageView;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import org.cyritra.bloc.widget.easyrecyclerview.EasyRecyclerView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several listener interfaces, so this one view receives taps, radio-close notices,
 * member dialog actions, gold changes, keyboard-close notices, room menu actions, name taps in the
 * chat and pull-to-refresh.
 */
public class MakeFriendRoomView extends LinearLayout implements View.OnClickListener, BlocManager.CloseRadioListener,
        MemberInfoView.OnMemberHandleListener, OnGoldChangeListener, onCloseKeyBoardListener,
        RoomMenuDialog.OnMenuListener, ChatMessageAdapter.OnRoleClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Used for resources, toasts and every CommonUtils request; the invite button casts it to
     * Activity, so it is expected to be one.
     */
    Context context;
    private ImRoomManager roomManager;
    private SwSdkUtil audioManager;

    /**
     * Entry data for the room; transferOwner writes a new owner back into it.
     */
    VLiveMfEnterRoomResult roomInfo;
    VLiveMfRoleModel roleInfo; // 用户在当前房间内的信息
    VLiveMfRoleModel ownRoleInfo; // 房主，语音主播在当前房间内的信息
    /**
     * Passed unchanged to every CommonUtils request this view makes.
     */
    String userKey;
    RoomCallback callback;
    /**
     * Not assigned in this class; onGiftRequest and onGoldChange both check it for null before
     * use.
     */
    VLiveRoomGiftResult giftResult;

    private FacePopWindow faceView;
    private LinearLayout editRoot;

    private EditText editText;
    private TextView sendButton;
    private ImageView backButton;
    private ImageView inviteButton;
    private ImageView menuButton;
    private ImageView showOnlineButton; // 显示更多在线用户

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView chatRecycler;
    private RecyclerView giftRecycler;
    private ChatMessageAdapter chatAdapter;
    /**
     * chatAdapter is built on this very list, so it must be changed in place; reassigning the
     * field would leave the adapter on the old list.
     */
    private LinkedList<Message2> messages = new LinkedList<Message2>();

    private EasyRecyclerView micSeatList; // 麦位列表
    private MicSeatAdapter micAdapter; // 麦位适配器
    private EasyRecyclerView onlineMemberList; // 在线用户列表
    OnlineMemberAdapter onlineAdapter; // 在线用户适配器
    /**
     * Never holds more than six entries, because updatePoxList caps it. The list object is kept
     * and refilled in place because micAdapter is built on it.
     */
    private ArrayList<VLiveMfPoxModel> poxList = new ArrayList<VLiveMfPoxModel>(6); // 麦位数据
    /**
     * Online members in arrival order. inoutRoom and onShotOff add and remove entries by rid, and
     * showMemberDialog only opens for roles found here.
     */
    ArrayList<VLiveMfRoleModel> onlineRoles = new ArrayList<VLiveMfRoleModel>(); // 在线用户

    private LinearLayout ownerLayout;
    private CircleImageView ownerHead;
    private TextView ownerName;
    private TextView roomIdText;
    TextView onlineNumText; // 在线用户数目
    TextView roomTitleText; // 房间主题

    private ImageView voiceButton; // 静音开关
    private ImageView micButton; // 麦克风开关

    /**
     * Local mic switch toggled by micButton; the microphone is live only when this and talking are
     * both true (see updateMicMute).
     */
    private boolean micOn = true;
    /**
     * Mirrors remote playback; only onVoiceChange changes it, not the tap on the voice button.
     */
    private boolean voiceOn = true;
    /**
     * Whether the local user may speak: always true for type 2, otherwise set by refreshTalkState
     * from the seat list.
     */
    private boolean talking = false;
    /**
     * Bound to the looper of the thread that constructed this view; postTalkStatus and the
     * login-out and exit events post their work to it.
     */
    private Handler handler = new Handler();
    private RoomEventListener roomListener;

    private FrameLayout offlineOverlay; // 离线背景
    private ImageView vipIcon; // 个人会员icon
    /**
     * Called by notifyRoomExit in the order they were added; duplicates are not filtered, so a
     * listener added twice runs twice.
     */
    ArrayList<OnRoomExitListener> exitListeners = new ArrayList<OnRoomExitListener>();
    GiftAnimator giftAnimator;

    FrameLayout ownerHeadAnim; // 谈话的动画效果
    TalkAnimDrawable talkAnimation;
    /**
     * Kept after opening so onGoldChange can refresh its balance display.
     */
    GiftPanelView giftDialog;
    /**
     * Set when a member dialog opens and cleared in onDialogDismissed, so charm updates only go to
     * a dialog that is open.
     */
    MemberInfoView memberDialog;
    private LayoutInflater inflater;
    /**
     * roomInfo.roleInfo and roomInfo.ownRoleInfo must be non-null. They are copied before
     * inflation because initViews joins the room with roleInfo.rid and bindRoomInfo reads
     * ownRoleInfo. A type 2 role starts out allowed to talk.
     */
    public MakeFriendRoomView(Context context, VLiveMfEnterRoomResult roomInfo, String userKey, RoomCallback callback) {
        super(context);

        roomListener = new RoomEventListener();
        this.context = context;
        this.roomInfo = roomInfo;
        this.callback = callback;
        this.userKey = userKey;
        this.roleInfo = roomInfo.roleInfo;
        this.ownRoleInfo = roomInfo.ownRoleInfo;

        if (roleInfo.type == 2) {
            talking = true;
        }

        inflater = LayoutInflater.from(context);
        inflater.inflate(ResUtils.id(context, R.layout.bloc_vlive_make_friend_room_layout), this);

        CommonUtils.addGoldChangeListener(this);
        CommonUtils.addCloseKeyBoardListener(this);

        initViews();
        bindRoomInfo();

        // Passing null still marks the view clickable, so taps on empty areas are consumed here
        // instead of reaching views underneath.
        setOnClickListener(null);
    }

    /** 处理麦位点击事件 */
    void onMemberClick(int position) {
        // position indexes poxList. On an empty seat, the owner flips that seat's talk state (0
        // requests 1, any other value requests 0) and others call operatePox with code 2. On the
        // user's own seat, operatePox is called with code 0. Someone else's seat opens that
        // member's dialog, flagged as seated.
        final VLiveMfPoxModel pox = poxList.get(position);
        // 如果rid为空说明麦位上没有人
        if (StringUtils.isEmpty(pox.rid)) {
            if (roleInfo.type == 2) {// 房主
                CommonUtils.setPoxTalkState(context, new PoxTalkStateCallback(this), userKey, roomInfo.roomid, pox.pox,
                        pox.talkState == 0 ? 1 : 0);
            } else {
                CommonUtils.operatePox(context, new PoxApplyCallback(this), userKey, roomInfo.roomid, ownRoleInfo.rid,
                        pox.pox, 2);
            }
        } else {
            // 点击了自己
            if (pox.rid.equals(roleInfo.rid)) {
                CommonUtils.operatePox(context, new PoxLeaveCallback(this), userKey, roomInfo.roomid, ownRoleInfo.rid,
                        pox.pox, 0);
            } else {
                showMemberDialog(pox.rid, true);
            }
        }
    }

    private void postTalkStatus(int state, String rid) {
        // Runs the update directly when already on the main thread; otherwise posts it through
        // handler, so views are touched from that handler's thread.
        final Runnable runnable = new TalkStatusRunnable(this, rid, state);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    void showMemberDialog(String rid, boolean inRoom) {
        // This local shadows the field, hence this.roleInfo below. Nothing opens when rid is not
        // in onlineRoles or is the local user's own rid.
        VLiveMfRoleModel roleInfo = null;
        for (int i = 0; i < onlineRoles.size(); i++) {
            if (onlineRoles.get(i).rid.equals(rid)) {
                roleInfo = onlineRoles.get(i);
                break;
            }
        }

        if (roleInfo != null && !roleInfo.rid.equals(this.roleInfo.rid)) {
            // Passes whether the viewer is the owner (type 2) and the target's seat talk state,
            // which is 0 if the target is not seated.
            memberDialog = new MemberInfoView(context, roleInfo, this.roleInfo.type == 2, inRoom, getTalkState(roleInfo.rid));
            memberDialog.setOnMemberHandleListener(this);
            VLiveDialog.showView(memberDialog);
        }
    }

    private void updatePoxList(ArrayList<VLiveMfPoxModel> list) {
        // A null or empty list keeps the previous seats. Longer lists are cut to the first six:
        // eight seats from the server leave seats 0 to 5. The adapter is notified even when
        // nothing changed.
        if (list != null && list.size() > 0) {
            poxList.clear();
            if (list.size() <= 6) {
                poxList.addAll(list);
            } else {
                for (int i = 0; i < 6; i++) {
                    poxList.add(list.get(i));
                }
            }
        }
        if (micAdapter != null) {
            micAdapter.notifyDataSetChanged();
        }
    }

    void showErrorToast(BaseResponse result) {
        // Only failures show a toast; a failure with an empty message falls back to the generic
        // retry text.
        if (result != null && !result.isSuccess()) {
            String msg = result.getMsg();
            if (StringUtils.isEmpty(msg)) {
                msg = context.getString(ResUtils.id(context, R.string.bloc_vlive_operation_failed_try_again));
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void requestRoomConfig(boolean force) {
        // Only a forced reload, as on a gift list change, shows a loading dialog; the first load
        // from bindRoomInfo is silent. The flag also goes to RoomConfigCallback.
        if (force) {
            VLiveDialog.showLoading(context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_get_room_config)));
        }
        CommonUtils.requestRoomConfig(context, new RoomConfigCallback(this, force), userKey);
    }

    final void updateTalkingState(int state, String rid) {
        // rid must not be null. Only the first seat holding rid is marked and only that item is
        // redrawn; an rid that is not seated changes nothing.
        int pos = -1;
        for (int i = 0; i < poxList.size(); i++) {
            VLiveMfPoxModel pox = poxList.get(i);
            if (rid.equals(pox.rid)) {
                pos = i;
                pox.talking = state;
                break;
            }
        }
        if (micAdapter != null && pos != -1) {
            micAdapter.notifyItemChanged(pos);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initViews() {
        // IM 房间
        roomManager = ImRoomManager.getInstance(context);
        roomManager.setListener(roomListener);
        roomManager.joinRoom(roomInfo.roomid, roleInfo.rid, 1);

        // 语音管理
        audioManager = SwSdkUtil.getInstance(context);
        audioManager.registerVLiveRoomListener(roomListener);
        // The voice channel uses the role id as a number. Integer.parseInt throws
        // NumberFormatException for an rid that is not numeric, which would abort construction.
        audioManager.joinChannel(null, roomInfo.roomid, Integer.parseInt(roleInfo.rid));


        // Registers for radio-close notices; releaseRoom clears this registration again.
        BlocManager.setNotifyCloseRadioLisener(this);

        ownerLayout = (LinearLayout) findViewById(ResUtils.id(context, R.id.make_friend_room_owner_layout));
        ownerLayout.setOnClickListener(this);
        ownerHead = (CircleImageView) findViewById(ResUtils.id(context, R.id.make_friend_room_owner_head));
        ownerName = (TextView) findViewById(ResUtils.id(context, R.id.make_friend_room_owner_name));
        roomIdText = (TextView) findViewById(ResUtils.id(context, R.id.make_friend_room_id));
        roomTitleText = (TextView) findViewById(ResUtils.id(context, R.id.make_friend_room_title));
        offlineOverlay = (FrameLayout) findViewById(ResUtils.id(context, R.id.make_friend_room_owner_offline));
        vipIcon = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_room_onwer_vip));
        ownerHeadAnim = (FrameLayout) findViewById(ResUtils.id(context, R.id.make_friend_room_owner_head_anim));

        refreshLayout = (SwipeRefreshLayout) findViewById(ResUtils.id(context, R.id.room_chat_swipeLayout));
        refreshLayout.setColorSchemeColors(Color.rgb(41, 131, 207));
        refreshLayout.setOnRefreshListener(this);
        chatRecycler = (RecyclerView) findViewById(ResUtils.id(context, R.id.room_chat_recyclervew));
        LinearLayoutManager lManager = new LinearLayoutManager(context);
        chatRecycler.setLayoutManager(lManager);

        giftRecycler = (RecyclerView) findViewById(ResUtils.id(context, R.id.room_gift_recyclervew));
        LinearLayoutManager gifLayoutManager = new LinearLayoutManager(context);
        giftRecycler.setLayoutManager(gifLayoutManager);
        // The gap is 10 dp, converted to pixels by DisplayUtils.
        giftRecycler.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, DisplayUtils.dip2px(context,
                10), 0));
        giftAnimator = new GiftAnimator(context, giftRecycler);

        sendButton = (TextView) findViewById(ResUtils.id(context, R.id.make_friend_send_message));
        sendButton.setOnClickListener(this);
        backButton = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_room_back));
        backButton.setOnClickListener(this);
        onlineNumText = (TextView) findViewById(ResUtils.id(context, R.id.make_friend_online_num));
        onlineNumText.setOnClickListener(this);
        inviteButton = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_room_top_invite));
        inviteButton.setOnClickListener(this);
        menuButton = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_room_menu));
        menuButton.setOnClickListener(this);
        micSeatList = (EasyRecyclerView) findViewById(ResUtils.id(context, R.id.make_friend_wheat_member));
        // Seats use a three-column grid, so six seats fill two rows.
        micSeatList.setLayoutManager(new GridLayoutManager(context, 3));
        onlineMemberList = (EasyRecyclerView) findViewById(ResUtils.id(context, R.id.make_friend_online_member));
        onlineMemberList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        showOnlineButton = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_show_online_member));
        showOnlineButton.setOnClickListener(this);
        editRoot = (LinearLayout) findViewById(ResUtils.id(context, R.id.make_friend_edit_root));
        editText = (EditText) findViewById(ResUtils.id(context, R.id.make_friend_edit));
        editText.setOnClickListener(this);
        findViewById(ResUtils.id(context, R.id.img_face)).setOnClickListener(this);
        voiceButton = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_voice_btn));
        voiceButton.setOnClickListener(this);
        micButton = (ImageView) findViewById(ResUtils.id(context, R.id.make_friend_mic_btn));
        micButton.setOnClickListener(this);

        // Layout-time hook. initPoxAdapter sizes the seats from micSeatList.getWidth() and
        // getHeight(), which stay 0 until the view has been laid out.
        getViewTreeObserver().addOnGlobalLayoutListener(new RoomLayoutListener(this));

        // Focus changes on the input go to EditFocusListener.
        editText.setOnFocusChangeListener(new EditFocusListener(this));
    }

    private void bindRoomInfo() {
        // 请求房间配置
        requestRoomConfig(false);

        // The owner header uses the default avatar until the image loads.
        ImageLoader.loadImage(ownRoleInfo.avatar, R.drawable.bloc_vlive_avatar_defalut_head, ownerHead);
        ownerName.setText(ownRoleInfo.name);
        // Every 'r' is dropped after lowercasing, so "R1234" shows as "1234".
        roomIdText.setText(roomInfo.roomid.toLowerCase().replace("r", ""));
        // onlineRoles is still empty here, so the count starts at 0 until later updates change it.
        onlineNumText.setText(String.format(
                context.getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_online_num)), onlineRoles.size()));
        roomTitleText.setText(roomInfo.roomName);

        // 离线设置
        setOfflineStatus(ownRoleInfo.live);

        // 在线列表
        onlineAdapter = new OnlineMemberAdapter(ResUtils.id(context,
                R.layout.bloc_vlive_make_friend_online_member_item));
        onlineMemberList.setAdapter(onlineAdapter);
        onlineAdapter.setOnItemClickListener(new OnlineMemberClickListener(this));

        // 聊天
        UserBase base = (UserBase) BlocManager.userBase(context);
        // First page of stored history, at offset 0, keyed by room and by the signed-in user's
        // server id plus role id; onRefresh uses the same key with a growing offset.
        LinkedList<Message2> historyMsg = ChatStore.getInstance().loadMessages(roomInfo.roomid,
                base.getServerId() + base.getRoleId(), 0);
        messages.addAll(historyMsg);
        // messages itself is passed to the adapter, and onRefresh later puts older pages into this
        // same list before notifying it.
        chatAdapter = new ChatMessageAdapter(context, messages, roleInfo.rid, ownRoleInfo.rid, ownRoleInfo.name, ownRoleInfo.avatar, 1);
        chatAdapter.setOnRoleClickListener(this);
        chatAdapter.setRoleInfo(roleInfo.roleInfo);
        chatRecycler.setAdapter(chatAdapter);
    }

    final void initPoxAdapter() {
        // Seeds the seats from the entry data. This must run after layout, since the adapter takes
        // the list's current width and height. Its last argument tells it whether the viewer is
        // the owner.
        updatePoxList(roomInfo.poxList);
        micAdapter = new MicSeatAdapter(context, poxList, micSeatList.getWidth(),micSeatList.getHeight(), roleInfo.type == 2);
        micAdapter.setOnItemClickListener(new PoxClickListener(this));
        micSeatList.setAdapter(micAdapter);
    }

    private FacePopWindow getFacePopWindow() {
        // Built once and bound to editText; later calls reuse it and only set it focusable again.
        if (faceView == null) {
            faceView = new FacePopWindow(context);
            faceView.bindEditText(editText);
        }
        faceView.setFocusable(true);
        return faceView;
    }

    private void loadRoomMembers() {
        // Called from loginImSuccess, so the member list is requested only once IM login has
        // succeeded.
        CommonUtils.loadRoomMembers(context, new RoomMembersCallback(this), userKey, roomInfo.roomid, ownRoleInfo.rid);
    }

    private int getTalkState(String rid) {
        // Returns 0 for an empty rid or one not on any seat, the same value refreshTalkState
        // treats as allowed to speak.
        if (!StringUtils.isEmpty(rid)) {
            for (VLiveMfPoxModel pox : poxList) {
                if (rid.equals(pox.rid)) {
                    return pox.talkState;
                }
            }
        }
        return 0;
    }

    private void refreshTalkState() {
        // 房主始终可以说话，其他人需在麦位上且未被禁言
        if (roleInfo.type == 2) {
            talking = true;
        } else {
            // A seated user with talkState 1 leaves talking false, so updateMicMute keeps the mic
            // muted.
            boolean isOn = false;
            for (VLiveMfPoxModel pox : poxList) {
                if (roleInfo.rid.equals(pox.rid) && pox.talkState == 0) {
                    isOn = true;
                    break;
                }
            }
            talking = isOn;
        }
    }

    private void updateMicMute() {
        // 手机麦克风静音状态
        if (micOn && talking) {
            audioManager.muteLocalAudioStream(false);
        } else {
            audioManager.muteLocalAudioStream(true);
        }
    }

    /** 判断用户rid是否在麦位上 */
    final boolean isRoleInRoom(String targetRid) {
        // Checks seats only; a member who is online but not seated returns false.
        if (!StringUtils.isEmpty(targetRid)) {
            for (VLiveMfPoxModel pox : poxList) {
                if (targetRid.equals(pox.rid)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void sendMessage() {
        // Two typed commands answer with a toast instead of sending: "#id#" shows the local rid,
        // and "#voiceversion#" shows a fixed version text. The input is trimmed before each
        // comparison.
        if ("#id#".equals(editText.getText().toString().trim())) {
            Toast.makeText(context, "" + roleInfo.rid, Toast.LENGTH_SHORT).show();
        } else if ("#voiceversion#".equals(editText.getText().toString().trim())) {
            Toast.makeText(context, "2.1.0", Toast.LENGTH_SHORT).show();
        } else {
            if (!"".equals(editText.getText().toString().trim())) {
                // Sent through the IM room manager with the local role data; the input is cleared
                // only when onSendMsg gets the message back.
                roomManager.sendMessage(editText.getText().toString().trim(), null,
                        roleInfo.roleInfo, null, null);
            } else {
                Toast.makeText(context, ResUtils.id(context, R.string.bloc_vlive_message_can_not_null),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Receives the room's IM and voice events. Many callbacks only log; the ones that act update
     * the shared seat, member and chat lists and the talk and mute state.
     */
    class RoomEventListener extends VLiveSimpleRoomListener {
        final MakeFriendRoomView roomView = MakeFriendRoomView.this;

        private RoomEventListener() {
        }

        @Override
        public void GiftListChange() {
            logEvent("GiftListChange");
            // A changed gift list reloads the room config, with the loading dialog.
            requestRoomConfig(true);
        }

        @Override
        public void anchorInfoChange(VLiveAnchorResult anchor) {
            // 客户端不处理
            logEvent("anchorInfoChange");
        }

        @Override
        public void audioNumChange(String uid, long audioNum) {
            // 客户端不处理
            logEvent("audioNumChange");
        }

        @Override
        public void authChange(String rid, int roleType, JSONArray permissions) {
            // 客户端不处理
            logEvent("authChange");
        }

        @Override
        public void changeCharmPoint(VLiveMfCharmPointResult result) {
            logEvent("changeCharmPoint");
            // Each charm update goes to an open member dialog and is copied into the matching
            // online role, so a dialog opened later shows the new values.
            if (result != null && result.mCharmPoints.size() > 0) {
                for (VLiveMfCharmPointResult.CharmPoint cp : result.mCharmPoints) {
                    if (memberDialog != null) {
                        memberDialog.updateCharm(cp.rid, cp.charm, cp.point);
                    }
                    for (VLiveMfRoleModel role : onlineRoles) {
                        if (role.rid.equals(cp.rid)) {
                            role.charm = cp.charm;
                            role.point = cp.point;
                            break;
                        }
                    }
                }
            }
        }

        @Override
        public void charmChange(int charm) {
            logEvent("charmChange");
        }

        @Override
        public void inoutRoom(VLiveMfInOutRoomResult result) {
            logEvent("inoutRoom");
            // Owner events refresh the offline overlay and send a talk status of 0 for the owner.
            // A role that leaves loses its seat and its online entry. A role that enters is added
            // only once, so a repeated enter event does not duplicate it.
            if (result != null && result.roleInfo != null) {
                // 房主上下线
                if (result.roleInfo.rid.equals(ownRoleInfo.rid)) {
                    ownRoleInfo.live = result.roleInfo.live;
                    setOfflineStatus(result.roleInfo.live);
                    postTalkStatus(0, ownRoleInfo.rid);
                }
                if (result.roleInfo.live == 0) {
                    // 离开房间
                    for (int i = 0; i < poxList.size(); i++) {
                        if (result.roleInfo.rid.equals(poxList.get(i).rid)) {
                            poxList.get(i).reset();
                            if (micAdapter != null) {
                                micAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                    for (int i = 0; i < onlineRoles.size(); i++) {
                        if (result.roleInfo.rid.equals(onlineRoles.get(i).rid)) {
                            onlineRoles.remove(i);
                            onlineAdapter.setData(onlineRoles);
                            break;
                        }
                    }
                } else {
                    // 进入房间
                    boolean inOnline = false;
                    for (int i = 0; i < onlineRoles.size(); i++) {
                        if (result.roleInfo.rid.equals(onlineRoles.get(i).rid)) {
                            inOnline = true;
                            break;
                        }
                    }
                    if (!inOnline) {
                        onlineRoles.add(result.roleInfo);
                        onlineAdapter.setData(onlineRoles);
                    }
                }
            }
            // The count is refreshed even when the event was null.
            onlineNumText.setText(String.format(
                    context.getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_online_num)), onlineRoles.size()));
        }

        @Override
        public void inviteMc(VLiveLianmcResult result) {
            // 客户端不处理
            logEvent("inviteMc");
        }

        @Override
        public void loginImSuccess() {
            // 登录IM成功后
            logEvent("loginImSuccess");
            loadRoomMembers();
        }

        @Override
        public void loginOut() {
            logEvent("loginOut");
            // Handled later through handler rather than inside the callback.
            handler.post(new LoginOutRunnable(this));
        }

        @Override
        public void loginVoiceSuccess() {
            // 登录语音流成功后
            logEvent("loginVoiceSuccess");

            // 更新自己能否说话
            refreshTalkState();
            // 更新自己麦克风状态
            updateMicMute();
            // 更新播放状态
            if (BrowserWindow.isOpened() && BrowserWindow.getState() == 1) {
                audioManager.muteAllRemoteAudioStreams(true);
            } else {
                audioManager.muteAllRemoteAudioStreams(false);
            }
        }

        @Override
        public void mcChange(VLiveMfMicResult result) {
            logEvent("mcChange");
            if (result != null) {
                // Order matters: seats first, because refreshTalkState reads poxList, then
                // updateMicMute, which reads talking.
                updatePoxList(result.poxs);
                // 更新自己能否说话
                refreshTalkState();
                // 更新自己麦克风状态
                updateMicMute();
            }
        }

        @Override
        public void onAnchorChange(String uid, String roomid, String name,
                                   String url) {
            // 客户端不处理
            logEvent("onAnchorChange");
        }

        @Override
        public void onAnchorStatus(int status) {
            // 客户端不处理
            logEvent("onAnchorStatus");
        }

        @Override
        public void onExitRoom() {
            logEvent("onExitRoom");
            // Posted to handler like loginOut.
            handler.post(new ExitRoomRunnable(this));
        }

        @Override
        public void onGag(String rid, int gag) {
            // 客户端不处理
            logEvent("onGag");
        }

        @Override
        public void onSendMsg(Message2 msg) {
            // 发送聊天信息
            logEvent("onSendMsg");
            try {
                // Stored before it is shown; any throw in this block is caught and printed, so the
                // callback itself does not throw.
                UserBase base = (UserBase) BlocManager.userBase(context);
                ChatStore.getInstance().saveMessage(roomInfo.roomid, msg,
                        base.getServerId() + base.getRoleId());
                chatAdapter.addMessage(msg, MakeFriendRoomView.this.roleInfo.roleInfo);
                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());
                // Clearing the input waits for this callback, so a message that never comes back
                // leaves its text in place.
                editText.setText("");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onShotOff(String type, String rid) {
            logEvent("onShotOff");
            try {
                // Only type "1" is handled, and a null type or rid throws and is caught below. The
                // local user is shown a toast and leaves the room. Anyone else loses their seat
                // and online entry, as on a departure in inoutRoom.
                if (type.equals("1")) {
                    // 自己被踢出
                    if (rid.equals(roleInfo.rid)) {
                        Toast.makeText(context, ResUtils.id(context, R.string.bloc_vlive_alreay_out_room), Toast.LENGTH_SHORT).show();
                        releaseRoom();
                    } else {
                        // 先判断在麦位
                        for (int i = 0; i < poxList.size(); i++) {
                            if (rid.equals(poxList.get(i).rid)) {
                                poxList.get(i).reset();
                                if (micAdapter != null) {
                                    micAdapter.notifyDataSetChanged();
                                }
                                break;
                            }
                        }
                        // 在在线列表
                        for (int i = 0; i < onlineRoles.size(); i++) {
                            if (rid.equals(onlineRoles.get(i).rid)) {
                                onlineRoles.remove(i);
                                onlineAdapter.setData(onlineRoles);
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onVoiceChange(boolean remoteAudioOn) {
            // The only place voiceOn changes; a tap on the voice button asks audioManager and
            // relies on this callback for the flag and the icon.
            MakeFriendRoomView.this.voiceOn = remoteAudioOn;
            // 更新静音按钮图标
            if (voiceOn) {
                voiceButton.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_mf_voice_normal));
            } else {
                voiceButton.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_mf_voice_forbid_normal));
            }
        }

        @Override
        public void rankChanage(LinkedList<VLiveRankResult> rankList) {
            // 客户端不处理
            logEvent("rankChanage");
        }

        @Override
        public void rateChange(int rate) {
            // 客户端不处理
            logEvent("rateChange");
        }

        @Override
        public void receiveChatMsg(Message2 msg) {
            // 收到聊天消息
            logEvent("receiveChatMsg");
            try {
                UserBase base = (UserBase) BlocManager.userBase(context);
                ChatStore.getInstance().saveMessage(roomInfo.roomid, msg,
                        base.getServerId() + base.getRoleId());
                // ext2 gets the receive time in milliseconds after saveMessage has already been
                // called.
                msg.setExt2(System.currentTimeMillis() + "");
                chatAdapter.addMessage(msg, roleInfo.roleInfo);
                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receiveGift(VLiveGiftResult gift, boolean effect) {
            logEvent("receiveGift");
            // 发送消息
            try {
                // A gift becomes a local chat line of type "sysgift". Unlike chat messages it is
                // not passed to ChatStore, so history reloads will not bring it back. The text is
                // filled from getSendGiftNick, getRname, getGiftName and getShotNum in that order.
                Message2 msg = new Message2();
                msg.setType("sysgift");
                msg.setUserId("s3");
                msg.setPayload(String.format(
                        context.getString(ResUtils.id(context, R.string.bloc_vlive_make_friend_gift_message)),
                        gift.getSendGiftNick(), gift.getRname(),
                        gift.getGiftName(), gift.getShotNum()));
                chatAdapter.addMessage(msg, roleInfo.roleInfo);
                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());
                // 显示动画
                if (giftAnimator != null) {
                    giftAnimator.show(gift);
                }
            } catch (Exception aex) {
                aex.printStackTrace();
            }
        }

        @Override
        public void receivePushMsg(String content) {
            // 客户端不处理
            logEvent("receivePushMsg");
        }

        @Override
        public void roomTitleChange(String title) {
            // 客户端不处理
            logEvent("roomTitleChange");
        }

        @Override
        public void talkStatus(int state, String rid) {
            postTalkStatus(state, rid);
        }

        @Override
        public void transferOwner(VLiveMfOwnerResult result) {
            logEvent("transferOwner");
            // The new owner loses any seat. The header changes only if the new owner is in
            // onlineRoles; otherwise ownRoleInfo keeps the previous owner. roleInfo.type is not
            // changed here, so owner-only controls still follow the local role data.
            if (result != null) {
                for (VLiveMfPoxModel pox : poxList) {
                    if (result.rid.equals(pox.rid)) {
                        pox.reset();
                        if (micAdapter != null) {
                            micAdapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
                VLiveMfRoleModel newOwner = null;
                for (int i = 0; i < onlineRoles.size(); i++) {
                    if (onlineRoles.get(i).rid.equals(result.rid)) {
                        newOwner = onlineRoles.get(i);
                        break;
                    }
                }
                if (newOwner != null) {
                    ownRoleInfo = newOwner;
                    roomInfo.ownRoleInfo = newOwner;
                    ImageLoader.loadImage(ownRoleInfo.avatar,
                            R.drawable.bloc_vlive_avatar_defalut_head, ownerHead);
                    ownerName.setText(ownRoleInfo.name);
                }
            }
        }
    }

    public void addOnRoomExitListener(OnRoomExitListener listener) {
        // Listeners are never removed here; notifyRoomExit calls each one.
        this.exitListeners.add(listener);
    }

    @Override
    public void onCloseRadio() {
        // Closing the radio releases the room the same way as onRoomRelease does.
        releaseRoom();
    }

    /**
     * Stops the owner animation, then leaves the IM room and the voice channel and drops the
     * listeners the room registered. All steps share one try, so a throw in an earlier step skips
     * the rest.
     */
    public void releaseRoom() {
        try {
            if(talkAnimation != null) {
                talkAnimation.stop();
                talkAnimation = null;
            }
            ownerHeadAnim.setBackgroundDrawable(null);
            // 离开房间
            roomManager.exitRoom(roomInfo.roomid);
            roomManager.clearListener();
            // 离开语音频道
            audioManager.unregisterVLiveRoomListener();
            audioManager.leaveChannel();
            BlocManager.setNotifyCloseRadioLisener(null);
            CommonUtils.clearRoomListeners();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void hideKeyboard() {
        // Hides only while the input method is active, and then records in CommonUtils that the
        // keyboard is closed.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            CommonUtils.setKeyboardShowing(false);
        }
    }

    /**
     * Supplied by the host; onExit runs when the back button is tapped.
     */
    public static interface RoomCallback {
        /** 点击返回按钮时回调 */
        void onExit();

        void onClose();
    }

    @Override
    public void onMemberMicRequest(String rid) {
        // Calls operateMemberMic for rid with code 2; onMemberAction uses the same call with code
        // 0.
        CommonUtils.operateMemberMic(context, new MemberMicCallback(this), userKey, roomInfo.roomid, rid, 2);
    }

    @Override
    public void onRoomActionRequest() {
        // The room action request goes out with RoomActionCallback handling the reply.
        CommonUtils.requestRoomAction(context, new RoomActionCallback(this), userKey, roomInfo.roomid);
    }

    @Override
    public void onRoomRelease() {
        releaseRoom();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // 表情面板打开时，先关闭面板
        if (!v.equals(editText) && CommonUtils.isKeyboardShowing()) {
            // A tap on any view but the input first closes a showing keyboard or panel. A tap on
            // the face button then stops here, so it closes an open panel instead of opening it
            // again.
            CommonUtils.closeKeyboard();
            if (id == ResUtils.id(context, R.id.img_face)) {
                return;
            }
        }

        if (v == backButton) {
            if (callback != null) {
                callback.onExit();
            }
        } else if (v == onlineNumText) {

        } else if (v == inviteButton) {
            // Casting context to Activity throws ClassCastException if the view was built with
            // another kind of context. The dialog is dismissed before the invite is shown.
            VLiveDialog.getInstance((Activity) context).dismiss();
            CommonUtils.showInvite(1, roomInfo.roomid, ownRoleInfo.rid, roomInfo.password);
        } else if (v == menuButton) {
            // The owner flag and the current volume go to the menu, which reports back through the
            // OnMenuListener methods this class implements.
            RoomMenuDialog menuDialog = new RoomMenuDialog(context, this, roomInfo.roomName,
                    roomInfo.password, roleInfo.type == 2, roomInfo.volume);
            menuDialog.show();
        } else if (v == showOnlineButton) {
            new OnlineMemberDialog(context, onlineRoles, new OnlineDialogCallback(this)).show();
        } else if (id == ResUtils.id(context, R.id.img_face)) {
            PopupWindow facePopWindow = getFacePopWindow();
            int popWidth = facePopWindow.getWidth();
            int popHeight = facePopWindow.getHeight();
            int[] location = new int[2];
            // 获取目标View 的坐标位置，值传到location
            v.getLocationInWindow(location);
            int xoffInParent = location[0];
            int yoffInParent = location[1];
            // Centres the popup over the face button and places it above. x = (width +
            // paddingLeft) / 2 + button x - popWidth / 2: width 40, padding 0, x 100 and popWidth
            // 200 give 20 + 100 - 100 = 20. y subtracts the popup height and adds the top padding
            // and editRoot's top.
            facePopWindow.showAtLocation(v, Gravity.NO_GRAVITY, (v.getWidth() + v.getPaddingLeft()) / 2 + xoffInParent
                    - popWidth / 2, yoffInParent - popHeight + v.getPaddingTop() + editRoot.getTop());
        } else if (v == ownerLayout) {
            // 非房主点击时弹出房主信息对话框
            if (roleInfo.type != 2) {
                showMemberDialog(ownRoleInfo.rid, false);
            }
        } else if (v == sendButton) {
            // The keyboard is hidden before sending, whether or not the text turns out to be
            // valid.
            hideKeyboard();
            sendMessage();
        } else if (v == voiceButton) { // 切换语音
            // Only asks for the change; voiceOn and the icon update when onVoiceChange arrives.
            if (voiceOn) {
                audioManager.muteAllRemoteAudioStreams(true);
            } else {
                audioManager.muteAllRemoteAudioStreams(false);
            }
        } else if (v == micButton) { // 切换麦克风
            if (micOn) {
                micOn = false;
                micButton.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_mf_mic_forbid_normal));
            } else {
                micOn = true;
                micButton.setImageResource(ResUtils.id(context, R.drawable.bloc_vlive_mf_mic_normal));
            }
            // Applied at once; if talking is false, the mic stays muted whatever micOn now is.
            updateMicMute();
        } else if (v.equals(editText)) {
            // Marks the keyboard as shown, so the next tap elsewhere closes it first.
            CommonUtils.setKeyboardShowing(true);
        }
    }

    @Override
    public void onDialogDismissed(String type) {
        // The type is ignored; every dismissal clears memberDialog.
        memberDialog = null;
    }

    @Override
    public void onGiftRequest(String rid) {
        // Nothing opens until gift data with at least one gift is present; the target rid goes to
        // GiftSendCallback.
        if(giftResult != null && giftResult.getGiftList().size() > 0) {
            giftDialog = new GiftPanelView(context, giftResult, new GiftSendCallback(this, rid));
            VLiveDialog.showView(giftDialog);
        }
    }

    @Override
    public void onInviteRequest(String rid) {
        CommonUtils.inviteFriend(context, new InviteCallback(this), userKey, rid);
    }

    @Override
    public void onMemberAction(String rid) {
        // Same request as onMemberMicRequest but with code 0, passed through unchanged.
        CommonUtils.operateMemberMic(context, new MemberActionCallback(this), userKey, roomInfo.roomid, rid, 0);
    }

    @Override
    public void onMemberBanned(String rid) {
        CommonUtils.banMember(context, new MemberBanCallback(this), userKey, roomInfo.roomid, rid);
    }

    @Override
    public void onMemberKicked(String rid) {
        CommonUtils.kickMember(context, new MemberKickCallback(this), userKey, roomInfo.roomid, rid);
    }

    @Override
    public void onMemberNameChange(String rid, String newName) {
        // The callback is also given rid and newName along with the request.
        CommonUtils.setMemberName(context, new MemberNameCallback(this, rid, newName),
                userKey, roomInfo.roomid, rid, newName);
    }

    @Override
    public void onMemberStatusChange(String rid, int type) {
        CommonUtils.setMemberStatus(context, new MemberStatusCallback(this),
                userKey, roomInfo.roomid, rid, type);
    }

    /** 聊天列表中点击用户 */
    @Override
    public void onRoleJsonClick(View view, String roleJson) {
        // JSON that does not parse is printed and nothing opens; the seated flag comes from
        // isRoleInRoom.
        if (!StringUtils.isEmpty(roleJson)) {
            try {
                VLiveMfRoleModel model = new VLiveMfRoleModel();
                model.parseJson(new JSONObject(roleJson));
                showMemberDialog(model.rid, isRoleInRoom(model.rid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendSystemMessage(String content) {
        if (roleInfo != null) {
            // Sent only when roleInfo is set, with the type code "1001" passed through to the room
            // manager.
            roomManager.sendMessage(content, "1001", roleInfo.roleInfo, null, null);
        }
    }

    @Override
    public void onClose() {
        // Reached through the keyboard-close listener registered in the constructor.
        hideKeyboard();
    }

    private void logEvent(String log) {
        // Logs only when SDKConfig.DEBUG is set.
        if (SDKConfig.DEBUG) {
            Logger.debug(log);
        }
    }

    final void notifyRoomExit() {
        // Null entries are skipped; listeners run in the order they were added.
        for (OnRoomExitListener listener : exitListeners) {
            if (listener != null) {
                listener.onExit();
            }
        }
    }

    /**
     * 根据房主在线状态显示离线背景
     *
     * @param status 房主状态，1 在线
     */
    final void setOfflineStatus(int status) {
        if (status == 1) { // 在线
            offlineOverlay.setVisibility(View.GONE);
        } else { // 离线
            offlineOverlay.setVisibility(View.VISIBLE);
        }
    }

    final void setOwnerTalking(int state) {
        // 设置房主语音头像
        if (ownerHeadAnim != null && state == 1) {
            // 判断是否处于离线状态
            if (ownRoleInfo.live == 0) {
                if (talkAnimation != null) {
                    talkAnimation.stop();
                    talkAnimation = null;
                }
                ownerHeadAnim.setBackgroundDrawable(null);
            } else if (talkAnimation == null || !talkAnimation.isRunning()) {
                // 当前没有在显示动画
                AnimationDrawable frame = (AnimationDrawable) (context.getResources()
                        .getDrawable(ResUtils.id(context,
                                R.drawable.bloc_vlive_talk_anim_yellow_oneshot)));
                talkAnimation = new TalkAnimDrawable(frame);
                talkAnimation.setOnFinishListener(new TalkAnimFinishListener(this));
                ownerHeadAnim.setBackgroundDrawable(talkAnimation);
                talkAnimation.start();
            }
        }
    }

    /**
     * Balances are written into giftResult, the object the gift panel was built from, and then an
     * open panel redraws. Before the room config has come back there is no giftResult to write.
     */
    @Override
    public void onGoldChange(int incomingRollNum, int incomingDiamondNum) {
        if (giftResult != null) {
            giftResult.setRoll(incomingRollNum);
            giftResult.setDiamond(incomingDiamondNum);
        }
        if (giftDialog != null) {
            giftDialog.refreshBalance();
        }
    }

    /**
     * The offset is the number of messages already held, e.g. 20 loaded means the next page starts
     * at 20. Older pages go before the messages held, in their order, and the spinner is stopped
     * in both branches.
     */
    @Override
    public void onRefresh() {
        UserBase base = (UserBase) BlocManager.userBase(context);
        LinkedList<Message2> historyMsg = ChatStore.getInstance().loadMessages(roomInfo.roomid, base.getServerId() + base.getRoleId(), messages.size());
        if (historyMsg.size() == 0) {
            Toast.makeText(context, context.getResources().getString(ResUtils.id(context, R.string.bloc_vlive_has_no_more)), Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
        } else {
            for (int i = 0; i < historyMsg.size(); i++) {
                // Inserting at index i keeps the page's order: held [c, d] plus page [a, b] gives
                // [a, b, c, d].
                messages.add(i, historyMsg.get(i));
            }
            refreshLayout.setRefreshing(false);
            // The whole list is redrawn because items were added at the front.
            chatAdapter.notifyDataSetChanged();
        }
    }
}

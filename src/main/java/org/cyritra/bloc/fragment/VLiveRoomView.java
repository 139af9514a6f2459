/*
 * Builds and runs the voice live-room screen as a LinearLayout. Construction joins the IM room and
 * the voice channel, inflates the room layout, binds its views and click handlers, loads stored
 * chat and asks for role and mic state. User actions arrive through onClick, which picks a branch
 * by the clicked view's resolved id. IM and voice events arrive through one RoomEventListener
 * registered with both ImRoomManager and SwSdkUtil, which updates texts, the three mic-seat
 * avatars, the chat list and the gift queue. Fields such as micList, gagState, roleInfo,
 * chatMessages and giftQueueCount hold the state these paths share, and leaveRoom undoes the room,
 * channel and listener registrations made at construction.
 */
package org.cyritra.bloc.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnGoldChangeListener;
import org.cyritra.bloc.interfaces.OnRoomExitListener;
import org.cyritra.bloc.interfaces.VLiveSimpleRoomListener;
import org.cyritra.bloc.interfaces.onCloseKeyBoardListener;
import org.cyritra.bloc.model.Message2;
import org.cyritra.bloc.ui.dialog.ConfirmDialog;
import org.cyritra.bloc.ui.dialog.VLiveDialog;
import org.cyritra.bloc.ui.widget.ChatMessageAdapter;
import org.cyritra.bloc.ui.widget.RoleInfoDialog;
import org.cyritra.bloc.ui.widget.faceview.FacePopWindow;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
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
import org.cyritra.bloc.usercenter.entry.VLiveRoomInfoResult;
import org.cyritra.bloc.utils.ChatStore;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.GiftAnimator;
import org.cyritra.bloc.utils.ImRoomManager;
import org.cyritra.bloc.utils.ImageLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.SwSdkUtil;
import org.cyritra.bloc.utils.StringUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import org.cyritra.bloc.widget.CustomViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import org.json.JSONArray;

/**
 * The view listens to several sources at once: CommonUtils gold and close-keyboard events,
 * BlocManager's close-radio notice, CallBack objects carrying gifts, GiftAnimator's
 * end-of-animation signal and the chat list's pull-to-refresh.
 */
public class VLiveRoomView extends LinearLayout implements View.OnClickListener, BlocManager.CloseRadioListener, CallBack, OnGoldChangeListener, onCloseKeyBoardListener, GiftAnimator.GiftAnimationCallback, SwipeRefreshLayout.OnRefreshListener{
    Context context;
    String userId;
    String channelId;
    private String userNick;
    private String userAvatar;
    VLiveRoomInfoResult roomInfo;
    /**
     * Users on the mic seats, as last sent through inviteMc. Indices 0, 1 and 2 back the three
     * online avatar images and their click branches; later entries get no seat on screen.
     */
    LinkedList<VLiveRoleInfoResult> micList = new LinkedList<>();
    String token;
    ConfirmDialog confirmDialog;
    // 信息
    private TextView roomNameText,
            onlineCountText,// 房间人数
            rateText,//钻石
            charmText,//魅力值
            weekBtnText,//周榜按钮
            allBtnText,//总榜按钮
            weekSignText,//周榜下划线
            allSignText,//总榜下划线
            stopLiveText,//关闭直播
            anchorNameText,
            noticeText;
    private EditText messageInput;
    private TextView applyMicText;  // 上麦
    private LinearLayout
            liveRoomButton,//直播间按钮
            charmRankButton;//魅力榜按钮

    private org.cyritra.bloc.ui.widget.faceview.FacePopWindow facePopup;// 聊天表情窗口
    private ImageView micImage // 话筒
            ,inviteImage  // 邀请好友
            ,closeImage
            ,stopOneImage,stopTwoImage, stopThreeImage;   // 红色闭麦图标
    ImageView redDotImage; // 红点
    CircleImageView onlineOneImage,onlineTwoImage,onlineThreeImage; // 在线的三个头像
    private CircleImageView anchorHeadImage; // 主播头像
    private CustomViewPager viewPager;//榜单
    private ViewPagerAdapter pagerAdapter;
    private RecyclerView chatRecycler;// 聊天内容展示区
    private ChatMessageAdapter chatAdapter;
    private LinearLayout alreadyLiveLayout; //已经开播的布局
    private LinearLayout startLiveLayout;  // 开始直播布局
    private ArrayList<View> pages = new ArrayList<>(); //viewpager 内容
    int lastVisibleHeight;
    /**
     * Created without a looper argument, so it is bound to the looper of the thread that builds
     * the view, and runnables posted from room events run on that thread.
     */
    private Handler handler = new Handler();
    private String roleInfo;  // 角色信息
    /**
     * True while the local microphone stream is unmuted. The start-live and mic buttons set it
     * together with SwSdkUtil's mute state and the mic icon.
     */
    private boolean micOn = false; //开启麦
    /**
     * Read by receiveGift; while it is true, incoming gifts are ignored.
     */
    boolean roomClosed = false; //房间是否被关闭
    VLiveAnchorResult anchorInfo;//主播信息
    String roomId;
    VLiveGiftControl giftControl; //礼物动画实现
    /**
     * Gifts waiting for or in a GiftAnimator run. receiveGift adds one per recorded gift, and
     * onAnimationEnd removes one and starts the next while any remain.
     */
    int giftQueueCount = 0; // 礼物动画队列
    LinearLayout editRootLayout;
    //=======IM
    private ImRoomManager roomManager;
    private SwipeRefreshLayout refreshLayout;
    private SwSdkUtil sdkUtil;
    /**
     * 0 lets chat through. Any other value, taken from the role info in fillRoomInfo, makes both
     * send paths show the gag toast instead of sending.
     */
    private int gagState = 0;
    /**
     * Older pages loaded by onRefresh go before the messages held.
     */
    private LinkedList<Message2> chatMessages = new LinkedList<>(); //聊天列表中的内容
    /**
     * Built by a field initializer, which runs before the constructor body, so it already exists
     * when initViews registers it with ImRoomManager and SwSdkUtil.
     */
    private RoomEventListener roomListener = new RoomEventListener();

    /**
     * Every field is assigned before initViews runs, because initViews reads channelId and
     * roomInfo right away to join the room and the channel. roomInfo and its role info result must
     * therefore be non-null here.
     */
    public VLiveRoomView(Context context, String userId, String channelId, String userNick, String userAvatar, VLiveRoomInfoResult roomInfo) {
        super(context);
        this.context = context;
        this.userId = userId;
        this.channelId = channelId;
        this.userNick = userNick;
        this.userAvatar = userAvatar;
        this.roomInfo = roomInfo;
        initViews();
        // View.setOnClickListener marks the view clickable even when the listener is null, so
        // touches stop at this view instead of reaching whatever lies behind it.
        setOnClickListener(null); // 使根布局可点击,拦截点击事件
    }

    // 供房间信息回调刷新界面
    static void updateRoomInfo(VLiveRoomView view, VLiveRoomInfoResult roomInfo) {
        // Package-level static hook that only forwards to the given view's fillRoomInfo.
        view.fillRoomInfo(roomInfo);
    }

    /**
     * Copies a room result onto the screen. The rid becomes roomId, the anchor texts and avatar
     * are set only when an anchor result exists, and role info and gag state are always taken; the
     * chat list is then reloaded from the store. Any exception, such as a missing role info
     * result, is printed and skips the remaining steps, while values set before it stay changed. A
     * null roomInfo changes nothing.
     */
    private void fillRoomInfo(VLiveRoomInfoResult roomInfo){
        try {
            if(roomInfo != null ){
                roomId = roomInfo.getRoleInfoResult().getRid();
                anchorInfo = roomInfo.getAnchorResult();
                if(anchorInfo !=null) {
                    long audioNum = roomInfo.getAudioNum();
                    roomNameText.setText(roomInfo.getRoomTitle());
                    // String.format fills the resource's pattern with audioNum, a long, so the
                    // pattern's placeholder must accept an integer value.
                    onlineCountText.setText(String.format(context.getResources().getString(ResUtils.id(context,R.string.bloc_vlive_online_num)), audioNum));
                    // The charm value is cast to int before formatting, so anything an int cannot
                    // hold is cut off.
                    charmText.setText(StringUtils.formatNumber((int)(anchorInfo.getCharm())));
                    rateText.setText(StringUtils.formatNumber(anchorInfo.getRate()));
                    anchorNameText.setText(anchorInfo.getName());
                    ImageLoader.loadImage(anchorInfo.getAvatar(), R.drawable.bloc_vlive_avatar_defalut_head, anchorHeadImage);
                }
                // This role info string is also sent along with every chat message, and an empty
                // value makes both send paths show the incomplete-info toast.
                roleInfo = roomInfo.getRoleInfo();
                chatAdapter.setRoleInfo(roleInfo);
                gagState = roomInfo.getRoleInfoResult().getGag();
                loadChatMessages();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCloseRadio() {
        // BlocManager's close notice tears the room down through leaveRoom.
        leaveRoom();
    }

    private void requestMic(String userId) {
        // The mic request goes through CommonUtils.requestToken, and this view and the user id are
        // handed to ShowLoadingCallBack.
        CommonUtils.requestToken(context, new ShowLoadingCallBack(this, userId));
    }

    /**
     * Order matters here. Listeners are registered and the room and channel joined before the
     * layout exists. Every view field is bound before loadChatMessages, refreshRoomState and the
     * direct onClick call use them. rootView is added last, so nothing is attached until all
     * bindings have run.
     */
    private void initViews() {
        ImageLoader.init(context); // 初始化图片加载

        // leaveRoom later calls CommonUtils.clearRoomListeners and resets BlocManager's
        // close-radio listener to null to undo these registrations.
        CommonUtils.addGoldChangeListener(this); // 设置钱的回调,为当前的钱添加一个监听器
        CommonUtils.addCloseKeyBoardListener(this); // 设置关闭键盘
        BlocManager.setNotifyCloseRadioLisener(this); // 设置关闭直播间回调

        roomManager = ImRoomManager.getInstance(context);
        roomManager.setListener(roomListener);
        roomManager.joinRoom(channelId, roomInfo.getRoleInfoResult().getRid(), 2); //加入直播间

        sdkUtil = SwSdkUtil.getInstance(context); //直播间
        sdkUtil.registerVLiveRoomListener(roomListener);

        try {
            // The rid is parsed with Integer.valueOf, so a non-numeric rid throws
            // NumberFormatException. The catch prints it and lets the layout setup continue
            // without the channel join.
            sdkUtil.joinChannel("", channelId, Integer.valueOf(roomInfo.getRoleInfoResult().getRid())); //房间号和RID
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Inflated without a parent, so the root's XML layout params are not applied; the addView
        // call at the end gives it this LinearLayout's default params instead.
        View rootView = LayoutInflater.from(context).inflate(ResUtils.id(context,R.layout.bloc_vlive_room_layout), null);
        editRootLayout = (LinearLayout) rootView.findViewById(ResUtils.id(context,R.id.layout_edit_root)); // 输入框的上级布局
        onlineCountText = (TextView) rootView.findViewById(ResUtils.id(context,R.id.txt_audio_num)); //在线人数
        msgContentView = rootView.findViewById(ResUtils.id(context,R.id.layout_msg_content));
        // The one-slot array is passed by reference, so any value the listener stores in it is
        // kept across layout passes.
        final int[] marginValue = new int[1];
        msgContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ImeHeightListener(this,marginValue));
        noticeText = (TextView) rootView.findViewById(ResUtils.id(context,R.id.txt_notice_message)); // 公告显示区域
        LinearLayout giftRootLayout = (LinearLayout) rootView.findViewById(ResUtils.id(context,R.id.layout_gift_root)); // 动画显示区域
        anchorNameText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_anchor_name)); // 主播昵称

        // Gift animations are drawn into giftRootLayout through this control, and
        // showGiftAnimation feeds it one model per gift.
        giftControl = new VLiveGiftControl(giftRootLayout, context); // 礼物动画实现
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(ResUtils.id(context,R.id.room_chat_swipeLayout));
        // The leading ff is full alpha, so the spinner colour is opaque.
        refreshLayout.setColorSchemeColors(0xff2983CF);  // 设置旋转进度条颜色
        refreshLayout.setOnRefreshListener(this);  // 设置刷新监听

        viewPager = (CustomViewPager) rootView.findViewById(ResUtils.id(context, R.id.viewpager));
        // Swiping is switched off, so pages change only through the two rank buttons handled in
        // onClick.
        viewPager.setCanScroll(false); //禁止滑动
        // Page order is fixed: onClick casts page 0 to ConvertWeekListView and page 1 to
        // CharmWeekListView, so adding them in another order breaks those casts.
        pages.add(new ConvertWeekListView(context, userId)); // 周榜
        pages.add(new CharmWeekListView(context, userId)); // 魅力榜

        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);

        alreadyLiveLayout = (LinearLayout) rootView.findViewById(ResUtils.id(context, R.id.layout_already_live)); // 已经直播
        anchorHeadImage = (CircleImageView) rootView.findViewById(ResUtils.id(context, R.id.img_head_anchor)); // 主播头像
        anchorHeadImage.setOnClickListener(this);

        stopOneImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_head_stop_one));  //闭麦
        stopTwoImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_head_stop_two));
        stopThreeImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_head_stop_three));
        startLiveLayout = (LinearLayout) rootView.findViewById(ResUtils.id(context, R.id.layout_start_live)); //开始直播

        View topLayout = rootView.findViewById(ResUtils.id(context, R.id.layout_top_main));
        topLayout.setOnClickListener(this);
        TextView startLiveButton = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_start_live));
        startLiveButton.setOnClickListener(this);
        applyMicText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_wheat)); //上麦
        applyMicText.setOnClickListener(this);

        onlineOneImage = (CircleImageView) rootView.findViewById(ResUtils.id(context, R.id.img_online_one)); // 观众1
        onlineTwoImage = (CircleImageView) rootView.findViewById(ResUtils.id(context, R.id.img_online_two)); //观众2
        onlineThreeImage = (CircleImageView) rootView.findViewById(ResUtils.id(context, R.id.img_online_three));// 观众3
        onlineOneImage.setOnClickListener(this);
        onlineTwoImage.setOnClickListener(this);
        onlineThreeImage.setOnClickListener(this);
        chatRecycler = (RecyclerView) rootView.findViewById(ResUtils.id(context, R.id.recyclerView_chat_content)); // 聊天内容展示区
        roomNameText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_live_room_name)); //房间名称
        stopLiveText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.img_stop_live));
        stopLiveText.setOnClickListener(this);
        micImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_mic)); // 麦克风

        rootView.findViewById(ResUtils.id(context, R.id.img_rank_more)).setOnClickListener(this); //排行榜更多
        micImage.setOnClickListener(this);
        redDotImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_red_cricle)); // 红点
        charmText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_charm)); // 魅力值
        rateText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_rate)); // 钻石
        weekBtnText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_week_btn));//周榜

        liveRoomButton = (LinearLayout) rootView.findViewById(ResUtils.id(context, R.id.btn_live_room)); // 房间列表按钮
        charmRankButton = (LinearLayout) rootView.findViewById(ResUtils.id(context, R.id.btn_charm_rank)); //魅力榜按钮
        charmRankButton.setOnClickListener(this);
        liveRoomButton.setOnClickListener(this);

        weekSignText = (TextView) rootView.findViewById(ResUtils.id(context,R.id.txt_week_sign));
        allBtnText = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_all_btn));//总榜
        allSignText = (TextView) rootView.findViewById(ResUtils.id(context,R.id.txt_all_sign));

        messageInput = (EditText) rootView.findViewById(ResUtils.id(context, R.id.edit_chat_message_content)); // 文字输入框
        TextView sendMessageButton = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_send_message));//发送消息
        sendMessageButton.setOnClickListener(this); //点击发送消息

        TextView sendGiftButton = (TextView) rootView.findViewById(ResUtils.id(context, R.id.txt_send_gift)); // 发送礼物按钮
        sendGiftButton.setVisibility(View.GONE); //隐藏礼物
        sendGiftButton.setOnClickListener(this);

        rootView.findViewById(ResUtils.id(context, R.id.img_face)).setOnClickListener(this);

        closeImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_close_live_room)); //关闭直播间按钮
        closeImage.setOnClickListener(this);

        inviteImage = (ImageView) rootView.findViewById(ResUtils.id(context, R.id.img_invite_friend)); // 邀请好友

        inviteImage.setOnClickListener(this);

        // A tap on the input records the keyboard as showing through CommonUtils, which the
        // face-button branch in onClick then reads.
        rootView.findViewById(ResUtils.id(context, R.id.edit_chat_message_content)).setOnClickListener(this);
        final View layoutRight = rootView.findViewById(ResUtils.id(context, R.id.layoutright));
        layoutRight.getViewTreeObserver().addOnGlobalLayoutListener(new RightLayoutListener(this, layoutRight));

        // Chat, room state and the week rank page are all loaded before the root is attached.
        // onClick is called directly so the first tab, its underline and page 0 start out
        // selected.
        loadChatMessages(); // 加载聊天消息
        refreshRoomState(); //刷新房间状态
        onClick(liveRoomButton); //默认点击直播间按钮
        addView(rootView); // 添加所有的View
        getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this));
        messageInput.setOnFocusChangeListener(new InputFocusListener(this)); //输入框的聚焦事件
    }
    /**
     * The keyboard is hidden, and CommonUtils' keyboard flag cleared, only while the input method
     * reports itself active; otherwise the flag is left as it was.
     */
    final void hideKeyboard() {
        //获取InputManager
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(messageInput.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            CommonUtils.setKeyboardShowing(false);
        }
    }

    /**
     * The two command strings are checked first and work even while gagged. After that, gag state,
     * then empty input, then role info decide whether the trimmed text is sent. For example, input
     * "  hi " with gagState 0 and role info set sends "hi". The input is not cleared here;
     * onSendMsg clears it.
     */
    private void sendChatMessage() {
        if ("#id#".equals(messageInput.getText().toString().trim())) {  //输入控制命令
            // Shows the room's rid; concatenating an empty string turns it into text.
            Toast.makeText(context, roomInfo.getRoleInfoResult().getRid()
                    + "", Toast.LENGTH_SHORT).show();
        } else if("#voiceversion#".equals(messageInput.getText().toString().trim())) {
            // Shows a fixed version string.
            Toast.makeText(context, "2.1.0", Toast.LENGTH_SHORT).show();
        } else if (gagState == 0) {
            if (!"".equals(messageInput.getText().toString().trim())) {
                if (StringUtils.isEmpty(roleInfo)) { // 角色信息为空时提示信息不完整
                    Toast.makeText(
                            context,
                            context.getResources().getString(ResUtils.id(context,R.string.bloc_vlive_self_info_not_complete)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Sends with a null type argument, where the public sendMessage passes its own
                    // type. The anchor avatar and name travel with each message, so anchorInfo
                    // must already have been set by fillRoomInfo.
                    roomManager.sendMessage(messageInput.getText().toString()
                            .trim(), null, roleInfo, anchorInfo.getAvatar(),
                            anchorInfo.getName());
                }
            } else {
                Toast.makeText(context, context.getString(ResUtils.id(context,R.string.bloc_vlive_message_can_not_null)),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(context, context.getString(ResUtils.id(context,R.string.bloc_vlive_gag)), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Resets roomId from the role info result, then fires two token requests: one handed to
     * SetNameCallBack and, through loadMicState, one handed to QueryRoleCallBack.
     */
    private void refreshRoomState() {
        roomId = roomInfo.getRoleInfoResult().getRid();
        CommonUtils.requestToken(context, new SetNameCallBack(this));
        loadMicState();
    }

    /**
     * The popup is created and bound to the message input only on first use. Later calls reuse the
     * same instance and only set it focusable again.
     */
    private FacePopWindow getFacePopWindow() {
        if (facePopup == null) {
            facePopup = new FacePopWindow(context);
            facePopup.bindEditText(messageInput);
        }
        facePopup.setFocusable(true);
        return facePopup;
    }

    /**
     * Replaces chatMessages with the first page (offset 0) from ChatStore for this channel and
     * user key, builds a new adapter over it and scrolls to the end. The key uses the same
     * server-id plus role-id expression as the save calls and onRefresh, so saved messages are
     * found again. Any failure, including a missing anchor result, is printed and leaves whatever
     * was set before it.
     */
    private void loadChatMessages(){
        try{
            UserBase userBase = (UserBase) BlocManager.userBase(context);
            chatMessages = ChatStore.getInstance().loadMessages(channelId,
                    userBase.getServerId() + userBase.getRoleId(), 0); // 从数据库中获取消息
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            chatRecycler.setLayoutManager(layoutManager);
            chatAdapter = new ChatMessageAdapter(context, chatMessages,
                    roomInfo.getRoleInfoResult().getRid(), userId, roomInfo
                    .getAnchorResult().getName(), roomInfo.getAnchorResult().getAvatar(), 0);
            chatRecycler.setAdapter(chatAdapter);
            chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    private void loadMicState() {
        CommonUtils.requestToken(context, new QueryRoleCallBack(this));
    }

    /**
     * Public send path for text that does not come from the input box. It honours gag state and
     * role info like sendChatMessage, but it neither trims nor rejects empty text, and it always
     * passes "1001" as the type argument.
     */
    public void sendMessage(String msg) {
        if (gagState == 0) {
            if (StringUtils.isEmpty(roleInfo)) {
                Toast.makeText(
                        context,
                        context.getResources().getString(
                                ResUtils.id(context,R.string.bloc_vlive_self_info_not_complete)), Toast.LENGTH_SHORT).show();
            } else {
                roomManager.sendMessage(msg, "1001", roleInfo, anchorInfo
                        .getAvatar(), anchorInfo.getName());
            }
        } else {
            Toast.makeText(context, context.getString(ResUtils.id(context,R.string.bloc_vlive_gag)), Toast.LENGTH_SHORT).show();
        }
    }

    public void onGift(final VLiveGiftResult gift) {

    }

    /**
     * All steps share one try block, so a failure in one skips the ones after it.
     */
    public void leaveRoom() {
        // Leaves the IM room and the voice channel, then clears the listeners set in initViews
        // with ImRoomManager, SwSdkUtil and BlocManager, and the room listeners held by
        // CommonUtils.
        try {
            roomManager.exitRoom(channelId);
            roomManager.clearListener();
            sdkUtil.leaveChannel();
            sdkUtil.unregisterVLiveRoomListener();
            BlocManager.setNotifyCloseRadioLisener(null);
            CommonUtils.clearRoomListeners();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Each finished animation takes one gift off the queue and starts the next while any remain.
     * For example, three recorded gifts raise the count to 3; the first end leaves 2 and starts
     * one, the second leaves 1 and starts one, and the third leaves 0 and stops.
     */
    @Override
    public void onAnimationEnd() {
        --giftQueueCount;
        if (giftQueueCount > 0) {
            GiftAnimator.startAnimation(context, 0,  this, msgContentView);
        }
    }

    /**
     * The object must be a VLiveGiftResult; any other type throws ClassCastException here.
     */
    @Override
    public void onCall(Object object) {
        onGift((VLiveGiftResult) object);
    }

    /**
     * Branches are tested in order against ids resolved through ResUtils. The face button appears
     * twice: while CommonUtils reports the keyboard showing, the first branch only closes the
     * keyboard, and the popup opens only on a tap when it is not showing. The invite image is
     * matched by object identity, not by id.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == ResUtils.id(context, R.id.img_face) && CommonUtils.isKeyboardShowing()) {
            CommonUtils.closeKeyboard();
        } else if (viewId == ResUtils.id(context, R.id.txt_send_message)) {
            hideKeyboard(); // 关闭键盘
            sendChatMessage();
        } else if (viewId == ResUtils.id(context, R.id.btn_live_room)) {
            weekBtnText.setSelected(true);
            allBtnText.setSelected(false);
            weekSignText.setVisibility(View.VISIBLE);
            allSignText.setVisibility(View.INVISIBLE);
            // Page 0 must be the ConvertWeekListView added in initViews, or the cast on the next
            // line fails.
            viewPager.setCurrentItem(0);
            ((ConvertWeekListView) pages.get(0)).loadWeekList();
        } else if (viewId == ResUtils.id(context, R.id.txt_wheat)) {
            if(!LoginChecker.check(2)) {
                requestMic(userId);
            }
        } else if (viewId == ResUtils.id(context,R.id.btn_charm_rank)) {
            weekBtnText.setSelected(false);
            allBtnText.setSelected(true);
            allSignText.setVisibility(View.VISIBLE);
            weekSignText.setVisibility(View.INVISIBLE);
            // Page 1 must be the CharmWeekListView added in initViews, or the cast on the next
            // line fails.
            viewPager.setCurrentItem(1);
            ((CharmWeekListView) pages.get(1)).loadWeekList();
        }else if(viewId == ResUtils.id(context,R.id.img_stop_live)){
            // The stop-live and close-room buttons both open this same confirmation dialog; its
            // confirm and close controls carry their own listeners.
            StartLiveDialog stoplivedialog = new StartLiveDialog(context,ResUtils.id(context,R.style.bloc_vlive_dialog));
            stoplivedialog.show();
        } else if (viewId == ResUtils.id(context,R.id.txt_start_live)) {
            // Going live needs a voice login; without it only a toast appears. With it, both local
            // and remote audio are unmuted, the live layout replaces the start layout, the stop
            // button appears, and micOn and the mic icon are set to match.
            if (!sdkUtil.isLogin()) {
                Toast.makeText(
                        context,
                        context
                                .getResources()
                                .getString(
                                        ResUtils.id(context,R.string.bloc_vlive_audio_login_tip)), Toast.LENGTH_SHORT)
                        .show();
            } else {
                sdkUtil.muteLocalAudioStream(false);
                sdkUtil.muteAllRemoteAudioStreams(false);
                startLiveLayout.setVisibility(View.GONE);
                alreadyLiveLayout.setVisibility(View.VISIBLE);
                stopLiveText.setVisibility(View.VISIBLE);
                micOn = true;
                micImage.setImageDrawable(
                        context.getResources().getDrawable(
                                ResUtils.id(context,R.drawable.bloc_vlive_mic)));  // 麦克开
                Drawable drawable= getResources().getDrawable(ResUtils.id(context,R.drawable.bloc_vlive_img_living));
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
        } else if (viewId == ResUtils.id(context, R.id.img_mic)) {
            // The toggle keeps micOn, the SDK mute state and the icon in step. For example, with
            // micOn true a tap mutes the local stream, sets micOn to false and shows the
            // closed-mic icon.
            if (micOn) {
                sdkUtil.muteLocalAudioStream(true);
                micOn = false;
                micImage.setImageDrawable(context.getResources()
                        .getDrawable(ResUtils.id(context,R.drawable.bloc_vlive_mic_close)));
            } else {
                sdkUtil.muteLocalAudioStream(false);
                micOn = true;
                micImage.setImageDrawable(context.getResources()
                        .getDrawable(ResUtils.id(context,R.drawable.bloc_vlive_mic)));
            }
        }else if(viewId == ResUtils.id(context,R.id.img_close_live_room)){
            StartLiveDialog closeLiveDialog =new StartLiveDialog(context,ResUtils.id(context,R.style.bloc_vlive_dialog));
            closeLiveDialog.show();
        }else if(viewId == ResUtils.id(context,R.id.img_face)){
            // x centres the popup over the button: half of the button width plus left padding,
            // plus the button's left edge in the window, minus half the popup width. A button at
            // (100, 800) with width 60, left padding 10 and a popup width of 200 gives 35 + 100 -
            // 100 = 35. y puts the popup's bottom at the button's top, shifted down by the
            // button's top padding and editRootLayout's top offset.
            PopupWindow popupWindow = getFacePopWindow();
            int popWidth = popupWindow.getWidth();
            int popHeight = popupWindow.getHeight();
            int location[] = new int[2];
            view.getLocationInWindow(location);
            int buttonWidth = view.getWidth() + view.getPaddingLeft(); // 按钮宽度加左内边距
            popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,buttonWidth / 2 +location[0] - popWidth/2,location[1] - popHeight + view.getPaddingTop() + editRootLayout.getTop());
        } else if (viewId == ResUtils.id(context,R.id.edit_chat_message_content)) {
            CommonUtils.setKeyboardShowing(true);
        } else if(viewId == ResUtils.id(context,R.id.img_online_one)){
            // Each seat image opens that seat's role dialog only when micList reaches its index
            // and the entry is non-null, so a tap on an empty seat does nothing.
            if(micList.size()>=1){
                VLiveRoleInfoResult roleInfoResult = micList.get(0);
                if(roleInfoResult != null){
                    RoleInfoDialog roleInfoDiag = new RoleInfoDialog(context,ResUtils.id(context,R.style.bloc_vlive_dialog),roleInfoResult,channelId,userId);
                    roleInfoDiag.show();
                }
            }
        }else if(viewId ==ResUtils.id(context,R.id.img_online_two)){
            if(micList.size()>=2){
                VLiveRoleInfoResult roleInfoResult = micList.get(1);
                if(roleInfoResult != null){
                    RoleInfoDialog roleInfoDiag = new RoleInfoDialog(context,ResUtils.id(context,R.style.bloc_vlive_dialog),roleInfoResult,channelId,userId);
                    roleInfoDiag.show();
                }
            }
        }else if(viewId ==ResUtils.id(context,R.id.img_online_three)){
            if(micList.size()>=3){
                VLiveRoleInfoResult roleInfoResult = micList.get(2);
                if(roleInfoResult != null){
                    RoleInfoDialog roleInfoDiag = new RoleInfoDialog(context,ResUtils.id(context,R.style.bloc_vlive_dialog),roleInfoResult,channelId,userId);
                    roleInfoDiag.show();
                }
            }
        }else if(view.equals(inviteImage)){
            // The context must be an Activity for this cast. The shared VLiveDialog is dismissed
            // before the invite is shown.
            VLiveDialog.getInstance((Activity) context).dismiss();
            CommonUtils.showInvite(2, channelId, userId, null);
        }
    }

    @Override
    public void onClose() {
        // CommonUtils' close-keyboard notice is handled by hideKeyboard.
        hideKeyboard();
    }

    // 动画
    View msgContentView;
    OnRoomExitListener roomExitListener;
    OnRoomCloseListener roomCloseListener;

    @Override
    public void onGoldChange(int gold, int diamond) {
    }

    @Override
    public void onRefresh() {
         /* 下拉刷新获取聊天内容 */
        UserBase userBase = (UserBase) BlocManager.userBase(context);
        // The offset is the number of messages already held, so each pull loads the next older
        // page, which goes before them in its order. An empty page shows the "no more" toast. The
        // spinner is stopped in both branches.
        LinkedList<Message2> tempMsgs = ChatStore.getInstance()
                .loadMessages(channelId, userBase.getServerId() + userBase.getRoleId(), chatMessages.size()); // 从数据库中获取消息
        if (tempMsgs.size() == 0) {
            Toast.makeText(context, context.getResources().getString(ResUtils.id(context,R.string.bloc_vlive_has_no_more)),
                    Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
        } else {
            // Inserting each item at index i keeps the page's own order ahead of the held
            // messages. For example, held [c, d] and a page [a, b] become [a, c, d] and then [a,
            // b, c, d].
            for (int i = 0; i< tempMsgs.size(); i++) {
                chatMessages.add(i, tempMsgs.get(i));
            }
            refreshLayout.setRefreshing(false);
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callback type for room-close notices; a listener is stored through setOnRoomCloseListener.
     */
    public static interface OnRoomCloseListener {
        void onRoomClose();
    }

    public void setOnRoomCloseListener(OnRoomCloseListener listener) {
        this.roomCloseListener = listener;
    }

    public void setOnRoomExitListener(OnRoomExitListener listener) {
        this.roomExitListener = listener;
    }

    /**
     * A single instance is registered with both ImRoomManager and SwSdkUtil, so it receives IM
     * room events as well as voice SDK events. Callbacks with empty bodies ignore their event.
     * View updates run on the calling thread, except onExitRoom and loginOut, which post their
     * work to the view's handler.
     */
    class RoomEventListener extends VLiveSimpleRoomListener{
        final VLiveRoomView roomView = VLiveRoomView.this;
        /**
         * Private, so only code in VLiveRoomView can create one; the roomListener field holds the
         * instance used.
         */
        private RoomEventListener(){

        }
        @Override
        public void loginImSuccess() {
        }

        /**
         * Saves the sent message under the same user key that loadChatMessages reads, adds it to
         * the list and scrolls to it. The input is cleared only after these steps succeed, so a
         * failure leaves the typed text in place.
         */
        @Override
        public void onSendMsg(Message2 msg) {
            try{
                UserBase userBase = (UserBase) BlocManager.userBase(context);
                ChatStore.getInstance().saveMessage(channelId, msg, userBase.getServerId() + userBase.getRoleId());
                chatAdapter.addMessage(msg, roleInfo);

                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());
                messageInput.setText("");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAnchorChange(String uid, String roomid, String name, String url) {
        }

        @Override
        public void onGag(String rid, int state) {
        }

        /**
         * Leaving is posted to the handler as a LeaveRoomRunnable that receives this listener, so
         * it runs on the view's thread rather than the caller's.
         */
        @Override
        public void onExitRoom() {
            handler.post(new LeaveRoomRunnable(this));
        }

        @Override
        public void onShotOff(String shield, String rid) {
        }

        /**
         * The record flag decides whether a gift joins the animation queue: only then is its type
         * set to 1 and the count raised. showGiftAnimation runs for every gift, recorded or not,
         * while roomClosed is false.
         */
        @Override
        public void receiveGift(VLiveGiftResult gift, boolean record) {
            try {
                if (!roomClosed) {
                    if (record) {
                        gift.setType(1);
                        ++giftQueueCount;
                        // Only the first queued gift starts an animation here, and only if none is
                        // running. Later gifts only raise the count and are started one by one
                        // from onAnimationEnd.
                        if (!GiftAnimator.isAnimating && giftQueueCount == 1) {
                            GiftAnimator.startAnimation(context, 0, VLiveRoomView.this, msgContentView);
                        }
                    }
                    showGiftAnimation(gift);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        /**
         * Like onExitRoom, the logout handling is posted to the handler, here as an
         * OutRoomRunnable.
         */
        @Override
        public void loginOut() {
            handler.post(new OutRoomRunnable(this));
        }

        @Override
        public void mcChange(VLiveMfMicResult result) {
        }

        @Override
        public void inoutRoom(VLiveMfInOutRoomResult result) {
        }

        @Override
        public void transferOwner(VLiveMfOwnerResult result) {
        }

        @Override
        public void changeCharmPoint(VLiveMfCharmPointResult result) {
        }

        /**
         * Redraws the three seats from the new mic list. All seats are first reset to the
         * empty-seat image with their stop icons hidden, so seats past the end of the list stay
         * empty. The red dot changes only for type 2: it is shown when hotpoint is 1 and hidden
         * otherwise, and other types leave it as it was. Entries past index 2 are kept in micList
         * but not drawn, and a null entry leaves its seat reset.
         */
        @Override
        public void inviteMc(VLiveLianmcResult result) {
            onlineTwoImage.setImageResource(ResUtils.id(context,R.drawable.bloc_vlive_has_no_person));
            onlineOneImage.setImageResource(ResUtils.id(context,R.drawable.bloc_vlive_has_no_person));
            onlineThreeImage.setImageResource(ResUtils.id(context,R.drawable.bloc_vlive_has_no_person));
            stopOneImage.setVisibility(View.GONE);
            stopTwoImage.setVisibility(View.GONE);
            stopThreeImage.setVisibility(View.GONE);
            if(result.getHotpoint()==1&&result.getType() ==2){
                redDotImage.setVisibility(View.VISIBLE);
            }else if((result.getHotpoint()!=1)&&result.getType() ==2){
                redDotImage.setVisibility(View.GONE);
            }
            // From here on, the seat click branches in onClick read this list.
            micList = result.getMcList();
            for(int i =0;i<micList.size();i++){
                VLiveRoleInfoResult role = micList.get(i);
                if(role!=null) {
                    String avatar = role.getAvatar();
                     if(i == 0){
                         // A talkState of 1 shows this seat's red stop icon; any other value hides
                         // it.
                         if(role.getTalkState()==1){
                             stopOneImage.setVisibility(View.VISIBLE);
                         }else{
                             stopOneImage.setVisibility(View.GONE);
                         }
                         // An empty avatar URL keeps the empty-seat image instead of starting a
                         // load.
                         if (StringUtils.isEmpty(avatar)) {
                             onlineOneImage.setImageResource(ResUtils.id(context,R.drawable.bloc_vlive_has_no_person));
                         }else {
                             ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head,onlineOneImage);
                         }
                    }else if(i == 1){
                         if(role.getTalkState()==1){
                             stopTwoImage.setVisibility(View.VISIBLE);
                         }else{
                             stopTwoImage.setVisibility(View.GONE);
                         }
                         if (StringUtils.isEmpty(avatar)) {
                             onlineTwoImage.setImageResource(ResUtils.id(context,R.drawable.bloc_vlive_has_no_person));
                         }else {
                             ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head,onlineTwoImage);
                         }
                    }else if(i == 2){
                         if(role.getTalkState()==1){
                             stopThreeImage.setVisibility(View.VISIBLE);
                         }else{
                             stopThreeImage.setVisibility(View.GONE);
                         }
                         if (StringUtils.isEmpty(avatar)) {
                             onlineThreeImage.setImageResource(ResUtils.id(context,R.drawable.bloc_vlive_has_no_person));
                         }else {
                             ImageLoader.loadImage(avatar, R.drawable.bloc_vlive_avatar_defalut_head,onlineThreeImage);
                         }
                    }
                }

            }
        }

        @Override
        public void charmChange(int charmPoint) {
            charmText.setText(StringUtils.formatNumber(charmPoint));
        }

        @Override
        public void audioNumChange(String userId, long audioNum) {
            // The count is updated only when the event's user id equals this view's userId, and
            // events for other ids are ignored. equals is called on this view's userId, so it must
            // be non-null.
            if (VLiveRoomView.this.userId.equals(userId)) {
                onlineCountText.setText(String.format(context
                        .getResources()
                        .getString(
                                ResUtils.id(context,R.string.bloc_vlive_online_num)), audioNum));
            }
        }

        @Override
        public void onAnchorStatus(int status) {

        }

        @Override
        public void roomTitleChange(String roomTitle) {
            // An empty title is ignored and the old title stays on screen.
            if (!StringUtils.isEmpty(roomTitle)) {
                roomNameText.setText(roomTitle);
            }
        }

        @Override
        public void rateChange(int rate) {
            rateText.setText(StringUtils.formatNumber(rate));
        }

        @Override
        public void talkStatus(int state, String rid) {
        }

        @Override
        public void receiveChatMsg(Message2 msg) {
            try{
                UserBase userBase = (UserBase) BlocManager.userBase(context);
                ChatStore.getInstance().saveMessage(channelId, msg, userBase.getServerId() + userBase.getRoleId());
                // ext2 is set after the save call, just before the adapter adds the message, to
                // the current time in milliseconds written as decimal text.
                msg.setExt2(System.currentTimeMillis() + "");
                chatAdapter.addMessage(msg, roleInfo);
                chatRecycler.smoothScrollToPosition(chatAdapter.getItemCount());

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void receivePushMsg(String msg) {
            // An empty push hides the notice bar; any other text shows the bar with that text.
            if (StringUtils.isEmpty(msg)) {
                noticeText.setVisibility(View.GONE);
            } else {
                noticeText.setVisibility(View.VISIBLE);
                noticeText.setText(msg + "");
            }
        }

        @Override
        public void authChange(String userId, int status, JSONArray array) {
        }

        @Override
        public void loginVoiceSuccess() {
            // Local audio starts muted once voice login succeeds; the start-live and mic buttons
            // unmute it later.
            sdkUtil.muteLocalAudioStream(true);
        }

        /**
         * A gift model is built only when a sender role id is present, and gifts without one are
         * skipped. The gift id is turned into text, and the id and background colour are set again
         * after construction before the model goes to giftControl. Any failure is printed and
         * drops only that gift.
         */
        private void showGiftAnimation(VLiveGiftResult gift) {
            try {
                if (gift.getSendGiftRoleId() != null) {
                    VLiveGiftModel model = new VLiveGiftModel(gift.getGiftId() + "",
                            gift.getGiftName(), gift.getShotNum(), gift.getGiftUrl(), gift.getSendGiftRoleId(),
                            gift.getSendGiftNick(), "", gift.getShowTime(), gift.getBgColor(),gift.getGiftType());
                    model.setGiftId(gift.getGiftId() + "");
                    model.setGiftColor(gift.getBgColor());
                    giftControl.loadGift(model);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }

        @Override
        public void rankChanage(LinkedList<VLiveRankResult> rank) {
        }

        @Override
        public void GiftListChange() {
        }

        @Override
        public void anchorInfoChange(VLiveAnchorResult result) {
        }
    }

    // 结束直播确认弹窗
    class StartLiveDialog extends Dialog {
        /**
         * The constructor inflates the dialog layout, sets the tip and confirm texts from string
         * resources, and gives the close and confirm controls listeners that receive both this
         * dialog and the enclosing view.
         */
        private Context dialogContext;
        protected DisplayMetrics displayMetrics;
        private View contentView;

        public StartLiveDialog(Context context, int theme) {
            super(context, theme);
            dialogContext = context;
            displayMetrics = context.getResources().getDisplayMetrics();
            contentView = LayoutInflater.from(dialogContext).inflate(ResUtils.id(dialogContext, R.layout.bloc_vlive_usercenter_start_live_dialog), null);
            TextView tipText = (TextView) contentView.findViewById(ResUtils.id(dialogContext, R.id.txt_start_live_tip));
            ((TextView) contentView.findViewById(ResUtils.id(dialogContext, R.id.txt_know)))
                    .setText(dialogContext.getResources().getString(ResUtils.id(dialogContext, R.string.bloc_vlive_confirm)));
            tipText.setText(dialogContext.getResources().getString(ResUtils.id(dialogContext, R.string.bloc_vlive_live_over_now)));
            setContentView(contentView);
            contentView.findViewById(ResUtils.id(dialogContext, R.id.img_close_info)).setOnClickListener(new StartLiveDialogCloseListener(this, VLiveRoomView.this));
            contentView.findViewById(ResUtils.id(dialogContext, R.id.txt_know)).setOnClickListener(new StartLiveDialogConfirmListener(this, VLiveRoomView.this));
        }

        // 弹窗宽度为屏幕长边的 38%
        public int getDialogWidth() {
            // For a 1080 x 1920 display, the long side 1920 times 0.38 is 729.6, which the int
            // cast cuts to 729.
            return (int) ((float) Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.38);
        }

        /**
         * Window size and soft-input mode are applied after super.show(), once the dialog window
         * is showing. The width comes from getDialogWidth and the height wraps the content.
         */
        @Override
        public void show() {
            super.show();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            getWindow().setLayout(getDialogWidth(), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}

/*
 * Drives the anchor tab of the live screen: it shows room details from the LiveController
 * singleton, lets the user pick a resolution and enter a title, and starts an online recording
 * through MiroRoRecord. Pressing start checks that the controller is initialized and that the
 * title is non-empty, then stores the title in UserCenterImpl. It then either opens a signed
 * binding page in a PersonInfoDialog or starts recording directly. The fragment is the recording's
 * OnlineStatusCallback, so success, failure and offline events update UserCenterImpl's live state
 * and its listener.
 */
package org.cyritra.bloc.usercenter.general;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.base.BaseFragment;
import org.cyritra.bloc.url.UrlParams;
import org.cyritra.bloc.usercenter.LiveController;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.usercenter.bean.LiveRoomInfo;
import org.cyritra.bloc.usercenter.data.RoleStatus;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.PermissionUtil;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONException;

import tv.miroro.bridge.MiroRoRecord;
import tv.miroro.recordsdk.datastruct.GameUserInfo;
import tv.miroro.recordsdk.record.OnlineStatusCallback;

public class LiveAnchorFragment extends BaseFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        OnlineStatusCallback {

    private LiveController.LiveListener liveListener;
    private LiveController liveController;
    private EditText titleInput;
    private String liveTitle = null;
    /**
     * Starts at RESOLUTION_HD until a level button is checked. onCheckedChanged overwrites it and
     * startRecord passes it to the recorder.
     */
    private int resolution = MiroRoRecord.RESOLUTION_HD;
    /**
     * Set only through newInstance and read in onInit.
     */
    private boolean landscape = false;
    /**
     * Filled in onInit, keyed by the raw R ids from textIds and levelIds rather than the
     * ResUtils-resolved ids.
     */
    private Map<Integer, TextView> textViews;
    private Map<Integer, RadioButton> radioButtons;
    private ImageView sexImage;
    /**
     * Raw ids of the three resolution buttons, mapped to SD, HD and UHD in that order by
     * onCheckedChanged.
     */
    private int[] levelIds = new int[]{R.id.usercenter_sdk_live_level_one,
            R.id.usercenter_sdk_live_level_two, R.id.usercenter_sdk_live_level_three};

    /**
     * Factory used by LiveActivity.initAnchorTab; landscape is stored as a plain field on the new
     * instance.
     */
    public static LiveAnchorFragment newInstance(boolean landscape) {
        LiveAnchorFragment fragment = new LiveAnchorFragment();
        fragment.landscape = landscape;
        return fragment;
    }

    /**
     * 开始直播
     */

    private void startRecord(LiveRoomInfo streamInfo) {
        // Every failure, including null room info, ends in the catch below and is only logged, so
        // callers never see an exception.
        try {
            if (streamInfo == null) {
                throw new Exception("AnchorInfoData is null");
            }
            // Without record permission a long toast is shown and nothing starts.
            if (!PermissionUtil.hasRecordPermission(activity)) {
                Toast.makeText(activity, ResUtils.id(activity, R.string.bloc_live_alert_permission), Toast.LENGTH_LONG).show();
            } else {
                GameUserInfo mGameInfo = new GameUserInfo();
                // The recorder's user id and token are filled from the room info's host name and
                // cover URL getters.
                String gameUid = streamInfo.getHostName();
                String gameToken = streamInfo.getCoverUrl();
                mGameInfo.mGameUid = gameUid;
                mGameInfo.gameToken = gameToken;
                String gName = UserCenterImpl.getGameName();
                MiroRoRecord mRecord = LiveController.getInstance().getRecord();
                // If a recording is already running only a toast appears, so startOnlineRecord is
                // not reached a second time.
                if (mRecord.isRecorderRunning(activity)) {
                    Toast.makeText(activity, activity.getString(ResUtils.id(getActivity(), R.string.bloc_live_already_start)), Toast.LENGTH_SHORT).show();
                } else {
                    // Orientation is always horizontal here, independent of the landscape field.
                    int orientation = MiroRoRecord.ORIENTATION_HORIZONTAL;
                    // The title is read back from UserCenterImpl, where onClick stored the trimmed
                    // input. A start from onAuthPassed therefore uses the title from the last
                    // start click.
                    liveTitle = UserCenterImpl.getLiveTitle();
                    if (liveTitle == null || liveTitle.length() <= 0) {
                        Toast.makeText(activity, activity.getString(ResUtils.id(getActivity(), R.string.bloc_live_no_title_tip)), Toast.LENGTH_SHORT).show();
                    } else {
                        // A null game name falls back to a string resource. Passing this fragment
                        // as callback routes the outcome to onSuccess, onFailure or offline.
                        MiroRoRecord.instance().startOnlineRecord(activity,
                                mGameInfo, gName == null ? activity
                                        .getString(ResUtils.id(activity, R.string.bloc_live_hero))
                                        : gName, liveTitle, orientation,
                                resolution, this);
                    }

                }
            }
        } catch (Exception e) {
            Logger.error("Live_chu", "error:" + e.getMessage());
            e.printStackTrace();
        }

    }

    private void setSex(final String sex) {
        // Needs a non-empty value and a bound sexImage. Exactly "male" or "female" picks its
        // drawable; any other value gets the unknown drawable.
        if (sex != null && !"".equals(sex) && sexImage != null) {
            findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_person_sex_root)).setVisibility(View.VISIBLE);

            if (sex.equals("male")) {
                sexImage.setImageResource(ResUtils.id(getActivity(), R.drawable.bloc_img_live_man));
            } else if (sex.equals("female")) {
                sexImage.setImageResource(ResUtils.id(getActivity(), R.drawable.bloc_img_live_woman));
            } else {
                sexImage.setImageResource(ResUtils.id(getActivity(), R.drawable.bloc_img_live_unkown));
            }

        }
    }

    // Hides the address block (keeping its space) when true
    private void setAddressVisible(final boolean show) {
        // Called from onInit with the landscape field.
        setViewVisibility(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_address_base), show ? View.INVISIBLE : View.VISIBLE);
    }

    private void setPersonNumber(final String personNumber) {
        TextView personNumTextView = (TextView) findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_person_number));
        // Null or empty leaves the phone row at its layout visibility; otherwise the row is shown
        // and the text set if the view exists.
        if (personNumber != null && !"".equals(personNumber)) {
            findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_person_phone_root)).setVisibility(View.VISIBLE);
            if (personNumTextView != null) {
                personNumTextView.setText(personNumber);
            }
        }
    }

    /**
     * Nothing is shown unless room info and its stream URL exist. Each value is then read again
     * from the controller: the stream URL fills the nickname, the anchor avatar getter, if
     * non-empty, goes into titleInput, and otherwise a formatted name built from the stream URL
     * does.
     */
    private void loadAnchorInfo() {
        LiveRoomInfo streamInfo = LiveController.getInstance().getLiveRoomInfo();
        if (streamInfo != null) {
            if (streamInfo.getStreamUrl() != null) {

                setNickname(LiveController.getInstance().getLiveRoomInfo().getStreamUrl());

                if (!StringUtils.isEmpty(LiveController.getInstance().getLiveRoomInfo().getAnchorAvatar())) {
                    // titleInput is bound in onInit before onInit calls this method.
                    titleInput.setText("" + LiveController.getInstance().getLiveRoomInfo().getAnchorAvatar());
                } else {
                    setAnchorName(LiveController.getInstance().getLiveRoomInfo().getStreamUrl());
                }
                setUrl(LiveController.getInstance().getLiveRoomInfo().getRoomId());
                setPersonNumber(LiveController.getInstance().getLiveRoomInfo().getViewerCount());
                setSex(LiveController.getInstance().getLiveRoomInfo().getRoomTitle());

            }
        }
    }

    private void setNickname(final String name) {
        TextView nicknameTextView = (TextView) findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_person_nickname));
        // The nickname row becomes visible only for a non-empty name.
        if (name != null && !"".equals(name)) {
            findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_person_nickname_root)).setVisibility(View.VISIBLE);
            nicknameTextView.setText(name);
        }
    }

    /**
     * Enables the start button, shows two tips and refreshes the anchor details. It then calls
     * startRecord with the controller's current room info.
     */
    final void onAuthPassed() {
        setViewEnabled(ResUtils.id(this.getActivity(), R.id.usercenter_sdk_live_start_live), true);
        LoginChecker.showTip(activity,
                ResUtils.id(this.getActivity(), R.string.bloc_live_player_outh_start), true);
        LoginChecker.showTip(activity,
                ResUtils.id(this.getActivity(), R.string.bloc_live_anthor_outh_completed), false);
        loadAnchorInfo();
        startRecord(liveController.getLiveRoomInfo());
    }


    /**
     * The displayed value is the room id from loadAnchorInfo, the same value copyLink puts on the
     * clipboard.
     */
    private void setUrl(final String url) {
        if (url != null && !"".equals(url)) {
            findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_address_base)).setVisibility(View.VISIBLE);
            TextView urlTextView = (TextView) findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_url));
            urlTextView.setText(url);
        }
    }


    private void onStartLiveClicked() {
        // Does nothing while liveController is unset. Otherwise needBind decides between opening
        // the binding page and recording at once.
        if (liveController != null) {
            if (liveController.needBind()) {
                bindBlocAccount();
            } else {
                startRecord(liveController.getLiveRoomInfo());
            }
        }
    }


    private void setAnchorName(final String anchorName) {
        if (anchorName != null && !"".equals(anchorName)) {
            // tail is a format string that receives anchorName as its only argument.
            String tail = activity.getString(ResUtils.id(getActivity(), R.string.bloc_live_acthor_ed));
            if (anchorName != null && anchorName.length() >= 0) {
                String finalNikeName = String.format(tail, anchorName);
                Logger.error("LiveFragment", "sFinalActhor" + finalNikeName);
                titleInput
                        .setText(finalNikeName == null ? null : finalNikeName);
            }
        }
    }

    /**
     * 绑定Bloc用户和chushou用户的关系
     */
    private void bindBlocAccount() {

        Logger.debug("LiveFragment", "try bind Bloc open webview ");

        // The binding payload is a JSON object of the role, server, channel and level values, with
        // gameId fixed at 1. Levels become strings by appending "".
        BlocConfig config = BlocManager.getBlocConfig();
        UserBase userBase = (UserBase) BlocManager.userBase(activity);
        try {
            String data = CommonUtils.buildJson("gameId", 1,
                    "serverId", userBase.getServerId(),
                    "roleId", userBase.getRoleId(),
                    "roleName", userBase.getRoleName(),
                    "serverName", userBase.getServerName(),
                    "channelId", config.getChannelId(),
                    "level", RoleStatus.getInstance().getLevel() + "",
                    "vipLevel", RoleStatus.getInstance().getVipLevel() + "",
                    "rankLevel", RoleStatus.getInstance().getRankLevel() + "");

            // The signature covers only data and timestamp; the page additionally gets gameid 1
            // unsigned.
            String timestamp = LoginChecker.getTimestamp();
            String sign = CommonUtils.sign(true, new String[]{
                    "data", data,
                    "timestamp", timestamp});
            String url = UrlParams.LIVE_BIND.getUrl();
            // Arguments are flat key, value pairs that openWebPage URL-encodes and appends to the
            // bind URL.
            openWebPage(url,
                    "gameid", 1,
                    "data", data,
                    "timestamp", timestamp,
                    "sign", sign);

        } catch (UnsupportedEncodingException e) {
            // Encoding or JSON failures only print a trace; no page opens and no message is shown.
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showAgreement() {
        // Opens the agreement URL with false as the dialog's first flag, whereas openWebPage
        // passes true and sets a callback.
        PersonInfoDialog dialog = new PersonInfoDialog(false, activity, UrlParams.LIVE_AGREE.getUrl());
        dialog.dismissIfShowing();
        dialog.show();
    }

    private void copyLink() {
        // With no controller or room info nothing is copied and no toast appears.
        if (liveController != null && liveController.getLiveRoomInfo() != null) {
            final String streamUrl = liveController.getLiveRoomInfo().getRoomId();
            LoginChecker.copyToClipboard(activity, streamUrl);

            showToast(ResUtils.id(getActivity(), R.string.bloc_live_copy_link_completed));
        }
    }

    /**
     * Raw ids of the views that receive this fragment as click listener in onInit. Each must
     * resolve to a TextView in the layout, or onInit throws on the cast or lookup.
     */
    int[] textIds = new int[]{R.id.usercenter_sdk_live_person_number,
            R.id.usercenter_sdk_live_url,
            R.id.usercenter_sdk_live_copy_link,
            R.id.usercenter_sdk_live_start_live,
            R.id.usercenter_sdk_live_person_nickname};

    @Override
    protected void onInit() {
        // On an unsupported system only the notice is shown. No listeners, maps or controller
        // listener are set up, so onRelease finds liveListener null.
        if (LoginChecker.isSystemSupported() == false) {
            setViewVisibility(ResUtils.id(this.getActivity(), R.id.usercenter_sdk_no_support_system_lable_root), View.VISIBLE);
            return;
        }

        setAddressVisible(landscape);

        // The agreement row gets its listener separately from the textIds loop.
        setOnClickListeners(this, new int[]{ResUtils.id(this.getActivity(), R.id.usercenter_sdk_live_agreement_root)});

        textViews = new HashMap<Integer, TextView>();
        TextView view;
        //select the view ,bind the click Listening
        for (int i = 0, len = textIds.length; i < len; i++) {
            // The raw id is resolved through ResUtils for the lookup but stored in the map under
            // the raw id.
            view = (TextView) findView(ResUtils.id(this.getActivity(), textIds[i]));
            view.setOnClickListener(this);
            textViews.put(textIds[i], view);
        }
        radioButtons = new HashMap<Integer, RadioButton>();
        RadioButton radioButton;
        for (int i = 0, len = levelIds.length; i < len; i++) {
            radioButton = (RadioButton) findView(ResUtils.id(this.getActivity(), levelIds[i]));
            radioButton.setOnCheckedChangeListener(this);
            radioButtons.put(levelIds[i], radioButton);
        }
        titleInput = (EditText) findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_ed_title));
        sexImage = (ImageView) findView(ResUtils.id(getActivity(), R.id.usercenter_sdk_live_sex));

        // Registered only after all views are bound; onRelease removes it.
        liveListener = new ConnectivityListener(this);

        liveController = LiveController.getInstance();
        liveController.addListener(liveListener);


        // 加载基本信息
        loadAnchorInfo();
    }

    public void openWebPage(String address, Object... params) {

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // params alternate key and value, so ("gameid", 1, "sign", s) yields gameid=1&sign=s after
        // encoding. A null value drops its pair, and an odd trailing key is skipped because i
        // starts at 1 and steps by 2.
        for (int i = 1, len = params.length; i < len; i += 2) {
            String key = String.valueOf(params[i - 1]);
            Object value = params[i];
            if (value != null) {
                pairs.add(new BasicNameValuePair(key, value.toString()));
            }
        }
        String paramStr = URLEncodedUtils.format(pairs, "UTF-8");
        // Uses '&' when a '?' appears after the first character, else '?'. For example, "a/b?x=1"
        // gains "&gameid=1&…".
        address += (address.indexOf('?') > 0 ? '&' : '?') + paramStr;
        Logger.log("LiveFragment", "tab url is " + address);
        Logger.debug("LiveFragment", "address" + address);
        // Only an address accepted by isValidUrl opens the dialog; WebDialogCallback links the
        // dialog back to this fragment.
        if (this.isValidUrl(address)) {
            PersonInfoDialog dialog = new PersonInfoDialog(true, activity,
                    address);
            dialog.setCallback(new WebDialogCallback(this, dialog));
            dialog.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return ResUtils.id(getActivity(), R.layout.usercenter_sdk_live_anchor);
    }

    @Override
    protected void onRelease() {
        // liveListener stays null when onInit returned early, so the controller is not touched
        // then.
        if (liveListener != null) {
            liveController.removeListener(liveListener);
            liveListener = null;
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void offline() {
        // Clears the live state and notifies the state listener if one is set. The
        // destroyed-activity check only gates a log line.
        Logger.log("LiveFragment",
                " OnlineRecord offline");
        UserCenterImpl.setLiveState(false);
        if (UserCenterImpl.getLiveStateListener() != null) {
            UserCenterImpl.getLiveStateListener().offLine();
        }
        if (activity != null && !activity.isDestroyed()) {
            Logger.error("Live_chu", "offline");
        }

    }


    // 切换清晰度
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked button changes resolution; an id other than the three levels keeps the
        // current value.
        if (isChecked) {
            int id = buttonView.getId();
            if (id == ResUtils.id(getActivity(), R.id.usercenter_sdk_live_level_one)) {
                resolution = MiroRoRecord.RESOLUTION_SD;
            } else if (id == ResUtils.id(getActivity(), R.id.usercenter_sdk_live_level_two)) {
                resolution = MiroRoRecord.RESOLUTION_HD;
            } else if (id == ResUtils.id(getActivity(), R.id.usercenter_sdk_live_level_three)) {
                resolution = MiroRoRecord.RESOLUTION_UHD;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == ResUtils.id(getActivity(), R.id.usercenter_sdk_live_copy_link)) {
            copyLink();
        } else if (viewId == ResUtils.id(getActivity(), R.id.usercenter_sdk_live_start_live)) {
            // 判断是否已初始化
            if (LiveController.getInstance().isInitialized() == false) {
                // Start is refused with a retry toast until the controller reports it is
                // initialized.
                Toast.makeText(activity, ResUtils.id(activity, R.string.bloc_live_init_fail_retry), Toast.LENGTH_SHORT).show();
                return;
            }

            // Trimming makes a title of only spaces count as empty.
            String title = titleInput.getText().toString().trim();
            if (title == null || "".equals(title)) {

                Toast.makeText(activity, ResUtils.id(activity, R.string.bloc_live_input_title), Toast.LENGTH_SHORT).show();
                return;
            }

            // Stored globally before starting because startRecord reads the title from
            // UserCenterImpl.
            UserCenterImpl.setLiveTitle(title);
            onStartLiveClicked();
        } else if (viewId == ResUtils.id(getActivity(), R.id.usercenter_sdk_live_agreement_root)) {
            showAgreement();
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onFailure(String msg) {
        // Resets the live state and calls the listener's onFailed; the message is only logged
        // while the activity is alive.
        UserCenterImpl.setLiveState(false);
        if (UserCenterImpl.getLiveStateListener() != null) {
            UserCenterImpl.getLiveStateListener().onFailed();
        }
        if (activity != null && !activity.isDestroyed()) {
            Logger.error("Live_chu", "onFailure" + msg);
        }
    }

    @SuppressLint("NewApi")
	@Override
    public void onSuccess() {
        // Marks the live state on and informs the listener, then broadcasts action "wechat_share"
        // with share_code 1005 before finishing the hosting activity if it is not destroyed.
        Logger.error("Live_chu", "onSuccess");
        UserCenterImpl.setLiveState(true);
        if (UserCenterImpl.getLiveStateListener() != null) {
            UserCenterImpl.getLiveStateListener().onSuccess();
        }
        Intent intent = new Intent();
        intent.setAction("wechat_share");
        intent.putExtra("share_code", 1005);
        activity.sendBroadcast(intent);

        if (activity != null && !activity.isDestroyed()) {
            activity.finish();
        }
    }

}

/*
 * Hosts the live-streaming screen: a banner plus two radio tabs whose fragments come from
 * LivePagerAdapter. onInit reuses the cached user base when a role change is flagged, or otherwise
 * loads one from BlocManager. initViews then binds the views, registers a LiveCallbackListener
 * with the LiveController singleton and calls its init. hideProgress builds the tab fragments and
 * selects the live tab with a simulated click. onRelease removes the listener, and activity
 * results go to the recorder held by the controller.
 */
package org.cyritra.bloc.usercenter.general;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.base.BaseActivity;
import org.cyritra.bloc.usercenter.LiveController;
import org.cyritra.bloc.usercenter.UserCenterImpl;
import org.cyritra.bloc.usercenter.data.UserBase;
import org.cyritra.bloc.utils.ResUtils;
import org.json.JSONException;

import tv.miroro.bridge.MiroRoRecord;

public class LiveActivity extends BaseActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private FrameLayout contentLayout;
    private RadioButton liveButton;
    private RadioButton liveEntryButton;
    Fragment currentFragment;
    LiveController liveController;
    LiveAnchorFragment anchorFragment;

    /**
     * Created in the field initializer, so the fragment manager is fetched when the activity
     * object is constructed. onCheckedChanged passes the checked button's id to this adapter as
     * the position.
     */
    private FragmentPagerAdapter pagerAdapter = new LivePagerAdapter(this, getSupportFragmentManager());
    private LiveController.LiveListener liveListener;

    /**
     * FLAG_ACTIVITY_CLEAR_TOP brings an existing instance in the task forward and finishes the
     * activities above it, instead of stacking a second live screen.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Does nothing once the activity is destroyed or finishing, so a late report neither toasts
     * nor finishes twice.
     */
    void showMessage(String message, boolean needFinish) {
        if (isAlive()) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            if (needFinish) {
                finish();
            }
        }
    }

    void hideProgress(boolean landscape) {
        if (isAlive()) {
            setViewVisibility(ResUtils.id(this, R.id.usercenter_sdk_live_progress_root), View.GONE);
            initAnchorTab(landscape);
        }
    }

    /**
     * The fragment fields are set before the click, because performClick checks liveButton and
     * onCheckedChanged then asks the adapter for a fragment. liveButton must already be bound by
     * initViews.
     */
    private void initAnchorTab(boolean landscape) {
        currentFragment = LiveEntryFragment.newInstance();
        anchorFragment = LiveAnchorFragment.newInstance(landscape);
        liveButton.performClick();
    }

    /**
     * Views are built only when the activity is not finishing and isReady() is true; otherwise no
     * listener is registered.
     */
    private void initLiveIfReady() {
        if (!isFinishing() && isReady()) {
            liveController = LiveController.getInstance();
            initViews();
        }
    }

    /**
     * The radio buttons and contentLayout are looked up before the controller listener is added
     * and init is called, so later hideProgress and onCheckedChanged calls find them set.
     */
    private void initViews() {
        liveController = LiveController.getInstance();
        try {
            setViewVisibility(ResUtils.id(this, R.id.usecenter_sdk_live_banner_root),
                    liveController.isBannerVisible() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            // On a JSONException the banner keeps the visibility it has in the layout.
            e.printStackTrace();
        }

        setOnClickListeners(this, ResUtils.id(this, R.id.usecenter_sdk_live_banner_close_tv),
                ResUtils.id(this, R.id.usecenter_sdk_live_banner_start_live_tv));

        liveEntryButton = (RadioButton) findViewById(ResUtils.id(this, R.id.usercenter_btn_liveEntry));
        liveEntryButton.setOnCheckedChangeListener(this);
        liveButton = (RadioButton) findViewById(ResUtils.id(this, R.id.usercenter_btn_live));
        liveButton.setOnCheckedChangeListener(this);

        contentLayout = (FrameLayout) findViewById(
                ResUtils.id(this, R.id.user_center_content));

        liveListener = new LiveCallbackListener(this);
        liveController.addListener(liveListener);
        liveController.init(this, true);
    }

    @SuppressLint("NewApi")
	private boolean isAlive() {
        return !isDestroyed() && !isFinishing();
    }

    /**
     * Records the banner as closed with the current time, then re-reads isBannerVisible so the
     * view follows whatever rule the controller applies to that state.
     */
    private void closeBanner() {
        try {
            liveController.setBannerState(false, System.currentTimeMillis());
            setViewVisibility(ResUtils.id(this, R.id.usecenter_sdk_live_banner_root),
                    liveController.isBannerVisible() ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as closeBanner but records true, then clicks liveButton to switch to the live tab.
     */
    private void startLiveFromBanner() {
        try {
            liveController.setBannerState(true, System.currentTimeMillis());
            setViewVisibility(ResUtils.id(this, R.id.usecenter_sdk_live_banner_root),
                    liveController.isBannerVisible() ? View.VISIBLE : View.GONE);
            liveButton.performClick();
        } catch (JSONException e) {
        }
    }

    @Override
    protected void onInit() {
        // With a pending role change and a cached user base, views are built at once. Otherwise
        // the user base is fetched from BlocManager and cached, and initLiveIfReady adds the
        // finishing and readiness checks.
        boolean isChangeRole = UserCenterImpl.getChangeRoleLiveState();
        if (isChangeRole && UserCenterImpl.getUserBase() != null) {
            liveController = LiveController.getInstance();
            initViews();
        } else {
            UserBase userBase = (UserBase) BlocManager.userBase(this);
            UserCenterImpl.setUserBase(userBase);
            initLiveIfReady();
        }
    }


    @Override
    protected int getLayoutId() {
        return ResUtils.id(this, R.layout.usercenter_sdk_live_main);
    }


    @Override
    protected void onRelease() {
        // liveListener is only non-null after initViews, which also set liveController. Nulling it
        // makes a second release a no-op.
        if (liveListener != null) {
            liveController.removeListener(liveListener);
            liveListener = null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the controller's recorder whenever one exists, whatever the
        // request code.
        MiroRoRecord mMiroRoRecord = LiveController.getInstance().getRecord();
        if (null != mMiroRoRecord) {
            mMiroRoRecord.onActivityForResult(requestCode, resultCode, data);
        }
    }


    // Fragment切换
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the newly checked button acts; the button being unchecked fires with false and is
        // ignored. Changes before initViews are dropped because contentLayout is still null.
        // finishUpdate commits the fragment transaction started by instantiateItem and
        // setPrimaryItem.
        if (isChecked && contentLayout != null) {

            int checkedId = buttonView.getId();
            Fragment fragment = (Fragment) pagerAdapter.instantiateItem(
                    contentLayout, checkedId);
            pagerAdapter.setPrimaryItem(contentLayout, 0, fragment);
            pagerAdapter.finishUpdate(contentLayout);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are compared against ResUtils.id results, the same resolved ids used when the
        // listeners were registered in initViews.
        int viewId = v.getId();
        if (viewId == ResUtils.id(this, R.id.usecenter_sdk_live_banner_close_tv)) {
            closeBanner();
        } else if (viewId == ResUtils.id(this, R.id.usecenter_sdk_live_banner_start_live_tv)) {
            startLiveFromBanner();
        }
    }

    /**
     * The public single-View signature lets a layout onClick attribute call it. The finishing
     * check avoids a second finish.
     */
    public void onClickClose(View v) {
        if (!isFinishing()) {
            finish();
        }
    }
}

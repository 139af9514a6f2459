/*
 * Shows an in-game web browser as two app-level windows on the activity's WindowManager: a top bar
 * with back, forward, close, minimize and a transparency slider, and a container window below it
 * holding a BrowserView. One instance, created for the first activity passed in, builds both
 * windows lazily in open(). Each open method that takes a Context first refuses while
 * RecordStateUtil reports recording, then sets whether the minimize button shows, calls open() and
 * hands its arguments to the matching BrowserView method. Showing and minimizing scale the browser
 * out of, or back toward, the side where the "window" float sits. The static state and opened
 * fields track visibility and drive game audio muting, and release() tears the windows down so the
 * next open() rebuilds them.
 */
package org.cyritra.bloc.usercenter.browserwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.service.floatview.BaseFloat;
import org.cyritra.bloc.service.floatview.WindowFloatView;
import org.cyritra.bloc.usercenter.view.BrowserView;
import org.cyritra.bloc.usercenter.view.WindowNaviView;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.DisplayUtils;
import org.cyritra.bloc.utils.RecordStateUtil;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.SwSdkUtil;

/**
 * 浮窗浏览器容器
 */
public class BrowserWindow implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    // 单例
    private static BrowserWindow instance;
    // 浏览器窗口的状态0:关闭或者显示，1：隐藏
    private static int state = 0;
    // 窗口显示状态
    static boolean opened = false;
    // 浏览器浮窗
    FrameLayout container;
    // 浏览器视图
    static BrowserView browserView;
    // 顶部栏布局
    WindowNaviView naviView;
    // 活动对象
    Activity activity;
    // 窗口管理对象
    WindowManager windowManager;
    // 最外层容器参数
    private WindowManager.LayoutParams containerParams;
    // 顶部栏参数
    private WindowManager.LayoutParams naviParams;
    // 浏览器布局参数
    private FrameLayout.LayoutParams browserParams;
    // 顶部栏高度
    private int naviHeight = 0;
    // 消息处理器
    private Handler handler = new Handler();
    // 滑动条
    SeekBar seekBar;
    // 后退按钮
    private ImageView backButton;
    // 前进按钮
    private ImageView forwardButton;
    // 关闭按钮
    private ImageView closeButton;
    // 最小化按钮
    private ImageView smallButton;
    // 是否显示最小化按钮的标识
    private boolean showSmallButton = false;

    /**
     * Only stores the activity; no views or window manager exist until open() runs, so every view
     * field stays null until then.
     */
    private BrowserWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取单例
     *
     * @param activity 上下文
     */
    public static BrowserWindow getInstance(Activity activity) {
        // Double-checked lock: the activity is used only when the first instance is built; later
        // calls with another activity get the existing instance still bound to the first one,
        // until destroy() clears it.
        if (instance == null) {
            synchronized (BrowserWindow.class) {
                if (instance == null) {
                    instance = new BrowserWindow(activity);
                }
            }
        }
        return instance;
    }

    /**
     * Static so callers need no instance; results are dropped while no BrowserView exists, that is
     * before the first open() or after release().
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (browserView != null) {
            browserView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Same null guard as onActivityResult, with the original intent passed through as well.
     */
    public static void forwardActivityResult(Intent intent, int requestCode, int resultCode, Intent data) {
        if (browserView != null) {
            browserView.forwardActivityResult(intent, requestCode, resultCode, data);
        }
    }

    /**
     * 打开浏览器的显示动画效果
     */
    private void animateShow(View target, Animator.AnimatorListener listener) {
        // 隐藏游戏声音
        if (state == 1 ){
            // Audio is muted again only when state is 1, the same value onStateChanged mutes on.
            muteGameVoice();
        }
        if (target != null) {
            // Both lookups use the "window" key; either may be null, which leaves the default
            // pivot at the left edge and vertical centre.
            FloatService.FloatInfo floatInfo = FloatService.getInstance(activity).getFloatInfo("window");
            BaseFloat baseFloat = FloatService.getInstance(activity).getFloat("window");
            // 浮窗在右边还是左边
            boolean isOnRight = false;
            if (baseFloat != null && baseFloat instanceof WindowFloatView) {
                isOnRight = ((WindowFloatView) baseFloat).isOnRightSide();
            }
            //横屏的宽度
            int screenWidth = Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            //竖屏的宽度
            int screenHeight = Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            // 默认位置，窗口居中显示
            int pivotX = 0;
            // The pivot is in the target's own coordinates, so the float's screen y is shifted up
            // by naviHeight, the y offset the container window gets in open(). screenWidth and
            // screenHeight are the long and short sides in either orientation. Example: a 1080 px
            // short side and a 120 px bar give 1080 / 2 - 120 = 420; a float at y 300 gives 180.
            int pivotY = screenHeight / 2 - naviHeight;
            // 如果窗口浮窗是在右边，则x轴锚点在右侧
            if (isOnRight) {
                // Using the long screen side puts the scaling origin on the right edge; otherwise
                // x stays 0, the left edge.
                pivotX = screenWidth;
            }
            // 如果窗口浮窗存在，确定y轴锚点位置
            if (floatInfo != null) {
                pivotY = floatInfo.y - naviHeight;
            }
            // Both axes grow from 0 to full size together over 250 ms at a constant rate, so the
            // view seems to open out of the pivot point.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(target, "scaleX", 0.0f, 1.0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(target, "scaleY", 0.0f, 1.0f);
            target.setPivotX(pivotX);
            target.setPivotY(pivotY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(anim1).with(anim2);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(250);
            // The caller's listener handles the end: ShowAnimListener after a normal show,
            // OpenPageListener with the page to load after openPage.
            animatorSet.addListener(listener);
            animatorSet.start();
        }
    }

    /**
     * 隐藏浏览器的显示动画效果
     */
    private void animateHide(View target) {
        // 显示游戏声音
        if (state == 1 ){
            // Mirrors animateShow: audio is restored only if state is 1, and the pivot is computed
            // the same way so the view shrinks back toward the point it grew from.
            unmuteGameVoice();
        }
        if (target != null) {
            FloatService.FloatInfo floatInfo = FloatService.getInstance(activity).getFloatInfo("window");
            BaseFloat baseFloat = FloatService.getInstance(activity).getFloat("window");
            // 浮窗在右边还是左边
            boolean isOnRight = false;
            if (baseFloat != null && baseFloat instanceof WindowFloatView) {
                isOnRight = ((WindowFloatView) baseFloat).isOnRightSide();
            }
            //横屏的宽度
            int screenWidth = Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            //竖屏的宽度
            int screenHeight = Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            // 默认位置，窗口居中显示
            int pivotX = 0;
            int pivotY = screenHeight / 2 - naviHeight;
            // 如果窗口浮窗是在右边，则x轴锚点在右侧
            if (isOnRight) {
                pivotX = screenWidth;
            }
            // 如果窗口浮窗存在，确定y轴锚点位置
            if (floatInfo != null) {
                pivotY = floatInfo.y - naviHeight;
            }
            // Scales from 1 to 0; the view stays attached to its window after shrinking, and
            // HideAnimListener receives this instance for the end of the animation.
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(target, "scaleX", 1f, 0.0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(target, "scaleY", 1f, 0.0f);
            target.setPivotX(pivotX);
            target.setPivotY(pivotY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(anim1).with(anim2);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.setDuration(250);
            animatorSet.addListener(new HideAnimListener(this));
            animatorSet.start();
        }
    }

    // 销毁对象
    public static void destroy() {
        // release() removes the windows and drops the BrowserView; the static flags are reset here
        // because release() leaves them unchanged, and the next getInstance() builds a fresh
        // object with whatever activity it is given.
        if (instance != null) {
            instance.release();
        }
        instance = null;
        opened = false;
        state = 0;
    }

    /**
     * True from the start of open() or openPage() until closeBrowser() or destroy(); minimizing
     * does not clear it.
     */
    public static boolean isOpened() {
        return opened;
    }

    /**
     * @return 返回状态
     */
    public static int getState() {
        // Written by onStateChanged, closeBrowser, destroy and the back and forward clicks.
        return state;
    }

    /**
     * An inner, non-static class so the callbacks reach this instance's buttons; one is attached
     * to each BrowserView built in open().
     */
    public class WindowBrowserListener implements BrowserView.BrowserViewListener {

        @Override
        public void onClosed() {
            // Runs the same teardown as the close button, but without the confirmClose check.
            closeBrowser();
        }

        @Override
        public void onStateChanged(int newState) {
            // The static state follows the BrowserView and audio follows the state: 1 mutes, any
            // other value restores.
            state = newState;
            if (state == 1) {
                // 隐藏游戏声音
                muteGameVoice();
            } else {
                // 显示游戏声音
                unmuteGameVoice();
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Both buttons stay disabled while a page loads; onPageFinished re-enables each one
            // from the view's history.
            backButton.setEnabled(false);
            forwardButton.setEnabled(false);
        }

        @Override
        public void onPageFinished(WebView webView, String url, boolean canOpen) {
            // 控制前进，后退按钮是否可点击
            backButton.setEnabled(browserView.canGoBack());
            forwardButton.setEnabled(browserView.canGoForward());
        }
    }

    /**
     * 添加浏览器到屏幕
     */
    private void addContainer() {
        // 浏览器区域
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        // 全屏
        applyFullscreen(container);
        // The fullscreen flags go on before addView so the window is added with the bars already
        // hidden; UiVisibilityListener receives this instance for later visibility changes.
        container.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this));
        // containerParams must already exist, as built in open(). The window is added without
        // focus, then updated to drop FLAG_NOT_FOCUSABLE so it can take focus and key input from
        // then on, which text fields in the page need.
        windowManager.addView(container, containerParams);
        // 添加后去掉FLAG_NOT_FOCUSABLE
        containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        windowManager.updateViewLayout(container, containerParams);
    }

    /**
     * 把浏览器窗口视图显示到屏幕，显示顶部栏和浏览器浮窗
     */
    private void attachViews() {
        // 如果浮窗存在就隐藏
        BlocManager.hideFloatView(activity, "window");
        // Re-adds whichever window is detached, such as only the bar after minimizing; the bar
        // goes back with visibility GONE. Any add failure is printed and the show animation still
        // starts.
        try {
            // 将顶部栏隐藏
            if (naviView.getParent() == null) {
                naviView.setVisibility(View.GONE);
                windowManager.addView(naviView, naviParams);
            }
            if (container.getParent() == null) {
                addContainer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 开始浏览器动画
        animateShow(browserView, new ShowAnimListener(this));
    }

    /**
     * 关闭游戏声音
     */
    private void muteGameVoice() {
        // With the SwSdkUtil session logged in, its remote audio streams are muted directly;
        // otherwise the request goes through BlocManager. unmuteGameVoice mirrors this with false.
        if(SwSdkUtil.getInstance(activity).isLogin()) {
            SwSdkUtil.getInstance(activity).muteAllRemoteAudioStreams(true);
        }else {
            BlocManager.notifyCloseGameVoice(true);
        }
    }

    /**
     * 恢复游戏声音
     */
    private void unmuteGameVoice() {
        if(SwSdkUtil.getInstance(activity).isLogin()) {
            SwSdkUtil.getInstance(activity).muteAllRemoteAudioStreams(false);
        }else {
            BlocManager.notifyCloseGameVoice(false);
        }
    }

    /**
     * 关闭浏览器视图，并关闭自己
     **/
    final void closeBrowser() {
        // 改变状态
        state = 0;
        // 显示游戏声音
        unmuteGameVoice();
        // 停止浏览器，销毁浏览器视图，移除所有视图
        CommonUtils.setWindowState(1);
        // setWindowState(1) pairs with setWindowState(0) when open() builds the windows. After
        // release() the view fields are null, so the next open() builds everything again.
        release();
        // 隐藏浮窗
        BlocManager.hideFloatView(activity, "window");
        opened = false;
    }

    public void open() {
        // Set first, so it reads true even if building the windows throws.
        opened = true;
        // Build path, taken on the first call and after release() nulled both views; the else path
        // reuses them.
        if (naviView == null || container == null) {
            CommonUtils.setWindowState(0);
            windowManager = activity.getWindowManager();
            // Side margins in dp: 40 normally, 90 for screens longer than 16:9. Example: 2340x1080
            // gives 2.17 > 1.78, so 90; 1920x1080 gives 1.777, so 40.
            int margin = 40;
            int phoneW = Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            int phoneH = Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
            float phoneScale = (float)phoneW / phoneH;
            if (phoneScale > 1.78) {
                margin = 90;
            }

            // 顶部栏
            naviView = new WindowNaviView(activity);
            // 改变布局边距
            LinearLayout naviLayout = (LinearLayout) naviView.findViewById(ResUtils.id(activity, R.id.navi_root));
            LinearLayout.LayoutParams naviLayoutParams = (LinearLayout.LayoutParams) naviLayout.getLayoutParams();
            naviLayoutParams.setMargins(DisplayUtils.dip2px(activity, margin), 0, DisplayUtils.dip2px(activity, margin), 0);
            naviLayout.setLayoutParams(naviLayoutParams);
            // measure(0, 0) passes UNSPECIFIED specs, so naviHeight is the bar's natural height;
            // it sets the container's y offset and shifts the animation pivots.
            naviView.measure(0, 0);
            naviHeight = naviView.getMeasuredHeight();
            // 顶部栏对象参数
            naviParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    PixelFormat.TRANSPARENT);
            // 顶部栏的位置
            naviParams.gravity = Gravity.TOP;
            // 去掉statusBar
            applyFullscreen(naviView);
            // 添加顶部栏到屏幕
            windowManager.addView(naviView, naviParams);
            // 浏览器浮窗的高度，屏幕高度减去顶部栏高度
            int browserHeight = ScreenUtils.getScreenHeight(activity) - naviHeight;
            // 浏览器容器
            container = new FrameLayout(activity);
            // 设置背景色
            container.setBackgroundColor(Color.parseColor("#55000000"));
            // 浮窗浏览器的对象参数，位于顶部栏下方
            containerParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, browserHeight,
                    0, naviHeight, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSPARENT);
            // 浮窗浏览器的位置
            containerParams.gravity = Gravity.TOP;
            // 添加浮窗浏览器到屏幕
            addContainer();
            // 浏览器视图
            browserView = new BrowserView(activity);
            // The listener keeps the back and forward buttons and the static state in step with
            // page loads and state changes.
            browserView.setIBrowserCallback(new WindowBrowserListener());
            browserParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // Insets the browser inside the container: the side margin chosen above, 5 dp at the
            // top and 30 dp at the bottom, where the container's translucent background shows.
            browserParams.setMargins(DisplayUtils.dip2px(activity, margin), DisplayUtils.dip2px(activity,5), DisplayUtils.dip2px(activity,margin), DisplayUtils.dip2px(activity,30));
            // On this first build the browser is added at full scale with no show animation,
            // unlike the reuse path.
            container.addView(browserView, browserParams);
            // 找出滑动条
        	seekBar = (SeekBar) naviView.findViewById(ResUtils.id(activity, R.id.seekbar));
        	seekBar.setOnSeekBarChangeListener(this);
        	// 找出最小化按钮
        	smallButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.small));
            smallButton.setOnClickListener(this);
            // The caller sets showSmallButton before open(); only openTactic sets it true.
            // INVISIBLE rather than GONE keeps the bar's layout unchanged.
            if (showSmallButton) {
                smallButton.setVisibility(View.VISIBLE);
            }else {
                smallButton.setVisibility(View.INVISIBLE);
            }
            // 增大点击区域
            LoginChecker.expandTouchArea(smallButton, 20, 20, 20, 20);
            // The close, back and forward buttons get the same enlarged touch area as the minimize
            // button.
            closeButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.close));
            closeButton.setOnClickListener(this);
            LoginChecker.expandTouchArea(closeButton, 20, 20, 20, 20);
            // 后退按钮
        	backButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.back));
        	backButton.setOnClickListener(this);
            LoginChecker.expandTouchArea(backButton, 20, 20, 20, 20);

            // 前进按钮
        	forwardButton = (ImageView) naviView.findViewById(ResUtils.id(activity, R.id.forward));
        	forwardButton.setOnClickListener(this);
            LoginChecker.expandTouchArea(forwardButton, 20, 20, 20, 20);
        } else {
            // Refreshed on reuse because the caller may have changed showSmallButton since the
            // views were built.
            if (showSmallButton) {
                smallButton.setVisibility(View.VISIBLE);
            } else {
                smallButton.setVisibility(View.INVISIBLE);
            }
            // Both windows detached: only re-attach and animate in.
            if (naviView.getParent() == null && container.getParent() == null) {
                attachViews();
            } else {
                // 先移除已显示的视图，再重新显示
                try {
                    // Both removals share one try, so if the bar was already removed, as the
                    // minimize button does, the exception skips the container removal; attachViews
                    // then adds only what is detached.
                    windowManager.removeView(naviView);
                    windowManager.removeView(container);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the background and collapsing the browser to scale 0 makes the show
                // animation start from nothing instead of jumping from the current size.
                container.setBackgroundColor(Color.parseColor("#00000000"));
                browserView.setScaleX(0.0f);
                browserView.setScaleY(0.0f);
                browserView.invalidate();
                attachViews();
            }
        }
    }

    /**
     * Unlike the Context-taking open methods, this neither checks recording nor changes
     * showSmallButton.
     */
    public void openPage(int initPage, String... values) {
        // The window is built first when no open() has built it yet, or release() has dropped it.
        if (naviView == null || container == null) {
            open();
        }
        // When open() has just built the windows they are already attached and the checks below
        // add nothing; otherwise they re-add any detached window as attachViews does.
        opened = true;
        BlocManager.hideFloatView(activity, "window");
        try {
            // 将顶部栏隐藏
            if (naviView.getParent() == null) {
                naviView.setVisibility(View.GONE);
                windowManager.addView(naviView, naviParams);
            }
            if (container.getParent() == null) {
                addContainer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // OpenPageListener carries initPage and values to the end of the show animation.
        animateShow(browserView, new OpenPageListener(this, initPage, values));
    }

    @SuppressLint("NewApi")
    protected void applyFullscreen(View v) {
        // API 12 to 18 get the raw flag value 8; 19 and above hide the status and navigation bars
        // in sticky immersive mode, so bars swiped in hide again by themselves; 11 and below are
        // left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            v.setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    protected void showToast(String msg) {
        // Shown directly on the main thread; from any other thread the toast is posted to handler,
        // which is bound to the looper of the thread that constructed this object.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new ToastRunnable(this, msg));
        }
    }

    
    /**
     * Returns 0 while no BrowserView exists, as getVideoState does.
     */
    public int getImageCount(){
    	if(browserView != null){
    		return browserView.getImageCount();
    	}
    	return 0;
    }

	/**
	 * While recording, only a toast is shown and nothing opens. Otherwise the minimize button is
	 * hidden, the login check runs with the url, open() shows the window and every argument goes
	 * unchanged to BrowserView.openUrl.
	 */
	public void openUrl(Context context, String url, final String title, String shareContent, boolean isShowShare,
			boolean isFullScreen, boolean debugUrl, Map<String, Object> thirdConfig, final String userBase,
			Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
			ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig, boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = false;
            // The login check runs before open(). openLink, openImages, openVideos and
            // openFavorites skip it, while openTactic, openSpread and openClub pass a fixed tag
            // instead of a url.
            LoginChecker.checkLogin(activity, url);
            open();
            if (browserView != null) {
                browserView.openUrl(context, url, title, shareContent, isShowShare, isFullScreen, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }
	}

	/**
	 * Same flow as openUrl but with no login check.
	 */
	public void openLink(Context context, String url, boolean debugUrl, Map<String, Object> thirdConfig,
			String userBase, Map<String, String> sdkParams, String roleStatus, String userExt,
			Map<String, String> webParams, ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig,
			boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = false;
            open();
            if (browserView != null) {
                browserView.openLink(context, url, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }
	}

	/**
	 * The only entry point that shows the minimize button; showSmallButton must be set before
	 * open() reads it.
	 */
	public void openTactic(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
			Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
			ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig, boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = true;
            LoginChecker.checkLogin(activity, "tactic");
            open();
            if (browserView != null) {
                browserView.openTactic(context, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }
	}

	/**
	 * Same flow as openUrl, with the login check tagged "spread" and the editable flag passed
	 * through.
	 */
	public void openSpread(Context context, boolean editable, boolean debugUrl, Map<String, Object> thirdConfig,
			String userBase, Map<String, String> sdkParams, String roleStatus, String userExt,
			Map<String, String> webParams, ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig,
			boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = false;
            LoginChecker.checkLogin(activity, "spread");
            open();
            if (browserView != null) {
                browserView.openSpread(context, editable, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }
	}

	/**
	 * Same flow as openLink: no login check and no minimize button.
	 */
	public void openImages(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
			Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
			ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig, boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = false;
            open();
            if (browserView != null) {
                browserView.openImages(context, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }
	}

	public int getVideoState() {
		if(browserView!=null){
			return browserView.getVideoState();
		}
		return 0;
	}

	/**
	 * Same flow as openUrl with the login check tagged "club".
	 */
	public void openClub(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
			Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
			ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig, boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = false;
            LoginChecker.checkLogin(activity, "club");
            open();
            if (browserView != null) {
                browserView.openClub(context, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }
	}

	/**
	 * The BrowserView is destroyed first, then each window is emptied and removed, ignoring
	 * removal errors because a window may already be detached, such as the bar after minimizing.
	 * state and opened are left alone; closeBrowser and destroy reset those.
	 */
	public void release() {
        if (browserView != null) {
            browserView.destroy();
            browserView = null;
        }
        if (windowManager != null) {
            if (naviView != null) {
                naviView.removeAllViews();
                try {
                    windowManager.removeView(naviView);
                } catch (Exception e) {
                    // ignore 防止报错
                }
                // Nulling both views is what sends the next open() down its build path.
                naviView = null;
            }
            if (container != null) {
                container.removeAllViews();
                try {
                    windowManager.removeView(container);
                } catch (Exception e) {
                    // ignore 防止报错
                }
                container = null;
            }
        }
	}

	public void openVideos(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
			Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
			ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig, boolean showWebload) {
        if (RecordStateUtil.getInstance(activity).isRecording()) {
            showToast("请录制完成后再打开。");
        } else {
            showSmallButton = false;
            open();
            if (browserView != null) {
                browserView.openVideos(context, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
            }
        }

	}


	public void openFavorites(Context context, boolean debugUrl, Map<String, Object> thirdConfig, String userBase,
			Map<String, String> sdkParams, String roleStatus, String userExt, Map<String, String> webParams,
			ArrayList<Integer> shareTypes, final ShareConfigResponse2 extraConfig, boolean showWebload) {
		if(RecordStateUtil.getInstance(activity).isRecording()){
			showToast("请录制完成后再打开。");
		}else {
			showSmallButton = false;
			open();
			if(browserView!=null)
				browserView.openFavorites(context, debugUrl, thirdConfig, userBase, sdkParams, roleStatus, userExt, webParams, shareTypes, extraConfig, showWebload);
		}
	}

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each id is resolved through ResUtils on every click before it is compared with the
        // clicked view.
        if (id == ResUtils.id(activity, R.id.close)) {
            //是否能关闭
            if (browserView.confirmClose(new CloseConfirmCallback(this))) {
                // When confirmClose returns true the window closes at once; otherwise the outcome
                // rests with CloseConfirmCallback, which receives this instance.
                closeBrowser();
            }

        } else if (id == ResUtils.id(activity, R.id.small)){
            // Minimize removes only the bar window; the container stays attached with a
            // transparent background while the browser shrinks, so the next open() takes its
            // remove-and-reattach path.
            try {
                windowManager.removeView(naviView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            container.setBackgroundColor(Color.parseColor("#00000000"));
            // 开始浏览器动画
            animateHide(browserView);

        } else if (id == ResUtils.id(activity, R.id.back)) {
            //如果能返回，就返回上一个
            if (browserView.canGoBack()) {
                // java层的状态先回到未最小化
                state = 0;
                // state is reset before navigating, and forward below does the same, so the new
                // page starts from 0.
                browserView.goBack();
            }
        } else if (id == ResUtils.id(activity, R.id.forward)) {
            //如果能前进，就前进
            if (browserView.canGoForward()) {
                // java层的状态先回到未最小化
                state = 0;
                browserView.goForward();
            }
		}
	}

    /**
     * Touch start and stop need no handling; every change is applied in onProgressChanged.
     */
    @Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * fromUser is not checked, so changes made from code take effect too.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		naviView.setNaviAlpha(progress);
		// Below 5 the alpha is held at 0.05, background 12 of 255, so the browser never vanishes
		// entirely; otherwise progress maps linearly, e.g. 50 gives view alpha 0.5 and background
		// alpha 127.
		if (progress < 5) {
			container.setAlpha(0.05f);
			container.getBackground().setAlpha(12);
			browserView.setAlpha(0.05f);
		} else {
			container.setAlpha(progress / 100.0f);
			container.getBackground().setAlpha((int) (progress / 100.0f * 255));
			browserView.setAlpha(progress / 100.0f);
		}

		// At 80 or below the container gets FLAG_NOT_TOUCHABLE so touches pass to the windows
		// beneath; from 81 touch returns with FLAG_NOT_TOUCH_MODAL. Neither setting includes
		// FLAG_NOT_FOCUSABLE.
		if (progress <= 80) {
			// 透明度较低时，浏览器区域不接收触摸事件
			containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
					| WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			// containerParams is shared with addContainer, so these flags hold until the next
			// addContainer call overwrites them.
			windowManager.updateViewLayout(container, containerParams);
		} else {
			containerParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
					| WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
			windowManager.updateViewLayout(container, containerParams);
		}

	}
}

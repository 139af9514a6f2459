/*
 * Drives a floating button docked to a screen edge over an activity, and the menu window it opens.
 * BaseFloat overrides bring in taps, drags and show/hide. After a drag, onMoveEnd snaps the button
 * to the left or right edge and into a height band. A one-shot Timer task then sends message 1 to
 * handler when the button has gone unused, and isAlpha marks the dimmed state that later taps and
 * drags undo. isIdle gates taps; it is cleared while the menu opens or a recording is being
 * stopped, and WindowRecordListener sets it again.
 */
package org.cyritra.bloc.service.floatview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.config.Config;
import org.cyritra.bloc.ui.widget.AnimationView;
import org.cyritra.bloc.usercenter.browserwindow.Logger;
import org.cyritra.bloc.usercenter.browserwindow.LoginChecker;
import org.cyritra.bloc.usercenter.browserwindow.ScreenCapturer;
import org.cyritra.bloc.usercenter.browserwindow.ScreenUtils;
import org.cyritra.bloc.usercenter.browserwindow.ScreenshotSaver;
import org.cyritra.bloc.usercenter.widget.WindowRecordDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.RecordStateUtil;
import org.cyritra.bloc.utils.RecordUploader;
import org.cyritra.bloc.utils.ResUtils;

public class WindowFloatView extends BaseFloat
{
	/**
	 * AutoHideTask runs on the Timer's own thread, not the thread that owns the views, so it
	 * reports through this handler with message 1.
	 */
	Handler handler;
	private Timer timer;
	private AutoHideTask timerTask;
	/**
	 * The edge the button is docked to, set in onMoveEnd. It chooses the start x of the snap
	 * animation and is passed to animationView.show.
	 */
	boolean rightSide = false;
	private LinearLayout recordLayout;
	private ImageView recordingButton;
	private ImageView recordButton;
	private ImageView postButton;
	private ImageView deleteButton;
	private ImageView screenshotButton;
	TextView timeText;

	View redPointView;
	/**
	 * isFocused stays true after recent use, and AutoHideTask clears it on its first quiet run;
	 * isAlpha is true while the button is dimmed.
	 */
	private Boolean isFocused;
	Boolean isAlpha;
	private Boolean isOpen;

	/**
	 * Last docked position, updated by onPositionChanged and onMoveEnd, and handed to the menu so
	 * it opens at the button.
	 */
	private int posX;
	Boolean hasRedPoint;
	private int posY;
	/**
	 * Set in initViews from a device feature query; when true, onMoveEnd uses the banded y rules.
	 */
	private boolean hasNotch;
	private View menuView;
	AnimationView animationView;
	private ImageView mainButton;
	private ImageView iconDownButton;
	private List<View> menuViews;
	private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
	FrameLayout iconLayout;
	ImageView iconView;

	void animateIcon(View view, boolean rightSide, Animation.AnimationListener l) {
		float endDegree;
		if (rightSide) {
			endDegree = -45.0F;
		} else {
			endDegree = 45.0F;
		}

		// Rotates from ±45 degrees back to 0 about the view's own centre. Fill-after keeps the final
		// angle once the 300 ms run ends.
		RotateAnimation animation = new RotateAnimation(endDegree, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setAnimationListener(l);
		animation.setDuration(300L);
		animation.setFillAfter(true);
		animation.setFillBefore(false);
		view.startAnimation(animation);
	}

	/**
	 * Mutable x/y pair that PointEvaluator interpolates and animatePoint animates between.
	 */
	class FloatPoint{
		public float x;
		public float y;
		public FloatPoint(float x, float y) {
			super();
			this.x = x;
			this.y = y;
		}
	}

	/**
	 * 坐标估值器，按 fraction 在起点和终点之间线性插值
	 */
	public class PointEvaluator implements TypeEvaluator {
		// 公式:
		// fraction * (endValue – startValue) + startValue
		@Override
		public Object evaluate(float fraction, Object startValue, Object endValue) {
			FloatPoint start = (FloatPoint) startValue;
			FloatPoint end = (FloatPoint) endValue;

			// 计算坐标
			float x = start.x + (end.x - start.x) * fraction;
			float y = start.y + (end.y - start.y) * fraction;
			// A new point is built for each frame; for example, fraction 0.5 from (0, 100) to (0,
			// 216) gives (0, 158).
			return new FloatPoint(x, y);
		}
	}

	/**
	 * Clearing menuViews matters because initMenu appends to it every time the menu opens.
	 * Without the clear, buttons would repeat.
	 */
	final void removeMenuView()
	{
		windowManager.removeView(menuView);
		animationView.removeAllViews();
		menuViews.clear();
	}

	/**
	 * WindowRecordStarter receives the dialog's result; cancelling goes through
	 * FloatDialogCancelListener, which shows the float view again.
	 */
	final void showRecordDialog()
	{
		WindowRecordDialog dialog = new WindowRecordDialog(activity);
		dialog.setListener(new WindowRecordStarter(this));
		dialog.setOnCancelListener(new FloatDialogCancelListener(this));
		dialog.show();
	}

	/**
	 * File names carry the current millisecond time, so repeated shots get distinct names. When
	 * ScreenCapturer is supported, the capture is asynchronous and ScreenshotCallback scans,
	 * checks and previews the JPG later. Otherwise ScreenshotSaver writes a PNG inline, and the
	 * same steps follow right here.
	 */
	final void takeScreenshot()
	{
		if (ScreenCapturer.isSupported()) {
			String path = Config.StoragePaths.imageDir + "/Screenshot_" + System.currentTimeMillis() + ".jpg";
			File file = new File(path);
			// The capture writes into imageDir, so the folder is created first if it is not there
			// yet.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			ScreenCapturer.getInstance(activity).capture(activity, path, new ScreenshotCallback(this, file, path));
		} else {
			String path = Config.StoragePaths.imageDir + "/Screenshot_" + System.currentTimeMillis() + ".png";
			File file = new File(path);
			ScreenshotSaver.save(activity, file);
			// The media scanner is notified before the existence check; the check alone decides
			// between the error path and the preview.
			activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
			if (!file.exists()) {
				Logger.error("bloc", "Screenshot fail!");
				BlocManager.showFloatView(activity, "window");
			} else {
				FrameLayout layout = new FrameLayout(activity);
				// A full-size, not focusable, translucent application window at the top shows the
				// preview. PicLoadCallback gets the layout so it can take the window down
				// again.
				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
								| WindowManager.LayoutParams.FLAG_FULLSCREEN, PixelFormat.TRANSPARENT);
				params.gravity = Gravity.TOP;
				windowManager.addView(layout, params);
				ImageView imageView = new ImageView(activity);
				layout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				Picasso.with(activity).load(file).into(imageView, new PicLoadCallback(this, layout, path, imageView));
			}
		}
	}

	final void showIcon()
	{
		recordLayout.setVisibility(View.GONE);
		iconLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from WindowRecordListener.onPrepared: it brings the float window back, swaps the icon
	 * for the recording bar, and resets the time text until the first onTimeUpdate.
	 */
	final void showRecording()
	{
		BlocManager.showFloatView(activity, "window");
		iconLayout.setVisibility(View.GONE);
		recordLayout.setVisibility(View.VISIBLE);
		timeText.setText("00:00");
	}

	boolean isIdle;

	// 3 秒后检查悬浮按钮是否需要透明化
	private void startTimer()
	{
	    // Does nothing while a task is pending, so repeated calls do not stack tasks. A new Timer
	    // and task are created after each stop because a cancelled Timer, or a TimerTask that was
	    // already scheduled, cannot be scheduled again.
	    if(timerTask == null){
            if(timer == null){
                timer = new Timer();
            }
            if(timerTask == null){
                timerTask = new AutoHideTask();
            }
            if(timer != null && timerTask != null ){
                timer.schedule(timerTask, 3000L);
            }
            Logger.debug("WindowFloatView","定时器已经打开");
		}
	}

	private void stopTimer()
	{
		// Nulling both fields lets startTimer build fresh ones; when nothing is scheduled, the
		// method only logs.
		if (this.timer != null){
			this.timer.cancel();
			this.timer = null;
		}
		if (this.timerTask != null){
			this.timerTask.cancel();
			this.timerTask = null;
            Logger.debug("WindowFloatView","timerTask=="+timerTask);
		}
        Logger.debug("WindowFloatView","定时器已经关闭");
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void registerLifecycle()
	{
		// registerActivityLifecycleCallbacks exists from API 14 on; onDestroy unregisters under
		// the same check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			lifecycleCallbacks = new WindowLifecycleCallbacks(this);
			activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
		}
	}

	private void initCallbacks()
	{
		// Registers WindowRecordInitCallback with RecordUploader as soon as the float view is
		// constructed.
		RecordUploader.getInstance(activity).requestRecordInit(new WindowRecordInitCallback(this));
	}

	public WindowFloatView(Activity activity)
	{
		super(activity);
		this.menuViews = new ArrayList<>();
		this.rightSide = false;
		this.isFocused = true;
		this.isAlpha = false;
		this.isOpen = false;
		this.hasRedPoint = false;
		this.hasNotch = false;
		this.isIdle = true;
		// The handler is created before any timer can run, because AutoHideTask sends its messages
		// through it.
		this.handler = new WindowHandler(this);
		initCallbacks();
	}

	@Override
	protected void initViews()
	{
		super.initViews();

		// The result decides whether onMoveEnd applies the notch y bands.
		hasNotch = this.activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
		iconLayout = (FrameLayout) findView(R.id.bloc_window_float_icon_layout);
		iconView = (ImageView) rootView.findViewById(ResUtils.id(activity, R.id.bloc_window_float_icon));
		redPointView = rootView.findViewById(ResUtils.id(activity,R.id.bloc_window_float_redpoint));

		recordLayout = (LinearLayout) rootView.findViewById(ResUtils.id(activity, R.id.bloc_rec_windowfloat_layout));
		recordingButton = (ImageView) rootView.findViewById(ResUtils.id(activity, R.id.bloc_rec_windowfloat_btn));
		timeText = (TextView) rootView.findViewById(ResUtils.id(activity, R.id.bloc_rec_windowfloat_time));

		// The red-point callback registered here holds this view, and onDestroy sets it back to
		// null.
		CommonUtils.setRedPotCallBack(new RedPotReceiver(this));
		registerLifecycle();
	}

	@Override
	public void onPositionChanged(int layoutGravity, int x, int y)
	{
		super.onPositionChanged(layoutGravity, x, y);
		// Tracking every position change keeps posX/posY current for the menu's setPosition.
		this.posX = x;
		this.posY = y;
	}

	private void animatePoint(FloatPoint startPoint, FloatPoint endPoint) {
		// 从起点到终点做坐标动画
		ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(), startPoint, endPoint);

		anim.addUpdateListener(new PointUpdateListener(this));

		anim.start();
	}

	@Override
	protected void onFloatClick(View view)
	{
		Logger.debug("TonDeBug", "onFloatClick");
		// The timer is stopped first so no pending run interferes while the tap is handled.
		this.stopTimer();
		// The tap is ignored while LoginChecker.check(2) is true or the view is not idle.
		if (!LoginChecker.check(2) && this.isIdle) {
			// A tap on a dimmed button only restores it to full opacity; opening the menu takes a
			// second tap.
			if (this.isAlpha) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.iconLayout.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				this.iconLayout.setLayoutParams(params);
				this.iconLayout.setAlpha(1.0F);
				this.isFocused = true;
				this.isAlpha = false;
			} else {
				// While a recording runs, a tap stops it instead of opening the menu. isIdle stays
				// false until WindowRecordListener reports finish, cancel or error.
				if (RecordStateUtil.getInstance(this.activity).isRecording()) {
					this.isIdle = false;
					RecordStateUtil.getInstance(this.activity).stopRecord(0);
					return;
				}
				BlocManager.hideFloatView(this.activity, "window");

				this.menuView = View.inflate(this.activity, ResUtils.id(this.activity, R.layout.bloc_sdk_window_float_view), null);
				this.menuView.setOnClickListener(new WindowClickListener(this));
				this.animationView = (AnimationView)this.menuView.findViewById(ResUtils.id(this.activity, R.id.animation_view));
				this.animationView.init(this.activity);
				// initMenu creates iconDownButton anew, so it must run before that button's
				// listener is set below. setPosition uses the docked position.
				this.initMenu();
				this.animationView.setPosition(this.posX, this.posY);
				this.animationView.setRedPointStatus(this.hasRedPoint);
				this.iconDownButton.setOnClickListener(new WindowClickListener(this));

				WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
				// FLAG_TRANSLUCENT_NAVIGATION exists from KITKAT on, so older devices get the same
				// flags without it.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				{
					params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
				} else
				{
					params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
							| WindowManager.LayoutParams.FLAG_FULLSCREEN;
				}
				// isIdle is cleared before the window is added, so further taps are ignored while
				// the menu opens.
				this.isIdle = false;
				this.windowManager.addView(this.menuView, params);
				this.animationView.show(new ShowAnimationListener(this), this.rightSide);
			}

		}
	}

	@Override
	protected void onMoveStart(View view, int x, int y)
	{
		this.stopTimer();
		// FloatDragListener calls this on every drag event, so it can run many times per gesture;
		// each call undoes dimming just as a tap does.
		if (this.isAlpha) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
					this.iconLayout.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			this.iconLayout.setLayoutParams(params);
			this.iconLayout.setAlpha(1.0F);
			this.isFocused = true;
			this.isAlpha = false;
		}
	}

    @Override
    View createLittleView() {
        return View.inflate(this.activity, ResUtils.id(this.activity, R.layout.bloc_sdk_window_float_view_little), null);
    }

    @Override
	protected void onMoveEnd(View view, int x, int y)
	{
		// Nothing happens unless BaseFloat has marked the gesture as a drag.
		if (this.isDragging) {
			Logger.debug("onMove", "tartfunction----onMoveEnd");
			// 松手后吸附到左侧或右侧边缘
			int w = Math.max(ScreenUtils.getScreenWidth(this.activity), ScreenUtils.getScreenHeight(this.activity));
			if (x < w / 2) {
				this.layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				this.layoutParams.x = 0;
				this.rightSide = false;
			} else {
				this.layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;
				this.layoutParams.x = 0;
				this.rightSide = true;
			}

			int h = Math.min(ScreenUtils.getScreenWidth(this.activity), ScreenUtils.getScreenHeight(this.activity));
			// With h = 1080: y < 216 goes to 216, and y > 864 goes to 792 (216 * 11 / 3). A y in
			// 321..539 goes to 216, and a y in 541..701 goes to 792. Any other y, including
			// exactly 540, keeps the previous layoutParams.y.
			if (this.hasNotch) {
				if (y < h / 5) {
					this.layoutParams.y = h / 5;
				} else if (y > h / 5 * 4) {
					this.layoutParams.y = h / 5 * 11 / 3;
				} else if (y > h / 2 - 220 && y < h / 2) {
					this.layoutParams.y = h / 5;
				} else if (y > h / 2 && y < h / 2 + 162) {
					this.layoutParams.y = h / 5 * 11 / 3;
				}
			} else if (y < h / 5) {
				this.layoutParams.y = h / 5;
			} else if (y > h / 5 * 4) {
				this.layoutParams.y = h / 5 * 11 / 3;
			} else {
				this.layoutParams.y = y;
			}

			// The menu later opens at these snapped values, not at the raw release point.
			this.posX = this.layoutParams.x;
			this.posY = this.layoutParams.y;
			if(this.rightSide){
				// With Gravity.RIGHT, layoutParams.x counts from the right edge, so the start x is
				// mirrored to w - x to match.
				this.animatePoint(new FloatPoint(w - x, y),new FloatPoint(layoutParams.x, layoutParams.y));
			}else{
				this.animatePoint(new FloatPoint(x, y),new FloatPoint(layoutParams.x, layoutParams.y));
			}
			// No auto-hide run is scheduled while a recording is in progress.
			if (!RecordStateUtil.getInstance(this.activity).isRecording())
			{
				this.startTimer();
			}
			// The snapped position is also kept in the shared static Config fields.
			Config.floatX = this.layoutParams.x;
			Config.floatY = this.layoutParams.y;
		}
	}

	@Override
	public void onShow()
	{
		super.onShow();

		// Each show starts undimmed and focused, and the auto-hide countdown starts again unless a
		// recording is in progress.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.iconLayout.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		this.iconLayout.setLayoutParams(params);
		this.iconLayout.setAlpha(1.0F);
		this.isFocused = true;
		this.isAlpha = false;
		if (!RecordStateUtil.getInstance(this.activity).isRecording())
		{
			this.startTimer();
		}
	}

	@Override
	public void onHide()
	{
		super.onHide();
		// Stopping the timer here keeps a pending run from firing while the view is hidden.
		this.stopTimer();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		CommonUtils.setRedPotCallBack(null);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && this.lifecycleCallbacks != null)
		{
			activity.getApplication().unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
		}
	}

	/**
	 * Runs each time the menu opens. menuViews order sets menu order: icon-down, main, then post,
	 * screenshot and record only when enabled. All buttons are built even when left out, and the
	 * delete button goes to the AnimationView separately.
	 */
	private void initMenu()
	{
		this.iconDownButton = new ImageView(activity);
		this.iconDownButton.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_icondown));
		this.menuViews.add(this.iconDownButton);

		this.mainButton = new ImageView(activity);
		this.mainButton.setId(2222222);
		this.mainButton.setImageResource(ResUtils.id(this.activity, R.drawable.bloc_window_float_main));
		this.mainButton.setOnClickListener(new EntranceClickListener(this));
		this.menuViews.add(this.mainButton);

		this.postButton = new ImageView(activity);
		this.postButton.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_post));
        this.postButton.setOnClickListener(new PostClickListener(this));
		if (BlocManager.isShowEntrance(activity, "publish")) {
			this.menuViews.add(this.postButton);
		}

		this.screenshotButton = new ImageView(activity);
		this.screenshotButton.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_screenshot));
		this.screenshotButton.setOnClickListener(new PhotoClickListener(this));

		if (BlocManager.isShowEntrance(activity, "cutview"))
		{
			this.menuViews.add(this.screenshotButton);
		}

		this.recordButton = new ImageView(activity);
		this.recordButton.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_record));
		this.recordButton.setOnClickListener(new VideoClickListener(this));
		if (RecordStateUtil.isSupported(activity) && BlocManager.isShowEntrance(activity, "screen"))
		{
			this.menuViews.add(this.recordButton);
		}

		this.deleteButton = new ImageView(activity);
		this.deleteButton.setImageResource(ResUtils.id(activity, R.drawable.bloc_window_float_del));
		this.deleteButton.setOnClickListener(new StopClickListener(this));
		this.animationView.setMenuViews(this.menuViews, this.deleteButton, this.animationView);
	}

	/**
	 * Runs once, 3 seconds after startTimer, on the Timer thread. If the button was used recently
	 * and the menu is not open, it clears isFocused and sends message 1. If isFocused was already
	 * false and the button is not dimmed yet, it also sends message 1. Nothing happens while the
	 * icon layout is hidden.
	 */
	private class AutoHideTask extends TimerTask
	{
		@Override
		public void run()
		{
			if (WindowFloatView.this.iconLayout.getVisibility() == View.VISIBLE)
			{
				if (!WindowFloatView.this.isFocused) {
					Logger.debug(WindowFloatView.class.getSimpleName(), "按钮近期未被点击，isfoucse==" + String.valueOf(WindowFloatView.this.isFocused) + "即将检测按钮是否被透明化");
					if (!WindowFloatView.this.isAlpha)
					{
						Logger.debug(WindowFloatView.class.getSimpleName(), "按钮还未被透明化，isAlpha==" + String.valueOf(WindowFloatView.this.isAlpha) + "即将透明化按钮");
						Message message = new Message();
						message.what = 1;
						WindowFloatView.this.handler.sendMessage(message);
					}else{Logger.debug(WindowFloatView.class.getSimpleName(), "按钮已经透明化，isAlpha==" + String.valueOf(WindowFloatView.this.isAlpha) + "无需进行操作");}
				}else{
					Logger.debug(WindowFloatView.class.getSimpleName(), "按钮近期被点击，isfoucse==" + String.valueOf(WindowFloatView.this.isFocused) + "即将检测按钮是否被透明化");
					if (!WindowFloatView.this.isAlpha){
						Logger.debug(WindowFloatView.class.getSimpleName(), "按钮还未被透明化，isAlpha==" + String.valueOf(WindowFloatView.this.isAlpha) + "即将检测按钮是否展开");
						if (!WindowFloatView.this.isOpen)
						{
							Logger.debug(WindowFloatView.class.getSimpleName(), "按钮关闭，isopen==" + String.valueOf(WindowFloatView.this.isOpen) + "即将设置isfoucse的值");
							WindowFloatView.this.isFocused = false;
                            Logger.debug(WindowFloatView.class.getSimpleName(), "设置isfoucse的值，isfoucse==" + String.valueOf(WindowFloatView.this.isOpen));
                            Message message = new Message();
							message.what = 1;
							WindowFloatView.this.handler.sendMessage(message);
						}
					}
				}
			}
			// Every run ends by stopping its own timer, so each startTimer yields at most one run.
			WindowFloatView.this.stopTimer();
		}
	}

	public boolean isOnRightSide()
	{
		return this.rightSide;
	}
}

/*
 * Shows a GIF ad in an ImageView and runs the splash flow around it. play() stores the ad
 * resource, then either attaches a countdown skip badge or wraps the view in a FrameLayout with a
 * centered progress bar, starts a Glide load whose callbacks come back to this view, and queues
 * the start tracking requests. The handler ticks the countdown once a second and, when it runs
 * out, opens the activity given through setIntentActivity and finishes the current one, so
 * setIntentActivity must be called before play(). Start, middle and end tracking each run off the
 * main thread, each guarded by its own flag.
 */
package com.obrobex.videoview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.readystatesoftware.viewbadger.BadgeView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AdGifView extends ImageView implements View.OnClickListener, AdViewInterface, RequestListener {
	private static final long DELAY_TIME = 1000;
	private final static int REFRESH = 0;
	/**
	 * Static, so one countdown value is shared by every AdGifView; it holds the seconds still to
	 * show, and -1 means the countdown is over or was never set.
	 */
	private static int mRemainingTime = -1;
	private Context mContext;
	protected Activity mActivity;
	protected Class<?> toActivity;
	private int mJumpStyle = 0;// 0 : webview ; 1: action
	private AdResValue mAdResValue;
	private BadgeView mSkipView;
	private AdVideoViewProgressBar mProgressBar;
	/**
	 * Handler 消息：MID、COMPLETION
	 */
	private static final int COMPLETION = 3;
	private static final int MIDDLE = 2;
	private static final int ID_SKIP_VIEW = 0;
	private static final int REMAINING_TIME_TEXT_SIZE = 8;

	private boolean isMonitorStart = true;
	private boolean isMonitorEnd = true;
	private boolean isMonitorMiddle = true;
	private Thread threadMiddle = null;

	/**
	 * Shared by all instances: one core thread, and up to five only once the queue of 128 is full;
	 * extra idle threads end after 10 seconds, and a task arriving when both are full is rejected
	 * with a RejectedExecutionException.
	 */
	private static ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(1,
			5, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

	/**
	 * Built with no Looper argument, so messages run on the thread that created the view, normally
	 * the main thread, where view and activity calls are allowed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH: {
				// 倒计时结束并跳转后不再继续刷新
				boolean finished = mRemainingTime < 0;
				// finished is read before refreshSkipView decrements the counter: with a duration
				// of 5, ticks 0 to 5 show 5 down to 0, and tick 6 sees -1, jumps and does not
				// repost.
				refreshSkipView();
				if (!finished) {
					sendEmptyMessageDelayed(REFRESH, DELAY_TIME);
				}
				break;
			}
			case MIDDLE:
				setAdMonitorMid();
				break;
			case COMPLETION:
				setAdMonitorEnd();
				((OnCompleteListener) mContext).onCompletion(this);
				break;
			default:
				break;
			}
		}
	};

	protected AdGifView(Context context) {
		super(context);
		mContext = context;
	}

	protected AdGifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	protected AdGifView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	@SuppressLint("NewApi")
	protected AdGifView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		mContext = context;
	}

	/**
	 * Returns the label for the current second and then counts down by one; once the counter is
	 * below zero it returns null and leaves for the next activity instead.
	 */
	private String calculateRemainingTime() {
		String resultString = null;
		if (mRemainingTime < 0) {
			jump2NextActivity();
		} else {
			resultString = "跳过" + "\n" + "（" + (mRemainingTime) + "s" + "）";
			mRemainingTime--;
		}
		return resultString;
	}

	/**
	 * 保存广告资源并创建角标视图
	 */
	private void init(AdResValue adResvalue) {
		mAdResValue = adResvalue;
		makeBadgeView();
	}

	/**
	 * skip to the target activity and finish the current one
	 */
	private void jump2NextActivity() {
		// Stops the countdown first so no pending tick can call this again while the activity is
		// finishing.
		handler.removeMessages(REFRESH);
		// Uses mActivity and toActivity from setIntentActivity, so both must be set before the
		// countdown ends or the skip badge is pressed.
		mContext.startActivity(new Intent(mActivity, toActivity));
		mActivity.finish();
	}

	/**
	 * 根据广告类型显示跳过按钮或加载进度
	 */
	private void makeBadgeView() {
		// A null resource also gets the skip badge; its countdown then starts from the current
		// static value, and if that is still -1 the first tick jumps at once.
		if (mAdResValue == null || mAdResValue.isPeacock()) {
			makeSkipIcon();
		} else {
			makeLoadingIcon();
		}
	}

	/*
	 * 用 FrameLayout 包裹当前视图并居中显示 progressbar
	 */
	private void makeLoadingIcon() {
		// The view must already sit in a ViewGroup: it is swapped for a FrameLayout at the same
		// index with its old layout params, re-added inside it to fill the frame, and the progress
		// bar is added after it so it draws on top.
		ViewGroup.LayoutParams targetLayoutParams = getLayoutParams();
		ViewParent targetParent = getParent();
		FrameLayout frameLayout = new FrameLayout(mContext);
		ViewGroup parent = (ViewGroup) targetParent;
		int index = parent.indexOfChild(this);
		parent.removeView(this);
		parent.addView(frameLayout, index, targetLayoutParams);
		FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		FrameLayout.LayoutParams progressParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		progressParams.gravity = Gravity.CENTER;
		frameLayout.addView(this, containerParams);
		mProgressBar = new AdVideoViewProgressBar(mContext);
		frameLayout.addView(mProgressBar, progressParams);
		parent.invalidate();
	}

	private void makeSkipIcon() {
		mSkipView = new BadgeView(mContext, this);
		mSkipView.setId(ID_SKIP_VIEW);
		// The tick is only queued here, so when this runs on the handler's thread it is handled
		// after this method returns and sees mRemainingTime as set below.
		handler.sendEmptyMessage(REFRESH);
		mSkipView.setBackgroundResource(R.drawable.skip_view);
		mSkipView.setTextColor(Color.WHITE);
		mSkipView.setTextSize(REMAINING_TIME_TEXT_SIZE);
		mSkipView.setGravity(Gravity.CENTER);
		mSkipView.show();
		mSkipView.setOnClickListener(this);
		if (mAdResValue != null) {
			// The duration counts whole seconds: the label starts at it and drops by one each
			// DELAY_TIME.
			mRemainingTime = mAdResValue.getVideoDuration();
		}
	}

	/**
	 * 刷新跳过按钮
	 */
	private void refreshSkipView() {
		mSkipView.setText(calculateRemainingTime());
	}

	/**
	 * Sends the show URL when it is not empty, then every monitor entry of type 0; the flag is
	 * cleared only when the loop finishes, so an exception leaves it set and a later call sends
	 * again.
	 */
	private Runnable mAdMonitorStartTask = new Runnable() {
		@Override
		public void run() {
			try {
				if (!TextUtils.isEmpty(mAdResValue.getShowMonitorUrl())) {
					SwoRequstClient.get(mAdResValue.getShowMonitorUrl());
				}
				for (int i = 0; i < mAdResValue.getAdMonitorValues().size(); i++) {
					AdMonitorValue monitorValue = mAdResValue
							.getAdMonitorValues().get(i);
					if (isMonitorStart && monitorValue != null
							&& monitorValue.type == 0) {
						SwoRequstClient.get(monitorValue.url);
					}
				}
				isMonitorStart = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same pattern for type 1 entries; unlike start and end, setAdMonitorMid runs it on a new
	 * Thread rather than the shared executor.
	 */
	private Runnable mAdMonitorMidTask = new Runnable() {
		@Override
		public void run() {
			try {
				for (int i = 0; i < mAdResValue.getAdMonitorValues().size(); i++) {
					AdMonitorValue monitorValue = mAdResValue
							.getAdMonitorValues().get(i);
					if (isMonitorMiddle && monitorValue != null
							&& monitorValue.type == 1) {
						SwoRequstClient.get(monitorValue.url);
					}
				}
				// 不再执行
				isMonitorMiddle = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Same pattern for type 2 entries, run on the shared executor by setAdMonitorEnd.
	 */
	private Runnable mAdMonitorEndTask = new Runnable() {
		@Override
		public void run() {
			try {
				for (int i = 0; i < mAdResValue.getAdMonitorValues().size(); i++) {
					AdMonitorValue monitorValue = mAdResValue
							.getAdMonitorValues().get(i);
					if (isMonitorEnd && monitorValue != null
							&& monitorValue.type == 2) {
						SwoRequstClient.get(monitorValue.url);
					}
				}
				isMonitorEnd = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private void setAdMonitorEnd() {
		// 监测视频播放完成
		if (isMonitorEnd && mAdResValue != null
				&& mAdResValue.getAdMonitorValues() != null) {
			// mAdResValue中获取所有监测链接，并打开所有链接
			mExecutor.execute(mAdMonitorEndTask);
		}
	}

	private void setAdMonitorMid() {
		// 监测视频播放中点
		if (isMonitorMiddle && mAdResValue != null
				&& mAdResValue.getAdMonitorValues() != null) {
			threadMiddle = null;
			threadMiddle = new Thread(mAdMonitorMidTask);
			threadMiddle.start();
		}
	}

	/**
	 * 监测视频1st 播放
	 */
	private void setAdMonitorStart() {
		if (isMonitorStart && mAdResValue != null
				&& mAdResValue.getAdMonitorValues() != null) {
			mExecutor.execute(mAdMonitorStartTask);
		}
	}

	/**
	 * 定时器用于在中间和最后分别发送监测结果
	 */
	private void setOnCompletionListener() {
		// Schedules COMPLETION after the full duration in milliseconds, so 15 seconds gives 15000
		// ms; the handler then sends end tracking and calls onCompletion on the context, which
		// must implement OnCompleteListener.
		if (mAdResValue != null) {
			handler.sendEmptyMessageDelayed(COMPLETION,
					mAdResValue.getVideoDuration() * 1000);
		}
	}

	private void setOnMidListener() {
		// Half the duration at 500 ms per second, so 15 seconds gives MIDDLE at 7500 ms.
		if (mAdResValue != null) {
			handler.sendEmptyMessageDelayed(MIDDLE,
					mAdResValue.getVideoDuration() * 500);
		}
	}

	protected int getJumpStyle() {
		return mJumpStyle;
	}

	@Override
	public void onClick(View v) {
		// Skip badge: the context gets onSkip only if it implements OnCompleteListener, the cast
		// failure is otherwise ignored, and the jump happens either way.
		if (mSkipView.getId() == v.getId()) {
			try {
				((OnCompleteListener) mContext).onSkip(this);
			} catch (ClassCastException classCastException) {
			}
			jump2NextActivity();
		} else if (getId() == v.getId()) {
			switch (mJumpStyle) {
			case 0:
				Intent intent = new Intent(mContext, WebViewActivity.class);
				intent.putExtra("linkUrl", mAdResValue.getLinkUrl());
				// The activity pair is handed to WebViewActivity's static fields and the page is
				// started for result with request code 2 from mActivity, instead of a plain start
				// from the context.
				if (mAdResValue.isPeacock()) {
					WebViewActivity.mActivity = mActivity;
					WebViewActivity.toActivity = toActivity;
					mActivity.startActivityForResult(intent, 2);
				} else {
					mContext.startActivity(intent);
				}
				break;
			case 1:
				// Opens the link in whatever app handles ACTION_VIEW for its URI.
				Uri uri = Uri.parse(mAdResValue.getLinkUrl());
				intent = new Intent(Intent.ACTION_VIEW, uri);
				mContext.startActivity(intent);
				break;
			}
		}
	}

	@Override
	public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
		// Reports the failure to the context if it implements OnCompleteListener; returning false
		// lets Glide go on with its own failure handling on the target.
		try {
			((OnCompleteListener) mContext).onError(this);
		} catch (ClassCastException classCastException) {
			classCastException.printStackTrace();
		}
		return false;
	}

	@Override
	public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
		// Hides the progress bar from makeLoadingIcon once the GIF arrives; it is null when the
		// skip badge was made instead, and returning false lets Glide put the resource into this
		// view.
		if (mProgressBar != null) {
			mProgressBar.setVisibility(View.GONE);
		}
		return false;
	}
	@SuppressLint("CheckResult")
	@Override
	public boolean play(AdResValue adResvalue, int jumpStyle,
			boolean autoReplay) {
		// init must run first, since it stores the resource the rest of this method reads and
		// builds the badge or progress bar before loading starts.
		init(adResvalue);
		// The GIF ad shows the GIF address that the ad response gives.
		String gifUrl = mAdResValue.getGifUrl();
		GlideRequestOptions requestOptions = new GlideRequestOptions();
		Glide.with(mContext).load(gifUrl).apply(requestOptions).listener(this).into(this);
		setJumpStyle(jumpStyle);
		// Start tracking is queued right away, not when the GIF has finished loading.
		setAdMonitorStart();
		return true;
	}

	@Override
	public void setIntentActivity(Activity activity, Class<?> classactvitiy) {
		mActivity = activity;
		toActivity = classactvitiy;
	}

	protected void setJumpStyle(int jumpStyle) {
		mJumpStyle = jumpStyle;
	}
}

/*
 * A text button that shows a seconds countdown and stays disabled until the countdown ends. A
 * click only notifies the OnCountDownListener, so the caller must call setCountDownStart. Its
 * Timer thread sends one message per second to a Handler, which updates the text and the counter
 * on the thread that built the view. Enabling the button, either by hand or when the count reaches
 * zero, stops the timer and resets the count. Detaching pauses the countdown, and attaching again
 * resumes it.
 */
package com.brivavik.bizranking.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 倒计时按钮
 */
public class CountDownButton extends TextView {
	/**
	 * 计时的handler
	 */
	@SuppressLint("HandlerLeak")
	private class CountDownHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			invalidateView();
			super.handleMessage(msg);
		}
	}

	/**
	 * 计时单元的handler的Message
	 */
	private final int MESSAGE = 0;
	private CountDownHandler mHandler;
	private int mSecond = 60;
	private OnCountDownListener mListener;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private boolean mPaused;
	private OnClickListener mOnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onCountDownStart();
			}
		}

	};

	public interface OnCountDownListener {
		void onCountDownStart();
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CountDownButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOnClickListener(mOnClick);
		mHandler = new CountDownHandler();
		setGravity(Gravity.CENTER);
		setEnabled(false);
	}

	/**
	 * With mSecond at 60, the ticks show 60秒 down to 1秒, and the 61st tick, about 61 seconds after
	 * the start, enables the button.
	 */
	private void invalidateView() {
		if (mSecond > 0) {
			setText(mSecond + "秒");
			mSecond--;
		} else {
			mSecond = 60;
			setEnabled(true);
		}
	}

	public void setCountDownStart() {
		// Stops any previous timer and drops its queued ticks, so a restart never ticks twice per
		// second.
		if (mTimer != null) {
			mTimer.cancel();
			mHandler.removeMessages(MESSAGE);
		}
		mTimer = new Timer();
		mTimerTask = new TimerTask() {

			@Override
			public void run() {
				mHandler.sendEmptyMessage(MESSAGE);
			}
		};
		mTimer.schedule(mTimerTask, 1000, 1000);
		setEnabled(false);
	}

	@Override
	public void setEnabled(boolean enabled) {
		setEnabled(enabled, -1);
	}

	public void setEnabled(boolean enabled, int string_id) {
		super.setEnabled(enabled);
		if (!enabled) {
			setTextColor(getResources().getColor(R.color.black_disable));
		} else {
			// Any enable, including the one when the count reaches zero, ends the countdown here.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
				mHandler.removeMessages(MESSAGE);
			}
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mSecond = 60;
			mPaused = false;
			// The one-argument setEnabled passes -1, so that path always shows re_send.
			if (string_id > 0) {
				setText(string_id);
			} else {
				setText(R.string.re_send);
			}
			setTextColor(getResources().getColorStateList(R.color.txt_blue_stroke_button_selector));
		}
	}

	public void setOnCountDownListener(OnCountDownListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
			mHandler.removeMessages(MESSAGE);
			mPaused = true;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// This is only set when a running timer was stopped on detach. mSecond keeps its value, so
		// the count resumes where it stopped.
		if (mPaused) {
			mPaused = false;
			setCountDownStart();
		}
	}

}

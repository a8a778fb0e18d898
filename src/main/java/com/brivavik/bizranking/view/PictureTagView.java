/*
 * Draws a photo tag as a text bubble with a dot and wave marker on one side. In Edit status it
 * loops a pulse animation on that side's dot and wave. The constructor's Direction is only a
 * starting value: every layout pass picks Left or Right from where the view's centre sits in its
 * parent, then re-runs directionChange. That call shows the matching side and bubble background,
 * and through notifyStatus rebuilds the animation. The PhotoTag supplies the bubble text, and
 * detaching cancels the loop.
 */
package com.brivavik.bizranking.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.PhotoTag;

public class PictureTagView extends RelativeLayout {

	/**
	 * Fixed sizes exposed only through the static getters; nothing in this class applies them to
	 * its own measurement.
	 */
	private static final int ViewHeight = 50;
	private static final int ViewWidth = 80;
	private AnimatorSet mAnimatorSet;
	private Context context;
	private Direction direction = Direction.Left;
	private TextView mBubbleTv;
	private ImageView mLeftDot;
	private View mLeftView;
	private View mLeftWave;
	private PhotoTag photoTag;
	private ImageView mRightDot;
	private View mRightView;
	private View mRightWave;
	private View mTag;
	private Status mStatus;
	
	public enum Status {
		Normal,Edit
	}

	public enum Direction {
		Left, Right
	}

	/**
	 * The fields must be assigned before init, because init calls directionChange, which reads
	 * both direction and mStatus. A null status would make the switch in notifyStatus throw a
	 * NullPointerException.
	 */
	public PictureTagView(Context context, Direction direction,Status status) {
		super(context);
		this.context = context;
		this.direction = direction;
		this.mStatus = status;
		init();
	}

	/**
	 * Shows one side's marker and hides the other, then calls notifyStatus. In Edit status, every
	 * call therefore cancels and restarts the pulse.
	 */
	private void directionChange() {
		switch (direction) {
		case Left:
			mLeftView.setVisibility(View.VISIBLE);
			mRightView.setVisibility(View.GONE);
			mBubbleTv.setBackgroundResource(R.drawable.common_icon_bubble);
			break;
		case Right:
			mLeftView.setVisibility(View.GONE);
			mRightView.setVisibility(View.VISIBLE);
			mBubbleTv.setBackgroundResource(R.drawable.common_icon_bubble_right);
			break;
		default:
			break;
		}
		notifyStatus();
	}

	public static int getViewHeight() {
		return ViewHeight;
	}

	public static int getViewWidth() {
		return ViewWidth;
	}

	private void init() {
		// With attachToRoot true, inflate returns this layout itself, so the lookups below search
		// the inflated children.
		mTag = LayoutInflater.from(context).inflate(R.layout.view_picture_tag, this, true);
		mBubbleTv = (TextView) mTag.findViewById(R.id.bubble_tv);
		mLeftDot = (ImageView) mTag.findViewById(R.id.left_dot);
		mRightDot = (ImageView) mTag.findViewById(R.id.right_dot);
		mLeftWave = mTag.findViewById(R.id.left_wave);
		mRightWave = mTag.findViewById(R.id.right_wave);
		mLeftView = mTag.findViewById(R.id.left_view);
		mRightView = mTag.findViewById(R.id.right_view);

		directionChange();
	}

	/**
	 * Builds a fresh AnimatorSet for whichever side is visible and starts it. Its listener
	 * restarts it on every natural end, so it loops until cancelled.
	 */
	private void startAnimator() {
		// Cancel first: the old set's cancel callback sets its isCancel flag, so its end callback
		// does not restart it alongside the new one.
		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}

		View leftDot;
		View leftWave;
		if (direction == Direction.Left) {
			leftDot = mLeftDot;
			leftWave = mLeftWave;
		} else {
			leftDot = mRightDot;
			leftWave = mRightWave;
		}
		// The dot grows from half size to 1.2 times size over 800 ms, and the listener below snaps
		// it back to 1.0.
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(leftDot, "scaleX", 0.5f, 1.2f).setDuration(800);
		final ObjectAnimator animator2 = ObjectAnimator.ofFloat(leftDot, "scaleY", 0.5f, 1.2f).setDuration(800);
		final View dot = leftDot;
		animator1.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				dot.setScaleX(1.0f);
				dot.setScaleY(1.0f);
			}
		});

		// The wave grows to three times size while fading out. With two repeats, each wave
		// animator runs three cycles, or 2400 ms.
		ObjectAnimator animator3 = ObjectAnimator.ofFloat(leftWave, "scaleX", 1.0f, 3.0f).setDuration(800);
		animator3.setRepeatCount(2);
		ObjectAnimator animator4 = ObjectAnimator.ofFloat(leftWave, "scaleY", 1.0f, 3.0f).setDuration(800);
		animator4.setRepeatCount(2);
		ObjectAnimator animator5 = ObjectAnimator.ofFloat(leftWave, "alpha", 1.0f, 0f).setDuration(800);
		animator5.setRepeatCount(2);

		mAnimatorSet = new AnimatorSet();
		// The two dot animators run together, and all three wave animators start once animator1
		// ends. One full cycle is 800 + 2400 = 3200 ms.
		mAnimatorSet.play(animator1).with(animator2).before(animator3).before(animator4).before(animator5);
		final View wave = leftWave;
		mAnimatorSet.addListener(new AnimatorListenerAdapter() {
			private boolean isCancel = false;

			@Override
			public void onAnimationEnd(Animator animation) {
				wave.setScaleX(1.0f);
				wave.setScaleY(1.0f);
				wave.setAlpha(1.0f);
				if (!isCancel) {
					mAnimatorSet.start();
				}

			}

			@Override
			public void onAnimationCancel(Animator animation) {
				dot.setScaleX(1.0f);
				dot.setScaleY(1.0f);
				isCancel = true;
			}
		});
		mAnimatorSet.start();

	}

	public PhotoTag getPhotoTag() {
		return photoTag;
	}

	/**
	 * Only Edit starts the pulse; Normal neither starts nor stops a running set.
	 */
	public void notifyStatus() {
		switch (mStatus) {
		case Edit:
			startAnimator();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mAnimatorSet != null) {
			mAnimatorSet.cancel();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int halfParentWidth = (int) (((View) getParent()).getWidth() * 0.5);
		if ((int) (l + getWidth() * 0.5) <= halfParentWidth) {
			direction = Direction.Left;
		} else {
			direction = Direction.Right;
		}
		directionChange();
	}

	/**
	 * The constructor always inflates, so mBubbleTv is set by the time this runs; a null photoTag
	 * throws on getName.
	 */
	public void setPhotoTag(PhotoTag photoTag) {
		this.photoTag = photoTag;
		if (mBubbleTv != null) {
			mBubbleTv.setText(photoTag.getName());
		}
	}

}

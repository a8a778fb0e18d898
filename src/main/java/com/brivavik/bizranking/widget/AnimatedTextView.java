/*
 * A TextView that shrinks to nothing and then goes invisible on hide(), and reappears and springs
 * back to full size on show(). Each constructor builds both scale animators once via initAnimator,
 * so they always target this view.
 */
package com.brivavik.bizranking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

/**
 * @description <p>带有动画效果的TextView</p>
 *
 */
public class AnimatedTextView extends TextView {
	private ObjectAnimator mShowAnimator, mHideAnimator;

	public AnimatedTextView(Context context) {
		super(context);
		initAnimator();
	}

	public AnimatedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAnimator();
	}

	public AnimatedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAnimator();
	}

	private void initAnimator() {
		// Only end values are given, so the show animation starts from whatever scale the view has
		// at that moment (e.g. 0.4 if a hide was cut short) and overshoots past 1 before settling.
		mShowAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
				PropertyValuesHolder.ofFloat("scaleX", 1), PropertyValuesHolder.ofFloat("scaleY", 1));
		mShowAnimator.setInterpolator(new OvershootInterpolator());
		mShowAnimator.setDuration(300);

		mHideAnimator = ObjectAnimator.ofPropertyValuesHolder(this,
				PropertyValuesHolder.ofFloat("scaleX", 0), PropertyValuesHolder.ofFloat("scaleY", 0));
		mHideAnimator.setInterpolator(new AnticipateOvershootInterpolator());
		mHideAnimator.setDuration(300);
		mHideAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Runs once the shrink has reached scale 0, so the view stops being seen but still
				// keeps its place in the layout.
				AnimatedTextView.this.setVisibility(View.INVISIBLE);
			}
		});
	}

	public void hide() {
		mHideAnimator.start();
	}

	public void show() {
		// Cancelling a running animator also fires onAnimationEnd, which sets INVISIBLE, so the
		// cancel must come before making the view visible again.
		mHideAnimator.cancel();
		this.setVisibility(View.VISIBLE);
		mShowAnimator.start();
	}

}

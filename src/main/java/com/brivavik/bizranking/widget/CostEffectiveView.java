/*
 * Shows a percentage in a collapsed pill with a fill bar and, on tap, expands it through a chain
 * of animations into a two-button vote panel, then collapses it back once a button is tapped and
 * login succeeds. Each step starts the next from its onAnimationEnd, so the order is fixed: fade
 * the pill, grow the small circle, widen the circle into a bar, pop the buttons, then fade in the
 * labels and pulse the waves. The hide path runs the same shapes in reverse. The flag bIsViewShow
 * is shared by showAnimation, hideAnimation and setExpand, so each animation returns early when
 * the view is already in its target state. bWorthWhile records the tapped button and is read only
 * at the very end of the collapse, where the listener receives it unless setVoted(true) made the
 * view show a toast instead.
 */
package com.brivavik.bizranking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ToastUtils;

/**
 * 性价比
 */
public class CostEffectiveView extends RelativeLayout {

    /**
     * Callbacks to the host. onExpand(true) fires as soon as the pill is tapped and
     * onExpand(false) once login succeeds. onWorthwhile delivers the chosen answer only after the
     * close animation finishes.
     */
    public interface OnWorthwhileListener {
        void onWorthwhile(boolean worthwhile);

        void onExpand(boolean expand);
    }

    private TextView mCostEffectiveTv;
    private FrameLayout mCostEffectiveLayout;
    private View mInnerBgView;
    private RelativeLayout mVoteLayout;
    /**
     * Lets ObjectAnimator drive the circle's layout-params width, since View itself has no width
     * setter to animate.
     */
    private ViewWrapper mWrapperCircleView;
    private FrameLayout mWorthwhileLayout;
    private TextView mWorthwhileTv;
    private TextView mOrTv;
    private FrameLayout mNotWorthwhileLayout;
    private TextView mNotWorthwhileTv;
    private View mLeftWaveView;
    private View mRightWaveView;
    private View mCircleView;
    private View mSmallCircleView;

    private OnWorthwhileListener mListener;
    /**
     * True from the start of showAnimation, or from setExpand(true), until hideAnimation begins.
     */
    private boolean bIsViewShow;
    /**
     * Written by the button tap before login starts and read only when the collapse animation
     * ends, so it must survive the asynchronous login.
     */
    private boolean bWorthWhile;
    /**
     * When true, the collapse ends with a "voted" toast and onWorthwhile is not called at all.
     */
    private boolean bIsVoted;

    public CostEffectiveView(Context context) {
        super(context);
        initView(context);
    }

    public CostEffectiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CostEffectiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * One listener serves all three clickable layouts and dispatches on the view id.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cost_effective_layout:
                    // The listener is told before the 40 ms fade has ended, so the host sees the
                    // expanded state while the animations are still running.
                    showAnimation();
                    if (mListener != null) {
                        mListener.onExpand(true);
                    }
                    break;
                case R.id.worthwhile_layout:
                    bWorthWhile = true;
                    doWorthwhile();
                    break;
                case R.id.not_worthwhile_layout:
                    bWorthWhile = false;
                    doWorthwhile();
                    break;
            }
        }
    };

    /**
     * The collapse starts only from onLogin. The failure callback does nothing here, so the panel
     * stays open and a button can be tapped again.
     */
    private void doWorthwhile(){
        LoginManager.startLogin(getContext(), new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                hideAnimation();
                if (mListener != null) {
                    mListener.onExpand(false);
                }
            }

            @Override
            public void onLoginFailed() {

            }
        });
    }

    private static class ViewWrapper {

        private View view;

        public int getWidth() {
            return view.getLayoutParams().width;
        }

        @Keep
        public void setWidth(int width) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }

        private ViewWrapper(View view) {
            this.view = view;
        }

    }

    /**
     * The two-argument inflate attaches the layout to this view and returns this view as root, so
     * the children are looked up by id on it. The wrapper is built once here because every width
     * animation targets the same circle view.
     */
    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.view_cost_effective,this);
        mCostEffectiveLayout = (FrameLayout) root.findViewById(R.id.cost_effective_layout);
        mInnerBgView = root.findViewById(R.id.inner_bg_view);
        mCostEffectiveTv = (TextView) root.findViewById(R.id.cost_effective_tv);
        mVoteLayout = (RelativeLayout) root.findViewById(R.id.vote_layout);
        mSmallCircleView = root.findViewById(R.id.small_circle_view);
        mCircleView = root.findViewById(R.id.circle_view);
        mWrapperCircleView = new ViewWrapper(mCircleView);
        mWorthwhileLayout = (FrameLayout) root.findViewById(R.id.worthwhile_layout);
        mNotWorthwhileLayout = (FrameLayout) root.findViewById(R.id.not_worthwhile_layout);
        mWorthwhileTv = (TextView) root.findViewById(R.id.worthwhile_tv);
        mOrTv = (TextView) root.findViewById(R.id.or_tv);
        mNotWorthwhileTv = (TextView) root.findViewById(R.id.not_worthwhile_tv);
        mLeftWaveView = root.findViewById(R.id.left_wave_view);
        mRightWaveView = root.findViewById(R.id.right_wave_view);
        mCostEffectiveLayout.setOnClickListener(mOnClickListener);
        mWorthwhileLayout.setOnClickListener(mOnClickListener);
        mNotWorthwhileLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Sets the label and sizes the inner bar as a share of a dip2px(50f) track. For example, cost
     * "80" gives 0.8 of the track, "150" is capped by Math.min at the full track, and an empty or
     * null cost falls back to "50", half the track. A string that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    public void setCostEffective(String cost){
        if (mCostEffectiveTv != null && mInnerBgView!= null) {
            String realCost = TextUtils.isEmpty(cost) ? "50" : cost;
            mCostEffectiveTv.setText(getContext().getString(R.string.cost_effective_format_percent, realCost));
            MarginLayoutParams params = (MarginLayoutParams) mInnerBgView.getLayoutParams();
            params.width = (int) (Math.min(Integer.valueOf(realCost) / 100f, 1) * PlatformUtil.dip2px(50f));
            mInnerBgView.setLayoutParams(params);
        }
    }

    /**
     * First step of the show chain: fade the pill out over 40 ms, then swap it for the vote layout
     * and start growing the small circle.
     */
    private void showAnimation() {
        if (bIsViewShow) {
            return;
        }
        // The flag is set before the animation, not at its end, so a second call during the 40 ms
        // fade returns early instead of starting the chain twice.
        bIsViewShow = true;
        mSmallCircleView.setVisibility(View.VISIBLE);
        final ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(mCostEffectiveLayout, "alpha", 1f, 0f);
        animatorAlpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCostEffectiveLayout.setVisibility(GONE);
                mVoteLayout.setVisibility(VISIBLE);
                startSmallCircleToBigAnimation();
            }
        });
        animatorAlpha.setDuration(40L).start();
    }

    /**
     * Fades the small circle in over 40 ms, then scales both axes from 1 to 3 over 120 ms around
     * the pivot (dip2px(14f), dip2px(14f)). The play/with/after arrangement runs the two scales
     * together and only after the fade. At the end, the full circle view replaces the small one.
     */
    private void startSmallCircleToBigAnimation(){
        final ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(mSmallCircleView, "alpha", 0f, 1f).setDuration(40L);
        mSmallCircleView.setPivotX(PlatformUtil.dip2px(14f));
        mSmallCircleView.setPivotY(PlatformUtil.dip2px(14f));
        final ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(mSmallCircleView, "scaleX",1f, 3f);
        final ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(mSmallCircleView, "scaleY", 1f, 3f);
        scaleXObjectAnimator.setDuration(120L);
        scaleYObjectAnimator.setDuration(120L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXObjectAnimator).with(scaleYObjectAnimator).after(alphaObjectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSmallCircleView.setVisibility(GONE);
                mCircleView.setVisibility(VISIBLE);
                startCircleToRoundRectAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * Widens the circle from dip2px(42f) to dip2px(100f) over 320 ms, dips to dip2px(80f) in 60 ms
     * and returns to dip2px(100f) in 60 ms, a 440 ms bounce. The buttons get alpha 1 at the end
     * because hideAnimation leaves them at alpha 0.
     */
    private void startCircleToRoundRectAnimation(){
        mCircleView.setPivotX(PlatformUtil.dip2px(42f));
        final int maxWidth = PlatformUtil.dip2px(100f);
        final int minWidth = PlatformUtil.dip2px(42f);
        final int middleWidth = PlatformUtil.dip2px(80f);
        final ObjectAnimator animator = ObjectAnimator.ofInt(mWrapperCircleView,"width",
                minWidth, maxWidth).setDuration(320L);
        final ObjectAnimator animator1 = ObjectAnimator.ofInt(mWrapperCircleView,"width",
                maxWidth, middleWidth).setDuration(60L);
        final ObjectAnimator animator2 = ObjectAnimator.ofInt(mWrapperCircleView,"width",
                middleWidth, maxWidth).setDuration(60L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animator, animator1, animator2);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mWorthwhileLayout.setVisibility(VISIBLE);
                mWorthwhileLayout.setAlpha(1f);
                mNotWorthwhileLayout.setVisibility(VISIBLE);
                mNotWorthwhileLayout.setAlpha(1f);
                startScaleBtnAnimation();
            }
        });
        animatorSet.start();
    }

    /**
     * Reverse of the widening: shrinks the bar from dip2px(100f) to dip2px(42f) in 160 ms with no
     * bounce, then hands over to the small circle.
     */
    private void startRoundRectToCircleAnimation(){
        final int maxWidth = PlatformUtil.dip2px(100f);
        final int minWidth = PlatformUtil.dip2px(42f);
        final ObjectAnimator animator = ObjectAnimator.ofInt(mWrapperCircleView,"width",
                maxWidth, minWidth);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mCircleView.setVisibility(GONE);
                mSmallCircleView.setVisibility(VISIBLE);
                startCircleToSmallCircleAnimation();
            }
        });
        animator.setDuration(160L).start();
    }

    /**
     * Starts from scale 3, where the show chain or setExpand(true) left the small circle, and
     * shrinks both axes to 1 over 160 ms. Only after that does it fade alpha to 0 in 40 ms. The
     * end restores the pill at alpha 1 because showAnimation faded it to 0.
     */
    private void startCircleToSmallCircleAnimation(){
        final ObjectAnimator scaleYObjectAnimator = ObjectAnimator.ofFloat(mSmallCircleView, "scaleX", 3f, 1f);
        scaleYObjectAnimator.setDuration(160L);
        final ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(mSmallCircleView, "scaleY", 3f, 1f);
        scaleXObjectAnimator.setDuration(160L);
        final ObjectAnimator alphaObjectAnimator = ObjectAnimator.ofFloat(mSmallCircleView, "alpha", 1f, 0f).setDuration(40L);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleYObjectAnimator).with(scaleXObjectAnimator).before(alphaObjectAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mSmallCircleView.setVisibility(GONE);
                mVoteLayout.setVisibility(GONE);
                mCostEffectiveLayout.setAlpha(1f);
                mCostEffectiveLayout.setVisibility(View.VISIBLE);
                // The answer is delivered only here, after 40 + 160 + 160 + 40 = 400 ms of
                // collapse following the login. With bIsVoted set, the host is not told which
                // button was tapped.
                if(bIsVoted){
                    ToastUtils.showToast(getContext(),R.string.voted,Toast.LENGTH_SHORT);
                }else{
                    if (mListener != null) {
                        mListener.onWorthwhile(bWorthWhile);
                    }
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Pops both buttons from scale 0 to 1 together. The set's 200 ms duration applies to all four
     * animators. At the end it reveals the labels and starts the wave pulse in parallel with their
     * fade-in.
     */
    private void startScaleBtnAnimation(){
        final ObjectAnimator scaleWorthwhileObjectAnimator = ObjectAnimator.ofFloat(mWorthwhileLayout, "scaleX", 0f, 1f);
        final ObjectAnimator scaleWorthwhileObjectAnimator1 = ObjectAnimator.ofFloat(mWorthwhileLayout, "scaleY", 0f, 1f);
        final ObjectAnimator scaleNotWorthwhileObjectAnimator = ObjectAnimator.ofFloat(mNotWorthwhileLayout, "scaleX", 0f, 1f);
        final ObjectAnimator scaleNotWorthwhileObjectAnimator1 = ObjectAnimator.ofFloat(mNotWorthwhileLayout, "scaleY", 0f, 1f);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleWorthwhileObjectAnimator, scaleWorthwhileObjectAnimator1, scaleNotWorthwhileObjectAnimator, scaleNotWorthwhileObjectAnimator1);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mWorthwhileTv.setVisibility(VISIBLE);
                mOrTv.setVisibility(VISIBLE);
                mNotWorthwhileTv.setVisibility(VISIBLE);
                startTextAlphaAnimation();
                mLeftWaveView.setVisibility(View.VISIBLE);
                mRightWaveView.setVisibility(View.VISIBLE);
                startFirstWaveAnimation();
            }
        });
        animatorSet.setDuration(200L).start();
    }

    /**
     * A single ValueAnimator drives the three labels because they share one alpha, which goes from
     * 0 to 1 in 80 ms.
     */
    private void startTextAlphaAnimation(){
        final ValueAnimator textAlphaAnimator = ValueAnimator.ofFloat(0f,1f);
        textAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float alpha = (float) animation.getAnimatedValue();
                mWorthwhileTv.setAlpha(alpha);
                mOrTv.setAlpha(alpha);
                mNotWorthwhileTv.setAlpha(alpha);
            }
        });
        textAlphaAnimator.setDuration(80L).start();
    }
    /**
     * FloatEvaluator returns start + fraction × (end − start). At fraction 0.5, alpha is 0.5 and
     * scale is 1 + 0.5 × 0.44 = 1.22, so both wave views grow to 1.44 while fading out over 200
     * ms.
     */
    private void startFirstWaveAnimation() {
        final ValueAnimator firstAnimation = ValueAnimator.ofFloat(0f, 1f);
        final FloatEvaluator alphaEvaluation = new FloatEvaluator();
        firstAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                float alpha = alphaEvaluation.evaluate(progress, 1f, 0);
                mLeftWaveView.setAlpha(alpha);
                mRightWaveView.setAlpha(alpha);
                float scale = alphaEvaluation.evaluate(progress, 1f, 1.44f);
                mLeftWaveView.setScaleX(scale);
                mLeftWaveView.setScaleY(scale);
                mRightWaveView.setScaleX(scale);
                mRightWaveView.setScaleY(scale);
            }
        });
        firstAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The second pulse is chained rather than repeated so it can restart from alpha 1
                // and scale 1 with its own, longer duration.
                startSecondAnimation();
            }
        });
        firstAnimation.setDuration(200L).start();
    }

    /**
     * Uses the same curve as the first pulse but over 360 ms. Only this pulse hides the wave views
     * afterwards, and setExpand does not touch them.
     */
    private void startSecondAnimation() {
        final ValueAnimator secondAnimation = ValueAnimator.ofFloat(0f, 1f);
        final FloatEvaluator alphaEvaluation = new FloatEvaluator();
        secondAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = animation.getAnimatedFraction();
                float alpha = alphaEvaluation.evaluate(progress, 1f, 0);
                mLeftWaveView.setAlpha(alpha);
                mRightWaveView.setAlpha(alpha);
                float scale = alphaEvaluation.evaluate(progress, 1f, 1.44f);
                mLeftWaveView.setScaleX(scale);
                mLeftWaveView.setScaleY(scale);
                mRightWaveView.setScaleX(scale);
                mRightWaveView.setScaleY(scale);
            }
        });
        secondAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLeftWaveView.setVisibility(GONE);
                mRightWaveView.setVisibility(GONE);
            }
        });
        secondAnimation.setDuration(360L).start();
    }

    /**
     * Start of the hide chain. It fades the two button layouts and the "or" label from 1 to 0 over
     * 40 ms. The two button labels are not faded but are hidden with the rest at the end, and then
     * the bar shrinks back.
     */
    private void hideAnimation() {
        if (!bIsViewShow) {
            return;
        }
        // Cleared at once, so a repeated call during the 400 ms collapse returns early.
        bIsViewShow = false;
        final ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                mWorthwhileLayout.setAlpha(percent);
                mNotWorthwhileLayout.setAlpha(percent);
                mOrTv.setAlpha(percent);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mWorthwhileLayout.setVisibility(GONE);
                mNotWorthwhileLayout.setVisibility(GONE);
                mOrTv.setVisibility(GONE);
                mWorthwhileTv.setVisibility(GONE);
                mNotWorthwhileTv.setVisibility(GONE);
                startRoundRectToCircleAnimation();
            }
        });
        valueAnimator.setDuration(40L).start();
    }

    /**
     * Jumps straight to the final state of the show or hide chain without animating, and neither
     * branch calls the listener. The expanded branch sets the bar to dip2px(100f) and leaves the
     * hidden small circle at scale 3 and alpha 1, the values startCircleToSmallCircleAnimation
     * starts from. The collapsed branch resets that scale to 1 for the next show.
     */
    public void setExpand(boolean expand){
        if(expand){
            mCostEffectiveLayout.setVisibility(GONE);
            mVoteLayout.setVisibility(VISIBLE);
            mWorthwhileLayout.setAlpha(1f);
            mWorthwhileLayout.setVisibility(VISIBLE);
            mNotWorthwhileLayout.setAlpha(1f);
            mNotWorthwhileLayout.setVisibility(VISIBLE);
            mOrTv.setAlpha(1f);
            mOrTv.setVisibility(VISIBLE);
            mWorthwhileTv.setAlpha(1f);
            mWorthwhileTv.setVisibility(VISIBLE);
            mNotWorthwhileTv.setAlpha(1f);
            mNotWorthwhileTv.setVisibility(VISIBLE);
            mWrapperCircleView.setWidth(PlatformUtil.dip2px(100f));
            mCircleView.setVisibility(VISIBLE);
            mSmallCircleView.setScaleX(3f);
            mSmallCircleView.setScaleY(3f);
            mSmallCircleView.setAlpha(1f);
            mSmallCircleView.setVisibility(GONE);
            // Must match the shown state, otherwise hideAnimation would return early and a vote
            // could never collapse the panel.
            bIsViewShow = true;
        }else{
            mCostEffectiveLayout.setAlpha(1f);
            mCostEffectiveLayout.setVisibility(VISIBLE);
            mVoteLayout.setVisibility(GONE);
            mSmallCircleView.setVisibility(GONE);
            mSmallCircleView.setScaleX(1f);
            mSmallCircleView.setScaleY(1f);
            mCircleView.setVisibility(GONE);
            mWorthwhileLayout.setVisibility(GONE);
            mWorthwhileTv.setVisibility(GONE);
            mOrTv.setVisibility(GONE);
            mNotWorthwhileLayout.setVisibility(GONE);
            mNotWorthwhileTv.setVisibility(GONE);
            // Lets the next tap on the pill run showAnimation again.
            bIsViewShow = false;
        }
    }

    public void setOnWorthwhileListener(OnWorthwhileListener listener) {
        this.mListener = listener;
    }

    /**
     * Read only when a collapse finishes, so setting it at any point before then decides between
     * the toast and onWorthwhile.
     */
    public void setVoted(boolean voted){
        bIsVoted = voted;
    }
}

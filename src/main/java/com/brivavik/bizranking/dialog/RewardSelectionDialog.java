/*
 * Shows a bottom dialog that offers a video reward or a normal reward, and reveals its parts
 * through a chain of timed animations. initView hides the three dialog images and the button row
 * by scaling them to zero. onStart waits 300 ms, then startAnimations plays the lion frame
 * animation and, once its frames have run, scales the images and buttons back in. The two reward
 * images get their click listener only when that set ends, while the close button works from the
 * start. A choice notifies the listener, if one is set, and dismisses the dialog.
 */
package com.brivavik.bizranking.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class RewardSelectionDialog extends BaseBottomDialog {
    private ImageView topLionView;
    private ImageView dialogView1;
    private ImageView dialogView2;
    private ImageView dialogView3;
    private ImageView videoRewardView;
    private ImageView normalRewardView;
    private ConstraintLayout rewardBtnsLayout;

    /**
     * This is set through setRewardSelectionListener and may stay null; a choice then only closes
     * the dialog.
     */
    private OnRewardSelectionListener rewardListener;

    /**
     * The close button and both reward images share this listener; every branch except default
     * dismisses the dialog.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.video_reward_iv:
                    if (null != rewardListener) {
                        rewardListener.onVideoRewardSelected();
                    }
                    dismiss();
                    break;

                case R.id.normal_reward_iv:
                    if (null != rewardListener) {
                        rewardListener.onNormalRewardSelected();
                    }
                    dismiss();
                    break;

                case R.id.close_iv:
                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };

    public RewardSelectionDialog(Context context) {
        super(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each onStart schedules a new chain after 300 ms; the Handler posts to the looper of the
        // calling thread, which for dialog callbacks is the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimations();
            }
        }, 300);
    }

    private void startAnimations() {
        // The lion view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) topLionView.getBackground();
        //开始动画
        animationDrawable.start();
        // 动画总时长
        int duration = animationDrawable.getNumberOfFrames() * animationDrawable.getDuration(0);
        // This waits for the frame animation to finish. The wait is the frame count times the
        // first frame's length, which treats every frame as equal; for example, 12 frames of 50 ms
        // give 600 ms.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                // Each image grows on X and Y together over 200 ms from the top-left pivot set in
                // initView. Images 2 and 3 start 100 ms and 200 ms later, which staggers the
                // reveal.
                ObjectAnimator dialogView1ScaleInAnim1 = ObjectAnimator.ofFloat(dialogView1, "scaleX", 0.0f, 1.0f).setDuration(200);
                ObjectAnimator dialogView1ScaleInAnim2 = ObjectAnimator.ofFloat(dialogView1, "scaleY", 0.0f, 1.0f).setDuration(200);
                dialogView1ScaleInAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
                dialogView1ScaleInAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator dialogView2ScaleInAnim1 = ObjectAnimator.ofFloat(dialogView2, "scaleX", 0.0f, 1.0f).setDuration(200);
                ObjectAnimator dialogView2ScaleInAnim2 = ObjectAnimator.ofFloat(dialogView2, "scaleY", 0.0f, 1.0f).setDuration(200);
                dialogView2ScaleInAnim1.setStartDelay(100);
                dialogView2ScaleInAnim2.setStartDelay(100);
                dialogView2ScaleInAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
                dialogView2ScaleInAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator dialogView3ScaleInAnim1 = ObjectAnimator.ofFloat(dialogView3, "scaleX", 0.0f, 1.0f).setDuration(200);
                ObjectAnimator dialogView3ScaleInAnim2 = ObjectAnimator.ofFloat(dialogView3, "scaleY", 0.0f, 1.0f).setDuration(200);
                dialogView3ScaleInAnim1.setStartDelay(200);
                dialogView3ScaleInAnim2.setStartDelay(200);
                dialogView3ScaleInAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
                dialogView3ScaleInAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
                // The button row unfolds downward from its top edge and fades from 0.1 to full
                // opacity, starting at 300 ms, so the whole set ends at 500 ms.
                ObjectAnimator btnsShowAnim1 = ObjectAnimator.ofFloat(rewardBtnsLayout, "scaleY", 0.0f, 1.0f).setDuration(200);
                ObjectAnimator btnsShowAnim2 = ObjectAnimator.ofFloat(rewardBtnsLayout, "alpha", 0.1f, 1f).setDuration(200);
                btnsShowAnim1.setStartDelay(300);
                btnsShowAnim2.setStartDelay(300);
                btnsShowAnim1.setInterpolator(new AccelerateDecelerateInterpolator());
                btnsShowAnim2.setInterpolator(new AccelerateDecelerateInterpolator());
                animatorSet.playTogether(dialogView1ScaleInAnim1, dialogView1ScaleInAnim2, dialogView2ScaleInAnim1, dialogView2ScaleInAnim2,
                        dialogView3ScaleInAnim1, dialogView3ScaleInAnim2, btnsShowAnim1, btnsShowAnim2);
                animatorSet.start();
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The reward images become clickable only here, so neither can be chosen
                        // while the reveal is still playing.
                        videoRewardView.setOnClickListener(clickListener);
                        normalRewardView.setOnClickListener(clickListener);
                        // The video reward image's background must also be an AnimationDrawable;
                        // its animation starts once the buttons are fully shown.
                        AnimationDrawable animationDrawable = (AnimationDrawable) videoRewardView.getBackground();
                        animationDrawable.start();
                    }
                });
            }
        }, duration);
    }

    @Override
    protected void initView() {
        topLionView = (ImageView) findViewById(R.id.top_lion_iv);
        dialogView1 = (ImageView) findViewById(R.id.dialog_iv1);
        dialogView2 = (ImageView) findViewById(R.id.dialog_iv2);
        dialogView3 = (ImageView) findViewById(R.id.dialog_iv3);
        rewardBtnsLayout = (ConstraintLayout) findViewById(R.id.reward_btns_cl);
        videoRewardView = (ImageView) findViewById(R.id.video_reward_iv);
        normalRewardView = (ImageView) findViewById(R.id.normal_reward_iv);

        // Close is wired at once, unlike the reward images, so the dialog can be closed during the
        // animations.
        ImageView btnClose = (ImageView) findViewById(R.id.close_iv);
        btnClose.setOnClickListener(clickListener);

        Space topSpace = (Space) findViewById(R.id.top_space);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topSpace.getLayoutParams();
        // The first value from PlatformUtil.getScreenDisplayMetrics() is scaled by 24/180, and
        // half of the result becomes the space's bottom margin. For a value of 1080, that gives
        // 144 and a margin of 72.
        int topSpaceHeight = (int) (PlatformUtil.getScreenDisplayMetrics()[0] * 24f / 180f);
        layoutParams.setMargins(0, 0, 0, topSpaceHeight / 2);

        // Zero pivots make each image grow out of its top-left corner; zero scale keeps it hidden
        // until the reveal.
        dialogView1.setPivotX(0);
        dialogView1.setPivotY(0);
        dialogView1.setScaleX(0);
        dialogView1.setScaleY(0);

        dialogView2.setPivotX(0);
        dialogView2.setPivotY(0);
        dialogView2.setScaleX(0);
        dialogView2.setScaleY(0);

        dialogView3.setPivotX(0);
        dialogView3.setPivotY(0);
        dialogView3.setScaleX(0);
        dialogView3.setScaleY(0);

        // These start values match the animators' from-values (scaleY 0, alpha 0.1), so the row
        // does not jump when its animation begins.
        rewardBtnsLayout.setPivotY(0);
        rewardBtnsLayout.setAlpha(0.1f);
        rewardBtnsLayout.setScaleY(0);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_reward_selection;
    }

    /**
     * The click handler reads the field at tap time, so a listener set after the dialog is shown
     * still applies.
     */
    public void setRewardSelectionListener(OnRewardSelectionListener listener) {
        rewardListener = listener;
    }

    public interface OnRewardSelectionListener {
        void onNormalRewardSelected();

        void onVideoRewardSelected();
    }
}

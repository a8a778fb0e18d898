/*
 * Circular avatar widget with a rotating overlay and a pulsing background that cycles through
 * editors' avatars by cross-fading two stacked image views. A styleable boolean picks the regular
 * or small layout. setData loads the first one or two avatars and starts the looping decoration.
 * With more than one editor it also posts a message every four seconds, and AvatarAnimHandler
 * fades the visible view out and the hidden one in. When that fade ends, the next editor's avatar
 * is loaded into the view that has just been hidden. release stops the messages and both animator
 * sets.
 */
package com.brivavik.bizranking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Editor;
import com.brivavik.bizranking.view.CImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>
 * 团购单应援团Image
 * </b>
 */
public class BuyerAvatarAnimView extends ConstraintLayout {

    /**
     * Time between avatar swaps; each swap's fade itself lasts 600 ms.
     */
    private static final long AVATAR_SWITCH_INTERVAL = 4000L;
    /**
     * The two avatar views are stacked; at rest one has alpha 1 and the other alpha 0.
     */
    private CImageView avatarIv1;
    private CImageView avatarIv2;
    private ImageView gaoguangIv;
    private ImageView scaleBgIv;
    private Context mContext;
    /**
     * Infinite decorative loop on scaleBgIv and gaoguangIv.
     */
    private AnimatorSet animatorSet;
    /**
     * Replaced with a new set on every swap.
     */
    private AnimatorSet avatarAnimatorSet;
    /**
     * Whether avatarIv1 is the visible view; flipped when each fade ends.
     */
    private boolean isShowingAvatar1;
    private List<Editor> editors = new ArrayList<>();
    private AvatarAnimHandler avatarAnimHandler;
    /**
     * Index in editors of the avatar most recently loaded into either view.
     */
    private int avatarIndex = 0;
    private boolean isSmallView = false;

    public BuyerAvatarAnimView(Context context) {
        this(context, null);
    }

    public BuyerAvatarAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BuyerAvatarAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BuyerAvatarAnimView);
            // Reads the first attribute of the BuyerAvatarAnimView styleable. It must be read
            // before init because the layout choice depends on it.
            isSmallView = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        if (!isSmallView) {
            LayoutInflater.from(context).inflate(R.layout.view_buyer_avatar_anim, this, true);
        } else {
            LayoutInflater.from(context).inflate(R.layout.view_buyer_avatar_anim_small, this, true);
        }
        avatarAnimHandler = new AvatarAnimHandler(this);
        avatarIndex = 0;
        avatarAnimatorSet = new AnimatorSet();
        animatorSet = new AnimatorSet();
        isShowingAvatar1 = true;

        avatarIv1 = findViewById(R.id.avatar_1);
        avatarIv2 = findViewById(R.id.avatar_2);
        gaoguangIv = findViewById(R.id.gaoguang_iv);
        scaleBgIv = findViewById(R.id.scale_bg_iv);

        // Starts with avatarIv1 visible, matching isShowingAvatar1 = true.
        avatarIv1.setAlpha(1f);
        avatarIv2.setAlpha(0f);
        scaleBgIv.setAlpha(0f);

        initAnim();
    }

    private void initAnim() {
        // Over each 1 s cycle, scaleBgIv fades in and out while growing from 1 to 1.15, then
        // restarts. gaoguangIv makes a full turn every 6 s.
        ObjectAnimator alpha1Anim = ObjectAnimator.ofFloat(scaleBgIv, "alpha", 0f, 1f, 0f);
        alpha1Anim.setDuration(1000);
        alpha1Anim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(scaleBgIv, "scaleX", 1f, 1.15f);
        scaleXAnim.setDuration(1000);
        scaleXAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(scaleBgIv, "scaleY", 1f, 1.15f);
        scaleYAnim.setDuration(1000);
        scaleYAnim.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(gaoguangIv, "rotation", 0f, 360f);
        rotationAnim.setDuration(6 * 1000);
        rotationAnim.setRepeatCount(ValueAnimator.INFINITE);

        // The linear interpolator on the set applies to all four child animators.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha1Anim, scaleXAnim, scaleYAnim, rotationAnim);
        animatorSet.addListener(animatorListenerAdapter);
    }

    /**
     * Null or empty data changes nothing. Example with three editors on the first call: avatarIv1
     * gets editor 0, avatarIndex becomes 1, avatarIv2 gets editor 1, and the first swap is posted
     * for 4 s later. A single editor gets no swaps, but the decoration still starts.
     */
    public void setData(List<Editor> data) {
        if (data != null && !data.isEmpty()) {
            editors.clear();
            editors.addAll(data);
            avatarIv1.setImage(data.get(avatarIndex).getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
            if (data.size() > 1) {
                avatarIndex++;
                avatarIv2.setImage(data.get(avatarIndex).getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
                avatarAnimHandler.sendEmptyMessageDelayed(0, AVATAR_SWITCH_INTERVAL);
            }
            animatorSet.start();
        }
    }

    /**
     * View释放
     */
    public void release() {
        // Listeners are removed before end() so the swap listener does not load another avatar
        // during teardown.
        if (avatarAnimHandler != null) {
            avatarAnimHandler.removeCallbacksAndMessages(null);
        }
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.end();
        }
        if (avatarAnimatorSet != null) {
            avatarAnimatorSet.removeAllListeners();
            avatarAnimatorSet.end();
        }
    }

    static class AvatarAnimHandler extends Handler {
        WeakReference<BuyerAvatarAnimView> reference;

        public AvatarAnimHandler(BuyerAvatarAnimView reference) {
            this.reference = new WeakReference<>(reference);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            BuyerAvatarAnimView avatarAnimView = reference.get();
            // Each swap plays in a new AnimatorSet. Removing the previous set's listeners first
            // stops end() from advancing the index a second time.
            avatarAnimView.avatarAnimatorSet.removeAllListeners();
            avatarAnimView.avatarAnimatorSet.end();
            avatarAnimView.avatarAnimatorSet = new AnimatorSet();

            ObjectAnimator objectAnimator1;
            ObjectAnimator objectAnimator2;
            // Example with three editors: the first swap fades avatarIv1 out and avatarIv2 (editor
            // 1) in. Its end sets the index to 2 and loads editor 2 into the now-hidden avatarIv1.
            // The second swap shows avatarIv1, and its end wraps the index to 0 and loads editor 0
            // into avatarIv2.
            if (avatarAnimView.isShowingAvatar1) {
                objectAnimator1 = ObjectAnimator.ofFloat(avatarAnimView.avatarIv1, "alpha", 1f, 0f);
                objectAnimator2 = ObjectAnimator.ofFloat(avatarAnimView.avatarIv2, "alpha", 0f, 1f);
            } else {
                objectAnimator1 = ObjectAnimator.ofFloat(avatarAnimView.avatarIv2, "alpha", 1f, 0f);
                objectAnimator2 = ObjectAnimator.ofFloat(avatarAnimView.avatarIv1, "alpha", 0f, 1f);
            }
            // The duration set on the AnimatorSet applies to both fades.
            avatarAnimView.avatarAnimatorSet.setDuration(600);
            avatarAnimView.avatarAnimatorSet.playTogether(objectAnimator2, objectAnimator1);
            avatarAnimView.avatarAnimatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    avatarAnimView.avatarIndex++;
                    // The modulo wraps the index back to 0 after the last editor.
                    avatarAnimView.avatarIndex = avatarAnimView.avatarIndex % avatarAnimView.editors.size();
                    if (avatarAnimView.isShowingAvatar1) {
                        avatarAnimView.avatarIv1.setImage(avatarAnimView.editors.get(avatarAnimView.avatarIndex).getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
                        avatarAnimView.isShowingAvatar1 = false;
                    } else {
                        avatarAnimView.avatarIv2.setImage(avatarAnimView.editors.get(avatarAnimView.avatarIndex).getAvatarUrl(), ImageLoader.ImageShape.CIRCULAR);
                        avatarAnimView.isShowingAvatar1 = true;
                    }
                }
            });
            avatarAnimView.avatarAnimatorSet.start();
            // The next swap is posted from the start of this one, so the 600 ms fade finishes well
            // before the next message.
            avatarAnimView.avatarAnimHandler.sendEmptyMessageDelayed(0, AVATAR_SWITCH_INTERVAL);
        }
    }

    private final AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            super.onAnimationStart(animation);
        }
    };
}

/*
 * Shows an in-app message banner that slides down into place, stays for a while, then slides back
 * up. setData fills in the title, summary and picture, stores where a tap should lead, and posts
 * the timed slide-in and slide-out on this view. onTouchEvent turns an upward swipe into an early
 * dismissal and a near-still tap into a click. The click slides the banner out and, after one
 * animation duration, opens the stored link or page. One flag shared by both animations stops a
 * new slide from starting while another runs.
 */
package com.brivavik.bizranking.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.RankingPromotionAlert;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.OpenTargetManager;
import com.brivavik.bizranking.view.CImageView;

public class MessageNotificationView extends FrameLayout {
    /**
     * Times are in milliseconds: each slide lasts 300, the slide-in is posted 1000 after setData,
     * and the slide-out 7000 after setData, so the banner rests fully shown for about 5700 before
     * leaving on its own.
     */
    private final int ANIMATE_DURATION = 300;
    private final int ANIMATE_IN_DELAY = 1000;
    private final int ANIMATE_OUT_DELAY = 7000;
    private CImageView mPhotoIv;
    private TextView mTitleTv;
    private TextView mSummaryTv;
    private int mTargetType;
    private String mTargetId;
    private String mLink;
    /**
     * Set from an animation's start callback to its end callback; animateIn and animateOut return
     * early while it is true, so a request that arrives mid-slide is dropped rather than queued.
     */
    private boolean mIsAnimating;
    /**
     * Platform touch slop in pixels, read once in initView; vertical movement within this distance
     * counts as a tap in onTouchEvent.
     */
    private int mTouchSlop;
    private float mLastDownY;

    public MessageNotificationView(@NonNull Context context) {
        this(context, null);
    }

    public MessageNotificationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageNotificationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void animateIn() {
        if (mIsAnimating) {
            return;
        }
        // Slides from one full height above the resting place down to it; for a height of 120 px,
        // translationY runs from -120 to 0. The height is read when the posted runnable fires, not
        // when setData is called.
        ObjectAnimator animator = ObjectAnimator.ofFloat(MessageNotificationView.this, "translationY", -MessageNotificationView.this.getHeight(), 0);
        animator.setDuration(ANIMATE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
                // Visibility is switched on in the start callback, so the view turns visible
                // together with the slide rather than when setData runs.
                MessageNotificationView.this.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
            }
        });
        animator.start();
    }

    private void animateOut() {
        // Skips when a slide is in progress or the banner is already GONE, so the timed slide-out
        // after a swipe or tap dismissal does nothing.
        if (mIsAnimating || getVisibility() == GONE) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(MessageNotificationView.this, "translationY", 0, -MessageNotificationView.this.getHeight());
        animator.setDuration(ANIMATE_DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mIsAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mIsAnimating = false;
                // GONE is set only after the slide finishes, so the banner stays drawn while it
                // moves up out of view.
                MessageNotificationView.this.setVisibility(GONE);
            }
        });
        animator.start();
    }

    private void initView(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A click starts the slide-out first, then posts the navigation after ANIMATE_DURATION so
        // the target opens once the banner has left; the navigation is posted even when animateOut
        // returned early.
        mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut();
                postDelayed(mClickRunnable, ANIMATE_DURATION);
            }
        };
        View view = LayoutInflater.from(context).inflate(R.layout.view_message_notification, this);
        mTitleTv = (TextView) view.findViewById(R.id.title_tv);
        mSummaryTv = (TextView) view.findViewById(R.id.summary_tv);
        mPhotoIv = (CImageView) view.findViewById(R.id.photo_iv);
        setOnClickListener(mOnClickListener);
    }

    private Runnable mAnimateInRunnable = new Runnable() {
        @Override
        public void run() {
            animateIn();
        }
    };
    private Runnable mAnimateOutRunnable = new Runnable() {
        @Override
        public void run() {
            animateOut();
        }
    };
    private Runnable mClickRunnable = new Runnable() {
        @Override
        public void run() {
            // Target type 102 with a non-empty link opens that link; any other type, or 102 with
            // an empty link, goes to OpenTargetManager with the stored type and id and the fixed
            // source string.
            if (mTargetType == 102 && !TextUtils.isEmpty(mLink)) {
                LinkClickUtil.click(getContext(), mLink);
            } else {
                OpenTargetManager.startPage(getContext(), mTargetType, mTargetId, null, "app");
            }
        }
    };
    private View.OnClickListener mOnClickListener;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are handled: the up position is compared with the down
        // position, and the movement in between is ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaY = event.getY() - mLastDownY;
                // Screen y grows downward, so a negative delta is an upward swipe. With a slop of
                // 16 px and a down at 200, an up at 150 gives -50 and dismisses, an up at 210
                // gives 10 and clicks, and an up at 260 gives 60, a downward swipe that does
                // neither.
                if (deltaY < -mTouchSlop) {
                    animateOut();
                } else if (!(deltaY > mTouchSlop)) {
                    performClick();
                }
                break;
        }
        // Returning true for every event keeps the whole gesture, including ACTION_UP, coming to
        // this view.
        return true;
    }

    public void setData(RankingPromotionAlert alert) {
        setData(alert.getTitle(), alert.getSummary(), alert.getPhotoUrl(), alert.getTargetType(), alert.getTargetId(), alert.getLink());
    }

    public void setData(String title, String summary, String photoUrl, int targetType, String targetId, String link) {
        mTitleTv.setText(title);
        mSummaryTv.setText(summary);
        if (!TextUtils.isEmpty(photoUrl)) {
            mPhotoIv.setImage(photoUrl, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        } else {
            mPhotoIv.setImage(R.drawable.common_share_logo, ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        }
        mTargetType = targetType;
        mTargetId = targetId;
        mLink = link;
        // The slide-out goes through animateOut's guards, so it only moves the banner if the user
        // has not already dismissed it.
        postDelayed(mAnimateInRunnable, ANIMATE_IN_DELAY);
        postDelayed(mAnimateOutRunnable, ANIMATE_OUT_DELAY);
    }
}

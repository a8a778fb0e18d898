/*
 * Builds an animated tag view for a short video from one ShortVideoTag. init picks one of six
 * layouts by the tag's target type and direction, adds it as the only child, and keeps its dot and
 * content views for later. showTagContent is called after that: it fills in the text, plus the
 * avatar for user tags. After layout it runs one timeline in which the dot pulses twice, content
 * widens from 28dp to its laid-out width, and then the text and avatar fade in. The tag and
 * targetType stored by init are what showTagContent reads.
 */
package com.brivavik.bizranking.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ShortVideoTag;
import com.brivavik.bizranking.utils.PlatformUtil;

public class VideoTagAnimView extends LinearLayout {

    private View container;
    private View dot;
    private View content;

    private ShortVideoTag shortVideoTag;
    private int targetType;

    public VideoTagAnimView(Context context, AttributeSet attrs, int defStyleAttr, ShortVideoTag shortVideoTag) {
        super(context, attrs, defStyleAttr);
        init(context, shortVideoTag);
    }

    public VideoTagAnimView(Context context, AttributeSet attrs, ShortVideoTag shortVideoTag) {
        super(context, attrs);
        init(context, shortVideoTag);
    }

    public VideoTagAnimView(Context context, ShortVideoTag shortVideoTag) {
        super(context);
        init(context, shortVideoTag);
    }

    /**
     * Any target type other than 38 or 28 uses the normal layouts. Direction 0 picks the plain
     * variant and any other direction the converse one. The layout is inflated with attachToRoot
     * false, so the addView at the end attaches it exactly once.
     */
    private void init(Context context, ShortVideoTag shortVideoTag){
        this.shortVideoTag = shortVideoTag;
        targetType = shortVideoTag.getTargetType();
        // 38: user tag, 28: location tag
        if (targetType == 38) {
            if(shortVideoTag.getDirection() == 0) {
                container = LayoutInflater.from(context).inflate(R.layout.user_short_video_tag, this, false);
            } else {
                container = LayoutInflater.from(context).inflate(R.layout.user_short_video_tag_converse, this, false);
            }
        } else if (targetType == 28) {
            if(shortVideoTag.getDirection() == 0) {
                container = LayoutInflater.from(context).inflate(R.layout.location_short_video_tag, this, false);
            } else {
                container = LayoutInflater.from(context).inflate(R.layout.location_short_video_tag_converse, this, false);
            }
        } else {
            if(shortVideoTag.getDirection() == 0) {
                container = LayoutInflater.from(context).inflate(R.layout.normal_short_video_tag, this, false);
            } else {
                container = LayoutInflater.from(context).inflate(R.layout.normal_short_video_tag_converse, this, false);
            }
        }
        dot = container.findViewById(R.id.dot);
        content = container.findViewById(R.id.content);
        // With pivot X at 0, any scale or rotation of content is anchored to its left edge.
        content.setPivotX(0);
        addView(container);
    }

    /**
     * 显示标签内容
     */
    public void showTagContent() {
        // INVISIBLE rather than GONE keeps content measured, so its full width is known when the
        // posted runnable runs.
        content.setVisibility(View.INVISIBLE);
        final TextView contentTv;
        final CircleAvatarView avatar;
        if (targetType == 38) {
            avatar = (CircleAvatarView) container.findViewById(R.id.avatar);
            contentTv = (TextView) container.findViewById(R.id.content_tv);
            avatar.setAvatar(CircleAvatarView.AvatarSize.SIZE_20, shortVideoTag.getIcon());
            contentTv.setText(shortVideoTag.getContent());
        } else if (targetType == 28) {
            contentTv = (TextView) container.findViewById(R.id.content_tv);
            avatar = null;
            contentTv.setText(shortVideoTag.getContent());
        } else {
            contentTv = (TextView) container.findViewById(R.id.content_tv);
            avatar = null;
            contentTv.setText(shortVideoTag.getContent());
        }
        // Text and avatar start fully transparent, and they fade in only at the end of the
        // timeline.
        contentTv.setAlpha(0f);
        if (targetType == 38) {
            if (avatar != null) {
                avatar.setAlpha(0f);
            }
        }

        // Posting lets the pending layout with the new text finish first, so content.getWidth()
        // below returns the full width.
        content.post(new Runnable() {
            @Override
            public void run() {
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(dot, "scaleX", 0.75F, 1).setDuration(100);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(dot, "scaleY", 0.75F, 1).setDuration(100);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(dot, "scaleX", 1, 0.75F).setDuration(50);
                ObjectAnimator objectAnimator4= ObjectAnimator.ofFloat(dot, "scaleY", 1, 0.75F).setDuration(50);
                ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(dot, "scaleX", 0.75F, 1).setDuration(100);
                ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(dot, "scaleY", 0.75F, 1).setDuration(100);
                ObjectAnimator objectAnimator7 = ObjectAnimator.ofFloat(dot, "scaleX", 1, 0.75F).setDuration(50);
                ObjectAnimator objectAnimator8 = ObjectAnimator.ofFloat(dot, "scaleY", 1, 0.75F).setDuration(50);
                animatorSet.setInterpolator(new LinearInterpolator());
                // The dot timeline runs 0–100ms scaling from 0.75 up to 1, 100–150ms back down,
                // 150–250ms up, and 250–300ms down. The linear interpolator set on the set applies
                // to every child animator.
                animatorSet.play(objectAnimator1).with(objectAnimator2);
                animatorSet.play(objectAnimator3).with(objectAnimator4).after(100);
                animatorSet.play(objectAnimator5).with(objectAnimator6).after(150);
                animatorSet.play(objectAnimator7).with(objectAnimator8).after(250);

                // content collapses to a 28dp square before the width animation. getWidth() on the
                // next line still returns the last laid-out width, because no new layout has run
                // yet. For example, a 120px content animates from dip2px(28) to 120 between 100ms
                // and 400ms.
                LayoutParams layoutParams = new LayoutParams(PlatformUtil.dip2px(28), PlatformUtil.dip2px(28));
                content.setLayoutParams(layoutParams);
                ValueAnimator valueAnimator = ValueAnimator.ofInt(PlatformUtil.dip2px(28), content.getWidth()).setDuration(300);
                animatorSet.play(valueAnimator).after(100);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int value = (int) animator.getAnimatedValue();
                        // Each frame replaces content's params with the animated width and a fixed
                        // 28dp height, which triggers a relayout.
                        LayoutParams layoutParams = new LayoutParams(value, PlatformUtil.dip2px(28));
                        content.setLayoutParams(layoutParams);
                    }
                });

                // The fade starts at 400ms, when the width animation ends (100 + 300), and lasts
                // 50ms.
                animatorSet.play(ObjectAnimator.ofFloat(contentTv, "alpha", 0,1).setDuration(50)).after(400);
                if (targetType == 38) {
                    if (avatar != null) {
                        animatorSet.play(ObjectAnimator.ofFloat(avatar, "alpha", 0,1).setDuration(50)).after(400);
                    }
                }
                animatorSet.start();
                // content is made visible only after the collapse to 28dp, so the full-width text
                // never flashes.
                content.setVisibility(View.VISIBLE);
            }
        });
    }
}

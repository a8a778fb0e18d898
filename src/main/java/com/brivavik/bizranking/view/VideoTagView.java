/*
 * Renders one video tag as an optional icon, a title and a left or right circle marker inflated
 * from view_video_tag, and stores the tag's time range as fractions of the video duration.
 * VideoTagLayout creates, positions and drags these views and reads their ranges and fallback
 * sizes.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.utils.PlatformUtil;

public class VideoTagView extends LinearLayout {

    private CImageView mTagIv;
    private TextView mTitleTv;

    private ImageView mLeftCircleIv, mRightCircleIv;

    /**
     * Start and end of the tag's range as fractions of the video duration; the defaults cover the
     * whole clip.
     */
    private float mLeftValue = 0f, mRightValue = 1f;

    public float getLeftValue(){
        return mLeftValue;
    }

    public float getRightValue(){
        return mRightValue;
    }

    public void setLeftValue(float leftValue){
        this.mLeftValue = leftValue;
    }

    public void setRightValue(float rightValue){
        this.mRightValue = rightValue;
    }

    public void setVideoTagDirection(int direction){
        // 0 shows the left circle; any other value shows the right one.
        if (direction == 0){
            mLeftCircleIv.setVisibility(VISIBLE);
            mRightCircleIv.setVisibility(GONE);
        }else {
            mLeftCircleIv.setVisibility(GONE);
            mRightCircleIv.setVisibility(VISIBLE);
        }
    }

    public VideoTagView(Context context) {
        super(context);
        init(context);
    }

    public VideoTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // With attachToRoot true the returned view is this layout, so the lookups search its
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_video_tag, this, true);
        mTagIv = (CImageView) view.findViewById(R.id.tag_iv);
        mTitleTv = (TextView) view.findViewById(R.id.tag_tv);
        mLeftCircleIv = (ImageView) view.findViewById(R.id.left_circle_iv);
        mRightCircleIv = (ImageView) view.findViewById(R.id.right_circle_iv);
    }

    public void setDataBean(SimpleTargetView bean){
        // A null bean leaves the current icon and title untouched.
        if (bean == null){
            return;
        }
        // type 38 shows the bean's photo, type 28 a location icon
        if (bean.getTargetType() == 38){
            if (TextUtils.isEmpty(bean.getPhotoUrl())){
                mTagIv.setVisibility(GONE);
            }else {
                LayoutParams layoutParams = new LayoutParams(PlatformUtil.dip2px(20), PlatformUtil.dip2px(20));
                layoutParams.setMargins(PlatformUtil.dip2px(4), 0, PlatformUtil.dip2px(4), 0);
                mTagIv.setLayoutParams(layoutParams);
                mTagIv.setVisibility(VISIBLE);
                mTagIv.setImage(bean.getPhotoUrl());
            }
        }else if (bean.getTargetType() == 28){
            LayoutParams layoutParams = new LayoutParams(PlatformUtil.dip2px(12), PlatformUtil.dip2px(12));
            layoutParams.setMargins(PlatformUtil.dip2px(6), 0, PlatformUtil.dip2px(6), 0);
            mTagIv.setLayoutParams(layoutParams);
            mTagIv.setVisibility(VISIBLE);
            mTagIv.setImage(R.drawable.common_icon_location_36);
        }else {
            mTagIv.setVisibility(GONE);
        }
        // The title gets a 12dp right margin when an icon sits beside it, and 12dp on both sides
        // when the icon is hidden, as for type 38 with an empty photo URL or any other type.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (mTagIv.getVisibility() == VISIBLE){
            params.setMargins(0, 0, PlatformUtil.dip2px(12), 0);
        }else {
            params.setMargins(PlatformUtil.dip2px(12), 0, PlatformUtil.dip2px(12), 0);
        }
        mTitleTv.setLayoutParams(params);
        mTitleTv.setText(bean.getTitle());
    }

    public int getViewHeight(){
        // Before the first layout the size is 0, so fixed 28dp and 100dp estimates stand in;
        // VideoTagLayout relies on them to place a new tag.
        return getHeight()==0 ? PlatformUtil.dip2px(28) : getHeight();
    }

    public int getViewWidth(){
        return getWidth()==0 ? PlatformUtil.dip2px(100) : getWidth();
    }
}

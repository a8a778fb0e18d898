/*
 * Hosts one advertisement child view, chosen from the style code of an AdResValue, and forwards
 * playback and activity setup to it. init must run first: it clears old children, stores the
 * resource and calls selectControl. selectControl maps the style string to an int code and adds a
 * full-size AdVideoView, AdGifView or AdImageView. play and setIntentActivity then switch on the
 * same stored style to reach that child. onMeasure hands the parent's own measure specs to every
 * child, and onLayout stacks the children top to bottom from the left edge.
 */
package com.obrobex.videoview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SwoAdView extends ViewGroup {

    /**
     * Style codes compared against AdResValue.getStyle(). The same strings are switched on in
     * selectControl, play and setIntentActivity, so a new style must be added in all three.
     */
    private final String VIDEO_TROUGH = "30";
    private final String VIDEO_BUMPER = "31";
    private final String INFOMATION_FLOW = "40";
    private final String TRAMPOLINE = "50";
    private final String GIF = "32";
    private final String MOVE_IMG = "33";

    /**
     * Int codes that selectControl maps each style string to; -1 is used when the string matches
     * none of them.
     */
    private final int VIDEO_TROUGH_VALUE = 0;
    private final int VIDEO_BUMPER_VALUE = 1;
    private final int INFOMATION_FLOW_VALUE = 2;
    private final int TRAMPOLINE_VALUE = 3;
    private final int GIF_VALUE = 4;
    private final int MOVE_IMG_VALUE = 5;

    /**
     * Set from getContext() in init, before selectControl uses it to build the child.
     */
    private Context mContext;
    // 三种样式的VideoView
    private AdVideoView mAdVideoView;
    // gif
    private AdGifView mAdGifView;
    // 静态图
    private AdImageView mAdImageView;

    /**
     * Set by init and read by every later switch, so play and setIntentActivity need init to have
     * run first.
     */
    private AdResValue mAdResValue;

    public SwoAdView(Context context) {
        super(context);
    }

    public SwoAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwoAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SwoAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * @method selectControl
     * @description 选择广告样式控件
     */
    private void selectControl() {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dispatch happens in two steps: the string switch picks the int code, then the int switch
        // builds the view. Style "50", or any unknown string, adds no child, so the view stays
        // empty.
        int temp = -1;
        switch(mAdResValue.getStyle()) {
            case VIDEO_TROUGH :
                temp = VIDEO_TROUGH_VALUE;
                break;
            case VIDEO_BUMPER :
                temp = VIDEO_BUMPER_VALUE;
                break;
            case INFOMATION_FLOW :
                temp = INFOMATION_FLOW_VALUE;
                break;
            case TRAMPOLINE :
                temp = TRAMPOLINE_VALUE;
                break;
            case GIF :
                temp = GIF_VALUE;
                break;
            case MOVE_IMG :
                temp = MOVE_IMG_VALUE;
                break;

            default :
                break;
        }
        switch(temp) {
            // The three video styles share one AdVideoView. Whatever differs between them is left
            // to its play call, which receives the whole AdResValue.
            case VIDEO_TROUGH_VALUE :
            case VIDEO_BUMPER_VALUE :
            case INFOMATION_FLOW_VALUE :
                mAdVideoView = new AdVideoView(mContext);
                addView(mAdVideoView, layoutParams);
                break;
            case GIF_VALUE :
                mAdGifView = new AdGifView(mContext);
                addView(mAdGifView, layoutParams);
                break;

            case MOVE_IMG_VALUE :
                mAdImageView = new AdImageView(mContext);
                addView(mAdImageView, layoutParams);
                break;
            default :
                break;
        }
    }
    /**
     * @method init
     * @description 初始化并设置资源值
     * @param adResValue : 广告资源
     */
    public void init(AdResValue adResValue) {

        mContext = getContext();
        // Clearing first keeps only the newly chosen child. Calling init again with another style
        // therefore swaps the view instead of stacking a second one under the first.
        removeAllViews();

        mAdResValue = adResValue;

        selectControl();
    }

    /**
     * @method onLayout
     * @description 布局
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int count = getChildCount();
        // y is the running top edge: children of heights 100 and 40 are placed at 0–100 and
        // 100–140. After init there is normally a single child at the top.
        for (int i = 0, y = 0; i < count; i++) {

            View view = getChildAt(i);

            int height = view.getMeasuredHeight();

            view.layout(0, y, view.getMeasuredWidth(), y + height);

            y += height;
        }
    }

    /**
     * @method onMeasure
     * @description 测量
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The parent's own size comes from the default View measuring of the given specs. Children
        // are then measured with those same specs, so each can take the parent's full allowed
        // size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 设置子控件的大小*
        int count = getChildCount();
        for (int i = 0; i < count; i++) {

            View view = getChildAt(i);
            // 测量/设置控件的宽和高
            view.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * @method play
     * @description 开始SDK播放
     * @param playNowTime : 播放前VideoView视图在屏幕中的坐标
     */
    public boolean play(int playNowTime, boolean isMute) {
        // The result comes from the child's play. Style "50" and unknown styles return false
        // without playing anything.
        boolean bShow = false;
        switch(mAdResValue.getStyle()) {
            case VIDEO_TROUGH :
            case VIDEO_BUMPER :
            case INFOMATION_FLOW :
                bShow = mAdVideoView.play(mAdResValue, playNowTime, isMute);
                break;
            case GIF :
                bShow = mAdGifView.play(mAdResValue, playNowTime, isMute);
                break;
            case MOVE_IMG :
                bShow = mAdImageView.play(mAdResValue, playNowTime, isMute);
                break;
            case TRAMPOLINE :
                break;
            default :
                break;
        }
        return bShow;
    }

    /**
     * @method setIntentActivity
     * @description 设置广告页面所在activity
     * @param activity : 广告页面所在activity
     * @param targetActivity : 目标activity
     */
    public void setIntentActivity(Activity activity, Class<?> targetActivity) {

        // Style "40" is skipped here even though it has a video child, so that child never
        // receives the activities.
        switch(mAdResValue.getStyle()) {
            case VIDEO_TROUGH :
            case VIDEO_BUMPER :
                mAdVideoView.setIntentActivity(activity, targetActivity);
                break;
            case INFOMATION_FLOW :
                break;
            case GIF :
                mAdGifView.setIntentActivity(activity, targetActivity);
                break;
            case MOVE_IMG :
                mAdImageView.setIntentActivity(activity, targetActivity);
                break;
            case TRAMPOLINE :
                break;

            default :
                break;
        }
    }
}

/*
 * Shows an auto-sizing image banner built on a ViewPager that can either loop or stop at the ends,
 * with a page indicator drawn over it or below it. The constructor reads the XML attributes, and
 * init picks one of four layouts from the loop and indicator-position flags. It stores the chosen
 * pager in mVp, which setBannerAdapter, the touch listener and CustomHandler all use. When auto
 * scroll is on, CustomHandler advances mAtomicInteger each period. MySimpleOnPageChangeListener
 * resyncs that counter to the page the user lands on, and a touch makes the handler skip one tick.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 轮播view
 *
 */
public class BannerPager extends RelativeLayout {

    /**
     * Banner height is width times this ratio, so 0.5625 gives a height of 9 for every 16 of
     * width.
     */
    private static final float DEFAULT_DISPLAY_RATIO = 0.5625f;
    /**
     * 是否可循环滚动
     */
    private boolean bCanLoop = true;
    private LoopViewPager mLoopVp;
    private PagerIndicator mIndicator;
    /**
     * 根布局背景
     */
    private int mBgResId;
    /**
     * 指示器是否位于banner下面
     */
    private boolean bIndicatorBelowBanner = false;
    /**
     * 是否自动滚动
     */
    private boolean bAutoScroll = false;
    /**
     * 是否已经开始滚动
     */
    private boolean bIsScrollBegin;
    /**
     * 自动滚动周期
     */
    private long mAutoScrollPeriodMillseconds = 3000L;
    /**
     * 当前Item索引
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger(-1);
    /**
     * 监听是否有触摸操作
     */
    private boolean bHasTouch;
    /**
     * Subtracted from the screen width when no explicit banner width is set, before the ratio is
     * applied.
     */
    private int mPadding;

    /**
     * Banner宽度
     * 默认为MATCH_PARENT
     */
    private int mBannerWidth = -1;

    /**
     * 指示器距离底部距离
     */
    private int mIndicatorMarginBottom;

    /**
     * Banner显示比例
     */
    private float mDisplayRatio = DEFAULT_DISPLAY_RATIO;

    private ViewPager mNormalVp;
    /**
     * Points at mLoopVp or mNormalVp, whichever the layout provided, so shared code needs no loop
     * check.
     */
    private ViewPager mVp;

    public BannerPager(Context context) {
        this(context, null);
    }

    /**
     * Reads the styleable attributes when present and otherwise keeps the field defaults, then
     * builds the view tree through init.
     */
    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        Drawable pagerIndicatorDrawable = null;
        Drawable pagerIndicatorDrawableSelected = null;
        if (attrs != null) {
            // Attributes are read by index into R.styleable.BannerPager, so these numbers must
            // follow that styleable's declared order.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BannerPager, 0, 0);
            try {
                pagerIndicatorDrawableSelected = typedArray.getDrawable(4);
                if (pagerIndicatorDrawableSelected != null) {
                    // Drawables from a TypedArray have no bounds, so each is sized to its
                    // intrinsic size before the indicator uses it.
                    pagerIndicatorDrawableSelected.setBounds(0, 0, pagerIndicatorDrawableSelected.getIntrinsicWidth(), pagerIndicatorDrawableSelected.getIntrinsicHeight());
                }
                pagerIndicatorDrawable = typedArray.getDrawable(3);
                if (pagerIndicatorDrawable != null) {
                    pagerIndicatorDrawable.setBounds(0, 0, pagerIndicatorDrawable.getIntrinsicWidth(), pagerIndicatorDrawable.getIntrinsicHeight());
                }
                bCanLoop = typedArray.getBoolean(9, true);
                mDisplayRatio = typedArray.getFloat(6, DEFAULT_DISPLAY_RATIO);
                // A ratio outside (0, 1] falls back to the default, so 1.5 or 0 both become
                // 0.5625.
                if (mDisplayRatio <= 0 || mDisplayRatio > 1) {
                    mDisplayRatio = DEFAULT_DISPLAY_RATIO;
                }
                // A value of -1 means no background, and init only applies ids above zero.
                mBgResId = typedArray.getResourceId(2, -1);
                bIndicatorBelowBanner = typedArray.getBoolean(7, false);
                bAutoScroll = typedArray.getBoolean(0, false);
                mAutoScrollPeriodMillseconds = typedArray.getInteger(1, 3000);
                // A value of -1 equals MATCH_PARENT, and init passes this value straight in as the
                // layout width.
                mBannerWidth = typedArray.getDimensionPixelSize(5, -1);
                mIndicatorMarginBottom = typedArray.getDimensionPixelSize(8, 0);
                mPadding = typedArray.getDimensionPixelSize(10, 0);
            } finally {
                // Recycled in finally so the TypedArray is released even when an attribute read
                // throws.
                typedArray.recycle();
            }
        }

        init(context, pagerIndicatorDrawableSelected, pagerIndicatorDrawable);
    }

    private void init(Context context, Drawable pagerIndicatorDrawableSelected, Drawable pagerIndicatorDrawable) {
        // With no banner width, a 1080px screen, no padding and ratio 0.5625, the height is
        // (int)(1080 * 0.5625) = 607. With a width of 720 it is 405.
        int bannerHeight = mBannerWidth != -1 ? (int) (mBannerWidth * mDisplayRatio) : (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - mPadding) * mDisplayRatio);
        if (bCanLoop) {
            if (bIndicatorBelowBanner) {
                LayoutInflater.from(context).inflate(R.layout.layout_loop_indicator_below_banner, this, true);
                // In the below-banner layouts only the pager gets the computed size, which leaves
                // the indicator outside it in the LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mBannerWidth, bannerHeight);
                LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
                mLoopVp = (LoopViewPager) findViewById(R.id.loop_vp);
                mLoopVp.setLayoutParams(layoutParams);
                if (mBgResId > 0)
                    rootLayout.setBackgroundResource(mBgResId);


            } else {
                LayoutInflater.from(context).inflate(R.layout.layout_loop_banner, this, true);
                // In the overlay layouts the whole root gets the size, and the indicator sits on
                // top of the pager inside it.
                LayoutParams layoutParams = new LayoutParams(mBannerWidth, bannerHeight);
                RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
                rootLayout.setLayoutParams(layoutParams);
                mLoopVp = (LoopViewPager) findViewById(R.id.loop_vp);
                if (mBgResId > 0)
                    rootLayout.setBackgroundResource(mBgResId);

            }
            mVp = mLoopVp;

        } else {
            if (bIndicatorBelowBanner) {
                LayoutInflater.from(context).inflate(R.layout.layout_normal_indicator_below_banner, this, true);
                mNormalVp = (ViewPager) findViewById(R.id.normal_vp);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(mBannerWidth, bannerHeight);
                LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
                mNormalVp.setLayoutParams(layoutParams);

                if (mBgResId > 0)
                    rootLayout.setBackgroundResource(mBgResId);
            } else {
                LayoutInflater.from(context).inflate(R.layout.layout_normal_banner, this, true);
                mNormalVp = (ViewPager) findViewById(R.id.normal_vp);
                LayoutParams layoutParams = new LayoutParams(mBannerWidth, bannerHeight);
                RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
                rootLayout.setLayoutParams(layoutParams);
                if (mBgResId > 0)
                    rootLayout.setBackgroundResource(mBgResId);
            }
            setClipChildren(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mVp = mNormalVp;
        }
        // Every layout variant must contain a view with this id, because the indicator is looked
        // up the same way for all four.
        mIndicator = (PagerIndicator) findViewById(R.id.pager_indicator);
        // The bottom margin only matters when the indicator overlays the pager, so the
        // below-banner case keeps its inflated params.
        if (!bIndicatorBelowBanner && mIndicatorMarginBottom != 0) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.loop_vp);
            layoutParams.setMargins(0, 0, 0, mIndicatorMarginBottom);
            mIndicator.setLayoutParams(layoutParams);
        }
        // The indicator images are replaced only when both attributes were given. Otherwise it
        // keeps whatever it already uses.
        if (pagerIndicatorDrawableSelected != null && pagerIndicatorDrawable != null) {
            mIndicator.setPagerIndicator(pagerIndicatorDrawableSelected, pagerIndicatorDrawable);
        }
    }

    /**
     * set adapter for the banner viewpager
     *
     * @param adapter adapter providing the banner pages
     */
    public void setBannerAdapter(PagerAdapter adapter) {
        // A null adapter is ignored and leaves the current state unchanged.
        if (adapter == null) {
            return;
        }
        if (!bCanLoop){
            mNormalVp.setAdapter(adapter);
            mNormalVp.setOnPageChangeListener(new MySimpleOnPageChangeListener());
        }else {
            mLoopVp.setAdapter(adapter);
            // Asks the loop pager to keep count + 2 pages on each side of the current one.
            mLoopVp.setOffscreenPageLimit(adapter.getCount() + 2);
            mLoopVp.setOnLoopPageChangeListener(new MySimpleOnPageChangeListener());
        }
        // With zero or one page the indicator is hidden. Because of this, setBannerIndicator and
        // setBannerIndicatorGap called afterwards do nothing.
        if (adapter.getCount() > 1) {
            mIndicator.setVisibility(View.VISIBLE);
            mIndicator.setCount(adapter.getCount());
            mIndicator.setCurrentItem(0);
        } else {
            mIndicator.setVisibility(GONE);
        }
        // bIsScrollBegin makes sure the timer chain starts only once, however often an adapter is
        // set.
        if (bAutoScroll && !bIsScrollBegin) {
            bIsScrollBegin = true;
            Message message = Message.obtain();
            // The direct call moves the counter from -1 to 0 and selects page 0 at once. It then
            // posts itself again every period.
            new CustomHandler(this).handleMessage(message);
        }
        mVp.setOnTouchListener(mTouchListener);
    }

    /**
     * 设置指示器图标
     *
     * @param pagerIndicatorDrawableResId         指示器未选中图标
     * @param pagerIndicatorDrawableSelectedResId 指示器选中图标
     */
    public void setBannerIndicator(@DrawableRes int pagerIndicatorDrawableResId, @DrawableRes int pagerIndicatorDrawableSelectedResId) {
        // This only takes effect while the indicator is visible, so call it after an adapter with
        // more than one page is set.
        if (mIndicator != null && mIndicator.getVisibility() == VISIBLE) {
            mIndicator.setPagerIndicator(pagerIndicatorDrawableResId, pagerIndicatorDrawableSelectedResId);
        }
    }

    /**
     * 设置指示器间距
     *
     * @param gap 单位px
     */
    public void setBannerIndicatorGap(int gap) {
        if (mIndicator != null && mIndicator.getVisibility() == VISIBLE) {
            mIndicator.setGap(gap);
        }
    }

    /**
     * Marks a touch so that the next auto scroll step is skipped.
     */
    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the pager still handle the gesture. The flag is only read by
            // the next handler tick.
            bHasTouch = true;
            return false;
        }
    };


    private class MySimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Syncs the counter to the shown page so that auto scroll continues from where a swipe
            // left off.
            if (bAutoScroll)
                mAtomicInteger.set(position);
            mIndicator.setCurrentItem(position);
        }
    }

    /**
     * 自动滚动的Handler
     */
    private static class CustomHandler extends Handler {
        /**
         * A weak reference lets the banner be collected while delayed posts are still pending.
         * Once it is gone, the chain ends at the null check.
         */
        private final WeakReference<BannerPager> mBannerPagerRef;
        public CustomHandler(BannerPager bannerPager) {
            this.mBannerPagerRef = new WeakReference<>(bannerPager);
        }
        @Override
        public void handleMessage(Message msg) {
            BannerPager bannerPager = mBannerPagerRef.get();
            if(bannerPager == null) {
                return;
            }
            // A touched tick does not advance and only clears the flag, so the next period resumes
            // scrolling.
            if (!bannerPager.bHasTouch) {
                bannerPager.mAtomicInteger.incrementAndGet();
                // There must be an adapter by this point, because the count is read from it on
                // every tick.
                int count = bannerPager.mVp.getAdapter().getCount();
                if (bannerPager.bCanLoop) {
                    // For a loop pager the index may reach count, for example moving from 2 to 3
                    // with three pages. The counter then wraps back to 0 for later ticks.
                    bannerPager.mVp.setCurrentItem(bannerPager.mAtomicInteger.get());
                    if (bannerPager.mAtomicInteger.get() >= count) {
                        bannerPager.mAtomicInteger.getAndAdd(-count);
                    }
                }else {
                    // For a plain pager the counter wraps first, so with three pages 3 becomes 0
                    // and the pager jumps back to the first page.
                    if (bannerPager.mAtomicInteger.get() >= count) {
                        bannerPager.mAtomicInteger.getAndAdd(-count);
                    }
                    bannerPager.mVp.setCurrentItem(bannerPager.mAtomicInteger.get());
                }
            }else {
                bannerPager.bHasTouch = false;
            }

            // Each tick schedules the next one after the configured period, which keeps the
            // scrolling running indefinitely.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleMessage(obtainMessage());
                }
            }, bannerPager.mAutoScrollPeriodMillseconds);
            super.handleMessage(msg);
        }
    }
}

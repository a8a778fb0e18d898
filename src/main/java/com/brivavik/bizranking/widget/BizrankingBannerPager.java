/*
 * Builds an ad banner from XML attributes: the constructor reads the size, looping, indicator and
 * auto-scroll settings, then init inflates one of two layouts and picks either a LoopViewPager or
 * a plain ViewPager as mVp. setBannerAdapter must run after construction. It attaches the adapter
 * to that pager, sets up the indicator and, when auto-scroll is on, starts a CustomHandler that
 * advances mVp once per period. The page listener, the touch listener and the handler share
 * mAtomicInteger and bHasTouch. The window attach and detach callbacks stop and restart the
 * handler's chain of ticks.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.TypedArray;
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
import com.brivavik.bizranking.widget.indicator.BizrankingIndicator;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通用的Banner广告列表
 *
 */
public class BizrankingBannerPager extends RelativeLayout {

    /**
     * Used when the ratio attribute is missing or outside (0, 1]. For example, a 1080 px wide
     * banner gets a height of (int)(1080 * 0.5625) = 607 px.
     */
    private static final float DEFAULT_DISPLAY_RATIO = 0.5625F;

    private ViewPager mNormalVp;

    private LoopViewPager mLoopVp;

    /**
     * Set by init to whichever of mLoopVp or mNormalVp bCanLoop selects; the other one stays null,
     * so code that uses a specific pager must check the same flag.
     */
    private ViewPager mVp;

    private BizrankingIndicator mIndicator;

    /**
     * Decides both the pager init creates and the pager setBannerAdapter fills, so the adapter
     * passed in must suit that pager.
     */
    private boolean bCanLoop = true;

    /**
     * 控制指示器是否排列在banner的下方
     */
    private boolean bIndicatorBelowBanner = false;

    /**
     * Stays -1 when the attribute is unset; init applies it to the root layout only when it is
     * above 0.
     */
    private int mBgResId;

    /**
     * banner是否有点击事件
     */
    private boolean bHasTouch;

    /**
     * 标记是否已经开始了自动轮播，以防止多次向消息队列里面添加消息
     */
    private boolean bIsScrollBegin;

    /**
     * banner是否要自动轮播
     */
    private boolean bAutoScroll = false;

    /**
     * 控制是否显示轮播指示器
     */
    private boolean bShowIndicator = true;

    /**
     * 自动轮播时间间隔,默认3000ms，用户可以在xml中进行配置
     */
    private long mAutoScrollPeriodMillseconds = 3000;

    /**
     * 图片显示比例
     */
    private float mDisplayRatio = DEFAULT_DISPLAY_RATIO;

    /**
     * 引导点距离容器底部的间距
     */
    private int mIndicatorMarginBottom;

    /**
     * 指定banner的宽度
     */
    private int mBannerWidth;

    /**
     * 计算Banner宽度时从屏幕宽度中减去的空间
     */
    private int mPadding;

    /**
     * 自动轮播时使用的原子操作类
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger(-1);

    /**
     * 自动轮播使用的Handler
     */
    private CustomHandler mAutoHandler;

    public BizrankingBannerPager(Context context) {
        this(context, null);
    }

    public BizrankingBannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both stay -1 when there are no attrs, so init skips setPagerIndicator and the indicator
        // keeps its own drawables.
        int normalResId = -1;
        int selectedResId = -1;
        if (attrs != null) {
            // Values are read by their position in the styleable array, so these indices must stay
            // in step with the declared attribute order.
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BizrankingBannerPager, 0, 0);
            try {
                normalResId = ta.getResourceId(4, R.drawable.shape_circle_80ffffff_bg_12x12);
                selectedResId = ta.getResourceId(2, R.drawable.shape_circle_ffffff_bg_12x12);
                bCanLoop = ta.getBoolean(10, true);
                mDisplayRatio = ta.getFloat(7, DEFAULT_DISPLAY_RATIO);
                // A ratio of 0, a negative ratio or one above 1 falls back to the default, so the
                // height is never more than the width.
                if (mDisplayRatio <= 0.0F || mDisplayRatio > 1.0F) {
                    mDisplayRatio = DEFAULT_DISPLAY_RATIO;
                }
                mBgResId = ta.getResourceId(1, -1);
                bIndicatorBelowBanner = ta.getBoolean(9, false);
                bAutoScroll = ta.getBoolean(8, false);
                mAutoScrollPeriodMillseconds = ta.getInteger(0, 3000);
                // -1 means no width was given; init then derives the width from the screen metrics
                // instead.
                mBannerWidth = ta.getDimensionPixelSize(5, -1);
                mIndicatorMarginBottom = ta.getDimensionPixelSize(3, 0);
                mPadding = ta.getDimensionPixelSize(6, 0);
                bShowIndicator = ta.getBoolean(11, true);
            } finally {
                // Recycling in finally returns the TypedArray even if one of the reads throws.
                ta.recycle();
            }
        }
        init(context, normalResId, selectedResId);
    }

    /**
     * Computes the banner height from a width and the ratio, inflates the layout that matches
     * bCanLoop and bIndicatorBelowBanner, then finds the indicator in whichever layout was
     * inflated.
     */
    private void init(Context context, int normalResId, int selectedResId) {
        float fixedWidth;
        float fixedHeight;
        if (mBannerWidth != -1) {
            fixedWidth = mBannerWidth;
            fixedHeight = fixedWidth * mDisplayRatio;
        } else {
            // With no explicit width, the width is the first value from
            // PlatformUtil.getScreenDisplayMetrics() minus mPadding. For example, 1080 - 40 = 1040
            // px, which gives a height of 585 px at the default ratio.
            fixedWidth = PlatformUtil.getScreenDisplayMetrics()[0] - mPadding;
            fixedHeight = fixedWidth * mDisplayRatio;
        }
        int height = (int) fixedHeight;
        if (bCanLoop) {
            if (bIndicatorBelowBanner) {
                LayoutInflater.from(context).inflate(R.layout.view_loop_indicator_below_banner, this, true);
                // mBannerWidth of -1 equals MATCH_PARENT as a layout width, so a banner with no
                // explicit width fills its parent, while its height still comes from the
                // screen-based width.
                LinearLayout.LayoutParams loopParam = new LinearLayout.LayoutParams(mBannerWidth, height);
                LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
                mLoopVp = (LoopViewPager) findViewById(R.id.loop_vp);
                mLoopVp.setLayoutParams(loopParam);
                if (mBgResId > 0) {
                    rootLayout.setBackgroundResource(mBgResId);
                }
            } else {
                LayoutInflater.from(context).inflate(R.layout.view_loop_banner, this, true);
                // When the indicator overlays the banner, the size goes on the whole root layout,
                // so the pager and the indicator share one box.
                LayoutParams loopParam = new LayoutParams(mBannerWidth, height);
                RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
                rootLayout.setLayoutParams(loopParam);
                mLoopVp = (LoopViewPager) findViewById(R.id.loop_vp);
                if (mBgResId > 0) {
                    rootLayout.setBackgroundResource(mBgResId);
                }
            }
            mVp = mLoopVp;
        } else {
            if (bIndicatorBelowBanner) {
                LayoutInflater.from(context).inflate(R.layout.view_loop_indicator_below_banner, this, true);
                mNormalVp = (ViewPager) findViewById(R.id.normal_vp);
                LinearLayout.LayoutParams loopParam = new LinearLayout.LayoutParams(mBannerWidth, height);
                LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root_layout);
                mNormalVp.setLayoutParams(loopParam);
                if (mBgResId > 0) {
                    rootLayout.setBackgroundResource(mBgResId);
                }
            } else {
                LayoutInflater.from(context).inflate(R.layout.view_loop_banner, this, true);
                mNormalVp = (ViewPager) findViewById(R.id.normal_vp);
                LayoutParams loopParam = new LayoutParams(mBannerWidth, height);
                RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
                rootLayout.setLayoutParams(loopParam);
                if (mBgResId > 0) {
                    rootLayout.setBackgroundResource(mBgResId);
                }
            }
            // Only the non-looping branch lets children draw outside this view's bounds and
            // switches to a software layer.
            setClipChildren(false);
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mVp = mNormalVp;
        }
        mIndicator = (BizrankingIndicator) findViewById(R.id.pager_indicator);
        // The bottom margin is applied only when the indicator overlays the banner and a nonzero
        // margin was configured; otherwise the layout's own params stay.
        if (!bIndicatorBelowBanner && mIndicatorMarginBottom != 0) {
            RelativeLayout.LayoutParams indicatorParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            indicatorParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
            indicatorParam.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.loop_vp);
            indicatorParam.setMargins(0, 0, 0, mIndicatorMarginBottom);
            mIndicator.setLayoutParams(indicatorParam);
        }
        // Custom drawables are applied only when both IDs are known. When attrs were given,
        // getResourceId falls back to the default circle shapes, so both IDs are always set.
        if (normalResId != -1 && selectedResId != -1) {
            mIndicator.setPagerIndicator(normalResId, selectedResId);
        }
    }

    /**
     * 给Banner添加Adapter，可以完成轮播，指示器更新等一系列Banner必备的操作
     *
     * @param adapter 要加载的Adapter，要与用户给的canLoop这个标志相匹配，否则可能发生崩溃
     */
    public void setBannerAdapter(PagerAdapter adapter) {
        // A null adapter changes nothing: no adapter, no indicator update and no auto-scroll.
        if (adapter == null) {
            return;
        }
        if (!bCanLoop) {
            mNormalVp.setAdapter(adapter);
            mNormalVp.setOnPageChangeListener(new MySimpleOnPageChangeListener());
        } else {
            mLoopVp.setAdapter(adapter);
            // The offscreen limit is the page count plus 2, so every page stays built on each side
            // of the current one.
            mLoopVp.setOffscreenPageLimit(adapter.getCount() + 2);
            mLoopVp.setOnLoopPageChangeListener(new MySimpleOnPageChangeListener());
        }
        // The indicator appears only for more than one page with bShowIndicator set; a single page
        // or an empty adapter hides it.
        if (adapter.getCount() > 1 && bShowIndicator) {
            mIndicator.setVisibility(VISIBLE);
            mIndicator.setCount(adapter.getCount());
            mIndicator.setCurrentItem(0);
        } else {
            mIndicator.setVisibility(GONE);
        }
        // bIsScrollBegin keeps a second call from starting a second handler chain; the existing
        // chain reads the adapter count on each tick, so it picks up the new adapter.
        if (bAutoScroll && !bIsScrollBegin) {
            bIsScrollBegin = true;
            Message autoMsg = Message.obtain();
            mAutoHandler = new CustomHandler(this);
            // Calling handleMessage directly makes the first advance happen at once: the counter
            // goes from -1 to 0, showing page 0, and each later tick is posted one period after
            // the one before.
            mAutoHandler.handleMessage(autoMsg);
        }
        //添加banner有点击事件判断
        mVp.setOnTouchListener(mTouchListener);
    }

    /**
     * Returns false so the pager still receives the gesture; the listener only records that a
     * touch happened, so the next auto-scroll tick is skipped.
     */
    private View.OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            bHasTouch = true;
            return false;
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After re-attachment, pending posts are cleared first so two chains never run, then
        // ticking resumes one full period later.
        if (mAutoHandler != null && bIsScrollBegin) {
            mAutoHandler.removeCallbacksAndMessages(null);
            mAutoHandler.sendEmptyMessageDelayed(0, mAutoScrollPeriodMillseconds);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing all pending work ends the chain, because each tick is scheduled only by the
        // tick before it.
        if (mAutoHandler != null) {
            mAutoHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void setBannerIndicator(@DrawableRes int normalResId, @DrawableRes int selectedResId) {
        // This takes effect only while the indicator is VISIBLE, which setBannerAdapter ensures
        // only for adapters with more than one page.
        if (mIndicator != null && mIndicator.getVisibility() == View.VISIBLE)
            mIndicator.setPagerIndicator(normalResId, selectedResId);
    }

    public void setBannerIndicatorGap(int gap) {
        if (mIndicator != null && mIndicator.getVisibility() == View.VISIBLE)
            mIndicator.setGap(gap);
    }

    /**
     * Recomputes the height the same way init does, using the ratio as given without the
     * constructor's (0, 1] check, and applies it to the pager or to the root layout to match the
     * inflated layout.
     */
    public void setDisplayRatio(float cRatio) {
        mDisplayRatio = cRatio;
        int fixedHeight;
        if (mBannerWidth != -1) {
            fixedHeight = (int) (mBannerWidth * mDisplayRatio);
        } else {
            int width = (int) (PlatformUtil.getScreenDisplayMetrics()[0] - mPadding);
            fixedHeight = (int) (width * mDisplayRatio);
        }
        if (bIndicatorBelowBanner) {
            LinearLayout.LayoutParams loopParam = new LinearLayout.LayoutParams(mBannerWidth, fixedHeight);
            mVp.setLayoutParams(loopParam);
        } else {
            LayoutParams loopParam = new LayoutParams(mBannerWidth, fixedHeight);
            RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
            rootLayout.setLayoutParams(loopParam);
        }
    }

    /**
     * Keeps the indicator and the auto-scroll counter on the page the user actually reached, so
     * auto-scroll continues from a manual swipe.
     */
    private class MySimpleOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            if (bAutoScroll) {
                mAtomicInteger.set(position);
            }
            mIndicator.setCurrentItem(position);
        }

    }

    /**
     * 静态内部类通过弱引用持有BizrankingBannerPager，防止内存泄漏
     */
    private static class CustomHandler extends Handler {

        /**
         * The handler holds the pager only weakly, so a pending post does not keep a discarded
         * banner alive.
         */
        private final WeakReference<BizrankingBannerPager> mBannerPagerRef;

        public CustomHandler(BizrankingBannerPager bannerPager) {
            super();
            mBannerPagerRef = new WeakReference<BizrankingBannerPager>(bannerPager);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the pager has been collected, nothing is reposted and the chain stops.
            BizrankingBannerPager pager = mBannerPagerRef.get();
            if (pager != null) {
                // A touch since the last tick suppresses one advance and clears the flag, so the
                // banner pauses for one extra period after any touch.
                if(!pager.bHasTouch) {
                    pager.mAtomicInteger.incrementAndGet();
                    int length = pager.mVp.getAdapter().getCount();
                    if (pager.bCanLoop) {
                        // In looping mode the index is set before it wraps. With 3 pages the ticks
                        // set 0, 1, 2, then 3, after which the counter drops to 0 and the next
                        // tick sets 1.
                        pager.mVp.setCurrentItem(pager.mAtomicInteger.get());
                        if (pager.mAtomicInteger.get() >= length) {
                            pager.mAtomicInteger.getAndAdd(-length);
                        }
                    } else {
                        // In the non-looping mode the index wraps before it is set. With 3 pages
                        // the ticks set 0, 1, 2, 0, so the index never reaches the page count.
                        if (pager.mAtomicInteger.get() >= length) {
                            pager.mAtomicInteger.getAndAdd(-length);
                        }
                        pager.mVp.setCurrentItem(pager.mAtomicInteger.get());
                    }
                }else{
                    pager.bHasTouch = false;
                }
                // The next tick is posted as a Runnable rather than a message;
                // removeCallbacksAndMessages(null) clears both kinds.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handleMessage(obtainMessage());
                    }
                }, pager.mAutoScrollPeriodMillseconds);
            }
            super.handleMessage(msg);
        }
    }
}

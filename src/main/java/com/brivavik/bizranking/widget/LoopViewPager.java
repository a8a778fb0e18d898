package com.brivavik.bizranking.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 可循环滚动的ViewPager
 *
 * The real pages are wrapped with one extra page on each side: inner page 0 shows the last real
 * page and inner page count + 1 shows the first. When a scroll settles on one of those, the pager
 * jumps without animation to the same real page in the middle, so swiping never reaches an end.
 * For example, 3 pages give inner pages 0..4 showing real pages 2, 0, 1, 2, 0.
 * <p>
 * getAdapter, getCurrentItem, setCurrentItem and the loop page change listener use real
 * positions. Listeners added with addOnPageChangeListener see inner positions, which
 * {@link #toRealPosition(int, int)} maps back. A fragment adapter's getItem is also asked with
 * inner positions, so that each inner page has its own fragment, and maps them the same way.
 */
public class LoopViewPager extends ViewPager {

    /**
     * 自动滚动周期
     */
    private static final long AUTO_SCROLL_PERIOD_MILLSECONDS = 3000L;

    private LoopPagerAdapterWrapper mWrapperAdapter;
    private OnPageChangeListener mOnLoopPageChangeListener;
    /**
     * The real page last reported to the loop listener, so that the jump from a boundary page to
     * its twin is not reported twice.
     */
    private int mPreviousPosition = -1;
    /**
     * Set while the base pager handles a key or accessibility action, which pass inner positions.
     */
    private boolean mInnerPositionCall;

    private final Runnable mAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWrapperAdapter != null && mWrapperAdapter.getRealCount() > 1) {
                // Scrolling forward onto the boundary page is fine: it jumps back once idle.
                LoopViewPager.super.setCurrentItem(LoopViewPager.super.getCurrentItem() + 1, true);
            }
            postDelayed(this, AUTO_SCROLL_PERIOD_MILLSECONDS);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(mInnerPageChangeListener);
    }

    /**
     * Maps an inner position to a real one. For example, with 3 pages, 0 gives 2, 1 gives 0 and 4
     * gives 0. With no pages it gives 0.
     */
    public static int toRealPosition(int position, int count) {
        if (count <= 0) {
            return 0;
        }
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;
        }
        return realPosition;
    }

    private int toInnerPosition(int realPosition) {
        return realPosition + 1;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mWrapperAdapter = adapter == null ? null : new LoopPagerAdapterWrapper(adapter);
        // Like a plain ViewPager, the pager starts on the first page without reporting it.
        mPreviousPosition = 0;
        super.setAdapter(mWrapperAdapter);
        if (mWrapperAdapter != null && mWrapperAdapter.getRealCount() > 0) {
            super.setCurrentItem(toInnerPosition(0), false);
        }
    }

    /**
     * 返回设置的原始Adapter
     */
    @Override
    public PagerAdapter getAdapter() {
        return mWrapperAdapter == null ? null : mWrapperAdapter.getRealAdapter();
    }

    /**
     * 返回包含首尾两个循环页的Adapter
     */
    public PagerAdapter getWrapperAdapter() {
        return mWrapperAdapter;
    }

    @Override
    public int getCurrentItem() {
        if (mWrapperAdapter == null) {
            return super.getCurrentItem();
        }
        return toRealPosition(super.getCurrentItem(), mWrapperAdapter.getRealCount());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /**
     * Takes a real position. A smooth scroll may be given count to move on to the first page, as
     * the boundary page after the last one shows it.
     */
    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        boolean innerPositionCall = mInnerPositionCall;
        mInnerPositionCall = false;
        if (mWrapperAdapter == null || mWrapperAdapter.getRealCount() == 0 || innerPositionCall) {
            super.setCurrentItem(item, smoothScroll);
            return;
        }
        if (!smoothScroll) {
            // Without a scroll there is no idle state to jump from, so the twin in the middle is
            // chosen at once.
            item = toRealPosition(toInnerPosition(item), mWrapperAdapter.getRealCount());
        }
        super.setCurrentItem(toInnerPosition(item), smoothScroll);
    }

    @Override
    public boolean executeKeyEvent(@NonNull KeyEvent event) {
        mInnerPositionCall = true;
        try {
            return super.executeKeyEvent(event);
        } finally {
            mInnerPositionCall = false;
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        mInnerPositionCall = true;
        try {
            return super.performAccessibilityAction(action, arguments);
        } finally {
            mInnerPositionCall = false;
        }
    }

    public void setOnLoopPageChangeListener(OnPageChangeListener listener) {
        mOnLoopPageChangeListener = listener;
    }

    /**
     * 开始（或重新开始）自动滚动
     */
    public void resumeScroll() {
        removeCallbacks(mAutoScrollRunnable);
        postDelayed(mAutoScrollRunnable, AUTO_SCROLL_PERIOD_MILLSECONDS);
    }

    /**
     * 暂停自动滚动
     */
    public void pauseScroll() {
        removeCallbacks(mAutoScrollRunnable);
    }

    private final OnPageChangeListener mInnerPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mWrapperAdapter != null && mOnLoopPageChangeListener != null) {
                mOnLoopPageChangeListener.onPageScrolled(toRealPosition(position, mWrapperAdapter.getRealCount()), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mWrapperAdapter == null) {
                return;
            }
            int realPosition = toRealPosition(position, mWrapperAdapter.getRealCount());
            if (mPreviousPosition != realPosition) {
                mPreviousPosition = realPosition;
                if (mOnLoopPageChangeListener != null) {
                    mOnLoopPageChangeListener.onPageSelected(realPosition);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mWrapperAdapter != null && state == SCROLL_STATE_IDLE) {
                int realCount = mWrapperAdapter.getRealCount();
                int position = LoopViewPager.super.getCurrentItem();
                // Settled on a boundary page: jump to its twin in the middle.
                if (realCount > 0 && (position == 0 || position == realCount + 1)) {
                    LoopViewPager.super.setCurrentItem(toInnerPosition(toRealPosition(position, realCount)), false);
                }
            }
            if (mOnLoopPageChangeListener != null) {
                mOnLoopPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    };

    /**
     * Adds the two boundary pages around the real adapter and passes each call on to it.
     */
    private static class LoopPagerAdapterWrapper extends PagerAdapter {

        private final PagerAdapter mAdapter;
        /**
         * Fragment adapters get inner positions, view adapters real ones.
         */
        private final boolean bFragmentAdapter;

        LoopPagerAdapterWrapper(PagerAdapter adapter) {
            this.mAdapter = adapter;
            this.bFragmentAdapter = adapter instanceof FragmentPagerAdapter || adapter instanceof FragmentStatePagerAdapter;
            // A change of the real adapter's data refreshes the pager through this wrapper.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        PagerAdapter getRealAdapter() {
            return mAdapter;
        }

        int getRealCount() {
            return mAdapter.getCount();
        }

        private int toAdapterPosition(int position) {
            return bFragmentAdapter ? position : toRealPosition(position, getRealCount());
        }

        @Override
        public int getCount() {
            int realCount = getRealCount();
            return realCount > 0 ? realCount + 2 : 0;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return mAdapter.instantiateItem(container, toAdapterPosition(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mAdapter.destroyItem(container, toAdapterPosition(position), object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            mAdapter.setPrimaryItem(container, toAdapterPosition(position), object);
        }

        @Override
        public void startUpdate(@NonNull ViewGroup container) {
            mAdapter.startUpdate(container);
        }

        @Override
        public void finishUpdate(@NonNull ViewGroup container) {
            mAdapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return mAdapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return mAdapter.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mAdapter.getPageTitle(toRealPosition(position, getRealCount()));
        }

        @Override
        public float getPageWidth(int position) {
            return mAdapter.getPageWidth(toRealPosition(position, getRealCount()));
        }

        @Override
        public Parcelable saveState() {
            return mAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            mAdapter.restoreState(state, loader);
        }
    }
}

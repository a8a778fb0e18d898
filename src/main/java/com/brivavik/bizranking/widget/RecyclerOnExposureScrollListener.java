/*
 * Reports which adapter positions newly came into view each time scrolling stops. Subclasses
 * receive the positions through onExposureRange. The listener stores the last visible first and
 * last positions. Each calculation compares the current visible range with the stored one and
 * reports only positions outside it, then stores the new range. initExposure resets that state and
 * computes once after the next layout.
 */
package com.brivavik.bizranking.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;


import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

/**
 * 列表的首尾展示监听
 */

public abstract class RecyclerOnExposureScrollListener extends RecyclerView.OnScrollListener {

    /**
     * -1 means nothing has been reported yet. Any real range then counts as disjoint, so the whole
     * visible range is reported the first time.
     */
    private int mLastFromPosition = -1;
    private int mLastToPosition = -1;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            calculateExposureItems(recyclerView);
        }
    }

    public void calculateExposureItems(RecyclerView recyclerView) {
        int exposureFromPosition = -1;
        int exposureToPosition = -1;
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            exposureFromPosition = layoutManager.findFirstVisibleItemPosition();
            exposureToPosition = layoutManager.findLastVisibleItemPosition();
        } else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
            // 瀑布流每一列各有首尾可见位置，取其中最小和最大值
            int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
            int[] lastPositions = layoutManager.findLastVisibleItemPositions(null);
            // For empty span arrays, the empty-stream results fall back to -1.
            exposureFromPosition = Arrays.stream(firstPositions).min().orElse(-1);
            exposureToPosition = Arrays.stream(lastPositions).max().orElse(-1);
        } else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            exposureFromPosition = layoutManager.findFirstVisibleItemPosition();
            exposureToPosition = layoutManager.findLastVisibleItemPosition();
        }
        // An unchanged range reports nothing. This also covers a list that stays empty at -1 to
        // -1.
        if (exposureFromPosition == mLastFromPosition && exposureToPosition == mLastToPosition) {
            return;
        }
        List<Integer> exposureRange = this.calculateExposureRange(exposureFromPosition, exposureToPosition, mLastFromPosition, mLastToPosition);
        onExposureRange(exposureRange);
        // The range is stored after the callback, so the subclass sees positions computed against
        // the previous range.
        mLastFromPosition = exposureFromPosition;
        mLastToPosition = exposureToPosition;
    }

    /**
     * Returns positions in the new range that lie outside the old one. If the last range was 0..5
     * and the new one is 10..14, it returns 10 to 14. If the new range is 3..8, it returns 8, 7,
     * 6, with later items listed in descending order. If the new range is 1..6 against an old
     * 3..8, it returns 1 and 2.
     */
    public List<Integer> calculateExposureRange(int exposureFromPosition, int exposureToPosition, int lastFromPosition, int lastToPosition) {
        List<Integer> positions = new ArrayList<>();
        if (exposureFromPosition > lastToPosition || exposureToPosition < lastFromPosition) {
            // 新的曝光范围和原曝光范围无相交区域
            for (int i = Math.max(exposureFromPosition, 0); i <= exposureToPosition; i++) {
                positions.add(i);
            }
        } else {
            // 新的曝光范围和原曝光范围有相交区域
            if (exposureFromPosition < lastFromPosition) {
                for (int i = exposureFromPosition; i < lastFromPosition; i++) {
                    positions.add(i);
                }
            }
            if (exposureToPosition > lastToPosition) {
                for (int i = exposureToPosition; i > lastToPosition; i--) {
                    positions.add(i);
                }
            }
        }
        return positions;
    }


    protected abstract void onExposureRange(List<Integer> positions);

    public void initExposure(RecyclerView recyclerView) {
        mLastFromPosition = -1;
        mLastToPosition = -1;
        // This is posted so it runs after the next layout pass, when the visible positions are
        // known.
        recyclerView.post(() -> calculateExposureItems(recyclerView));
    }
}

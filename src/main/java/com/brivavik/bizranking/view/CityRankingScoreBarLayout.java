/*
 * Stacks one CityRankingScoreBarView per entry in a vertical column and titles each bar with its
 * 1-based rank and the entry's text. addDisplayData builds the bars plus an AnimatorSet that plays
 * every bar's value animation together. updateDisplayData reuses the existing bars, and
 * setDisplayData picks one of the two depending on whether bars already exist. The animation runs
 * only when start is called afterwards. Taps go through a shared touch listener that records the
 * touched bar's tag in mCurrentPosition before the gesture detector confirms a single tap.
 */
package com.brivavik.bizranking.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.util.Pair;

import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.CityRankingScoreBarView;

import java.util.ArrayList;
import java.util.List;

public class CityRankingScoreBarLayout extends LinearLayout {

    /**
     * Each build or update call replaces this set; start plays whichever set was built last.
     */
    private AnimatorSet   animatorSet;
    /**
     * Index of the bar touched most recently; the touch listener writes it and a confirmed single
     * tap reads it.
     */
    private int           mCurrentPosition;
    private GestureDetector gestureDetector;
    private OnChartItemClickListener onChartItemClickListener;

    public CityRankingScoreBarLayout(Context context) {
        super(context);
        initView();
    }

    public CityRankingScoreBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CityRankingScoreBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onChartItemClickListener.onItemClick(mCurrentPosition);
                return super.onSingleTapConfirmed(e);
            }
        });

        this.setOrientation(LinearLayout.VERTICAL);


    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (onChartItemClickListener != null) {
                // Reads the bar index from the tag stored at build time; the cast relies on the
                // Integer tag those methods set.
                mCurrentPosition = (int) v.getTag();
                gestureDetector.onTouchEvent(event);
            }
            // Returning true consumes every event, even with no listener, so the detector sees the
            // whole down and up sequence it needs to recognise a tap.
            return true;
        }
    };

    public void addDisplayData(ArrayList<Pair<String, Integer>> displayData, int handleType) {
        // Null or empty data keeps the current bars and animation.
        if (displayData == null || displayData.size() <= 0) {
            return;
        }

        this.removeAllViews();

        CityRankingScoreBarView[] cityRankingScoreBarViews = new CityRankingScoreBarView[displayData.size()];

        animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;

        for (int i = 0; i < displayData.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Bars are separated by a 12dp bottom margin and the last bar gets none, so three bars
            // give two gaps.
            if (i == displayData.size() - 1) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, PlatformUtil.dip2px(12.0F));
            }

            cityRankingScoreBarViews[i] = new CityRankingScoreBarView(getContext());
            Pair<String, Integer> valueTobeShow = displayData.get(i);
            cityRankingScoreBarViews[i].setBarTitle((i + 1) + ". " + valueTobeShow.first);
            cityRankingScoreBarViews[i].setScoreStyle(handleType);
            cityRankingScoreBarViews[i].setTag(i);
            cityRankingScoreBarViews[i].setOnTouchListener(mOnTouchListener);

            this.addView(cityRankingScoreBarViews[i], params);

            // The first bar's animation anchors the builder and later ones join it through with,
            // so all bars animate in parallel.
            if (i == 0) {
                builder = animatorSet.play(cityRankingScoreBarViews[i].createValueChangeAnimation(valueTobeShow.second));
            } else if (builder != null) {
                builder.with(cityRankingScoreBarViews[i].createValueChangeAnimation(valueTobeShow.second));
            }
        }
    }

    /**
     * Shows titles only, with style 2, and sets each bar straight to 100 without animation. The
     * AnimatorSet is replaced by an empty one, so start has nothing to play.
     */
    public void drawStaticBar(List<String> staticData) {
        if ((staticData == null) || (staticData.size() <= 0)) {
            return;
        }

        this.removeAllViews();

        CityRankingScoreBarView[] cityRankingScoreBarViews = new CityRankingScoreBarView[staticData.size()];

        animatorSet = new AnimatorSet();
        for (int i = 0; i < staticData.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (i == staticData.size() - 1) {
                params.setMargins(0, 0, 0, 0);
            } else {
                params.setMargins(0, 0, 0, PlatformUtil.dip2px(12.0F));
            }

            cityRankingScoreBarViews[i] = new CityRankingScoreBarView(getContext());
            cityRankingScoreBarViews[i].setBarTitle((i + 1) + ". " + staticData.get(i));
            cityRankingScoreBarViews[i].setScoreStyle(2);
            cityRankingScoreBarViews[i].setTag(i);
            cityRankingScoreBarViews[i].setOnTouchListener(mOnTouchListener);

            this.addView(cityRankingScoreBarViews[i], params);
            cityRankingScoreBarViews[i].setCurrentVal(100.0F);
        }
    }

    /**
     * When bars already exist, the call goes to updateDisplayData, so a list whose length differs
     * from the current bar count leaves the layout unchanged.
     */
    public void setDisplayData(ArrayList<Pair<String, Integer>> displayData, int handleType) {
        if (this.getChildCount() > 0) {
            updateDisplayData(displayData, handleType);
        } else {
            addDisplayData(displayData, handleType);
        }
    }

    public void setOnChartItemClickListener(OnChartItemClickListener onChartItemClickListener) {
        this.onChartItemClickListener = onChartItemClickListener;
    }

    public interface OnChartItemClickListener {

        void onItemClick(int position);
    }

    public void start() {
        if (animatorSet != null) {
            // Cancelling before starting restarts the set from the beginning if it is already
            // running.
            animatorSet.cancel();
            animatorSet.start();
        }
    }

    public void updateDisplayData(ArrayList<Pair<String, Integer>> displayData, int handleType) {
        // Needs exactly as many entries as there are bars; on a mismatch the earlier AnimatorSet
        // stays. The reused children keep the tags and touch listener set when they were built.
        if (displayData == null || this.getChildCount() != displayData.size()) {
            return;
        }

        CityRankingScoreBarView[] cityRankingScoreBarViews = new CityRankingScoreBarView[displayData.size()];

        animatorSet = new AnimatorSet();
        AnimatorSet.Builder builder = null;
        for (int i = 0; i < displayData.size(); i++) {

            cityRankingScoreBarViews[i] = (CityRankingScoreBarView) this.getChildAt(i);

            Pair<String, Integer> valueTobeShow = displayData.get(i);
            cityRankingScoreBarViews[i].setBarTitle((i + 1) + ". " + valueTobeShow.first);
            cityRankingScoreBarViews[i].setScoreStyle(handleType);

            if (i == 0) {
                builder = animatorSet.play(cityRankingScoreBarViews[i].createValueChangeAnimation(valueTobeShow.second));
            } else if (builder != null) {
                builder.with(cityRankingScoreBarViews[i].createValueChangeAnimation(valueTobeShow.second));
            }
        }
    }

}

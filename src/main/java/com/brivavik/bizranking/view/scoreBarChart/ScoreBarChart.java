/*
 * Shows a vertical stack of score bars, one per list entry, and plays their value animations
 * together. The add methods clear the layout and build new bars. The update methods reuse the
 * existing bars in place, and setChartData picks between the two by whether any bars exist yet.
 * Each add or update builds a fresh AnimatorSet that is only prepared, so startAnimator must be
 * called afterwards to play it. Every bar shares one touch listener that records which bar was
 * touched and feeds a single GestureDetector, which then reports a confirmed single tap or a
 * double tap to the registered clicker.
 */
package com.brivavik.bizranking.view.scoreBarChart;

import android.animation.AnimatorSet;
import android.content.Context;
import androidx.core.util.Pair;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

/**
 * 评分图层
 */
public class ScoreBarChart extends LinearLayout {

    /**
     * Rebuilt by each add, update or static draw call, so it only holds the animations of the most
     * recent one; it stays null until the first of those runs with a non-empty list.
     */
    private AnimatorSet animatorSet;

    /**
     * Written in onTouch before the event reaches the gesture detector, so the delayed single-tap
     * callback reads the index of the bar touched most recently.
     */
    private int mCurrentPosition;

    private OnChartItemClicker mOnChartItemClicker;

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The event is passed on only while a clicker is registered, because both gesture
            // callbacks call it without a null check.
            if (mOnChartItemClicker != null) {
                // The tag is the bar's 0-based Integer index set when the bar was added; bars
                // reused by updateChartData keep their original tags.
                mCurrentPosition = (int) v.getTag();
                gestureDetector.onTouchEvent(event);
            }
            // Returning true consumes every touch, so the bar's own onTouchEvent is not called
            // even when no clicker is set.
            return true;
        }
    };
    /**
     * Field initializers run after the LinearLayout super constructor, so getContext() already
     * returns the context passed to this view.
     */
    private GestureDetector gestureDetector = new GestureDetector(getContext(),
            new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    mOnChartItemClicker.onDoubleClick();
                    return super.onDoubleTap(e);
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    mOnChartItemClicker.onItemClick(mCurrentPosition);
                    return super.onSingleTapConfirmed(e);
                }

            });


    public ScoreBarChart(Context context) {
        super(context);

        initView();
    }

    public ScoreBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ScoreBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Orientation is vertical, so bars are stacked top to bottom in list order.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 是否有正在执行的动画
     */
    public boolean IsAnimatorRunning(){
        // False both before any animation set exists and after it finishes or is cancelled.
        return (animatorSet !=null && animatorSet.isRunning());
    }

    /**
     * A null or empty list returns early and leaves the current bars and animation set untouched.
     * highlightPosition is 1-based with 0 meaning none; for example, 2 highlights the bar at index
     * 1. Values are not applied here; each bar only gets an animation toward its score, which
     * plays when startAnimator is called.
     */
    public void addChartData(List<Pair<String, Integer>> chartData,int style,int mode,int highlightPosition) {
        if (chartData != null && chartData.size() > 0) {
            removeAllViews();
            ScoreBarView[] scoreBarViews = new ScoreBarView[chartData.size()];
            animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < chartData.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Every bar except the last gets a 16dp bottom margin, so three bars give two 16dp
                // gaps and no trailing space.
                if (i==chartData.size()-1) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, PlatformUtil.dip2px(16));
                }
                if (highlightPosition!=0 && highlightPosition==(i+1)) {
                    scoreBarViews[i] = new ScoreBarView(getContext(),true);
                } else {
                    scoreBarViews[i] = new ScoreBarView(getContext());
                }

                Pair<String, Integer> chartItem = chartData.get(i);
                // The displayed name gets a 1-based rank prefix, so the entry at index 0 named
                // Alpha is shown as "1. Alpha".
                scoreBarViews[i].setName((i+1)+". "+chartItem.first);
                scoreBarViews[i].setColorStyle(style);
                scoreBarViews[i].setScoreStyle(mode);
                scoreBarViews[i].setTag(i);
                scoreBarViews[i].setOnTouchListener(mOnTouchListener);
                addView(scoreBarViews[i], params);
                // The first bar's animation anchors the builder, and each later one is joined with
                // with(), so all bars animate at the same time.
                if (i == 0) {
                    builder = animatorSet.play(scoreBarViews[0].createValueChangeAnimation(chartItem.second.intValue()));
                } else {
                    if (builder != null) {
                        builder.with(scoreBarViews[i].createValueChangeAnimation(chartItem.second.intValue()));
                    }
                }
            }
        }
    }

    /**
     * Same as the other addChartData, but also sets a recommendation text per bar. A null
     * recommendation list, or one shorter than chartData, leaves the remaining bars without one.
     */
    public void addChartData(List<Pair<String, Integer>> chartData, List<String> recommoends, int style, int mode, int highlightPosition) {
        if (chartData != null && chartData.size() > 0) {
            removeAllViews();
            ScoreBarView[] scoreBarViews = new ScoreBarView[chartData.size()];
            animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < chartData.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i==chartData.size()-1) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, PlatformUtil.dip2px(16));
                }
                if (highlightPosition!=0 && highlightPosition==(i+1)) {
                    scoreBarViews[i] = new ScoreBarView(getContext(),true);
                } else {
                    scoreBarViews[i] = new ScoreBarView(getContext());
                }

                Pair<String, Integer> chartItem = chartData.get(i);
                scoreBarViews[i].setName((i+1)+". "+chartItem.first);
                if (recommoends != null && i < recommoends.size()) {
                    scoreBarViews[i].setEditorRecommend(recommoends.get(i));
                }
                scoreBarViews[i].setColorStyle(style);
                scoreBarViews[i].setScoreStyle(mode);
                scoreBarViews[i].setTag(i);
                scoreBarViews[i].setOnTouchListener(mOnTouchListener);
                addView(scoreBarViews[i], params);
                if (i == 0) {
                    builder = animatorSet.play(scoreBarViews[0].createValueChangeAnimation(chartItem.second.intValue()));
                } else {
                    if (builder != null) {
                        builder.with(scoreBarViews[i].createValueChangeAnimation(chartItem.second.intValue()));
                    }
                }
            }
        }
    }

    /**
     * 画静态的condition
     */
    public void drawStaticBar(List<String> chartData,int style,int highLightIndex) {
        if (chartData != null && chartData.size() > 0) {
            removeAllViews();
            ScoreBarView[] scoreBarViews = new ScoreBarView[chartData.size()];
            animatorSet = new AnimatorSet();
            for (int i = 0; i < chartData.size(); i++) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i==chartData.size()-1) {
                    params.setMargins(0, 0, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, PlatformUtil.dip2px(16));
                }
                if (highLightIndex!=0 && highLightIndex==(i+1)) {
                    scoreBarViews[i] = new ScoreBarView(getContext(),true);
                } else {
                    scoreBarViews[i] = new ScoreBarView(getContext());
                }

                scoreBarViews[i].setName((i+1)+". "+chartData.get(i));
                scoreBarViews[i].setColorStyle(style);
                scoreBarViews[i].setScoreStyle(2);
                scoreBarViews[i].setTag(i);
                scoreBarViews[i].setOnTouchListener(mOnTouchListener);
                addView(scoreBarViews[i], params);
                scoreBarViews[i].setCurrentValue(100);
            }
        }
    }

    /**
     * Returns the set built by the latest add, update or static draw call, or null if none has run
     * with a non-empty list.
     */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }

    /**
     * highlightPosition is used only when new bars are built. The update path keeps whatever
     * highlight the bars already have.
     */
    public void setChartData(List<Pair<String, Integer>> chartData, int style, int mode,int highlightPosition) {
        if (getChildCount() > 0) {
            updateChartData(chartData, style,mode);
        } else {
            addChartData(chartData, style,mode,highlightPosition);
        }
    }

    public void setChartData(List<Pair<String, Integer>> chartData, List<String> recommends,int style, int mode,int highlightPosition) {
        if (getChildCount() > 0) {
            updateChartData(chartData,recommends,style,mode);
        } else {
            addChartData(chartData,recommends,style,mode,highlightPosition);
        }
    }

    public void setOnChartItemClicker(OnChartItemClicker onChartItemClicker) {
        this.mOnChartItemClicker = onChartItemClicker;
    }

    /**
     * Cancelling first means a call made during playback restarts every bar's animation from the
     * beginning instead of being ignored.
     */
    public void startAnimator() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.start();
        }
    }

    /**
     * Only runs when the number of existing bars equals the list size; otherwise nothing changes,
     * and the previous animation set is kept. Children are cast to ScoreBarView, so the layout
     * must contain only bars.
     */
    public void updateChartData(List<Pair<String, Integer>> chartData,int style,int mode) {
        if (chartData != null && getChildCount() == chartData.size()) {
            ScoreBarView[] scoreBarViews = new ScoreBarView[chartData.size()];
            animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < chartData.size(); i++) {
                scoreBarViews[i] = (ScoreBarView) getChildAt(i);

                Pair<String, Integer> chartItem = chartData.get(i);
                scoreBarViews[i].setName((i+1)+". "+chartItem.first);
                scoreBarViews[i].setColorStyle(style);
                scoreBarViews[i].setScoreStyle(mode);

                if (i == 0) {
                    builder = animatorSet.play(scoreBarViews[0].createValueChangeAnimation(chartItem.second.intValue()));
                } else {
                    if (builder != null) {
                        builder.with(scoreBarViews[i].createValueChangeAnimation(chartItem.second.intValue()));
                    }
                }
            }
        }
    }

    /**
     * A null recommendation list, or one shorter than chartData, leaves each bar past its end with
     * the recommendation it already had.
     */
    public void updateChartData(List<Pair<String, Integer>> chartData, List<String> recommends,int style,int mode) {
        if (chartData != null && getChildCount() == chartData.size()) {
            ScoreBarView[] scoreBarViews = new ScoreBarView[chartData.size()];
            animatorSet = new AnimatorSet();
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < chartData.size(); i++) {
                scoreBarViews[i] = (ScoreBarView) getChildAt(i);

                Pair<String, Integer> chartItem = chartData.get(i);
                scoreBarViews[i].setName((i+1)+". "+chartItem.first);
                if (recommends != null && i < recommends.size()) {
                    scoreBarViews[i].setEditorRecommend(recommends.get(i));
                }
                scoreBarViews[i].setColorStyle(style);
                scoreBarViews[i].setScoreStyle(mode);

                if (i == 0) {
                    builder = animatorSet.play(scoreBarViews[0].createValueChangeAnimation(chartItem.second.intValue()));
                } else {
                    if (builder != null) {
                        builder.with(scoreBarViews[i].createValueChangeAnimation(chartItem.second.intValue()));
                    }
                }
            }
        }
    }

    /**
     * onItemClick receives the 0-based index of the tapped bar. onDoubleClick carries no position,
     * even though a position is recorded on each touch.
     */
    public interface OnChartItemClicker {
        public void onItemClick(int pos);

        public void onDoubleClick();
    }
}

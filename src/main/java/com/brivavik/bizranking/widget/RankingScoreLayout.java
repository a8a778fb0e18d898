/*
 * Lays out a vertical stack of RankingScoreView rows, one per ranked entry, and animates each
 * row's bar to its target fraction. Each public setter caps the list at the configured maximum. It
 * reuses existing rows, appends new ones with the configured height and spacing, and hides surplus
 * rows with GONE. It then collects one animator per shown row into a fresh AnimatorSet whose
 * members all start together, and startAnimator must be called afterwards to run that set. Book
 * and medicine lists without scores get bars that shrink row by row by a slope fitted to the
 * titles' text width, while scored lists size bars from the score. Touches on a row record its
 * position and go to a shared GestureDetector, which reports single and double taps to the
 * registered OnScoreClickListener.
 */
package com.brivavik.bizranking.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.BookRankingItemView;
import com.brivavik.bizranking.network.bean.CarGlobal;
import com.brivavik.bizranking.network.bean.CarSeries;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.GlobalScore;
import com.brivavik.bizranking.network.bean.MedicineGlobal;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.RankingUtil;
import com.brivavik.bizranking.view.RankingScoreView;

import java.math.BigDecimal;
import java.util.List;

public class RankingScoreLayout extends LinearLayout {
    
    /**
     * Length in milliseconds given to the whole set in each setter; AnimatorSet.setDuration passes
     * it to every child animator, so all bars take the same time whatever distance they travel.
     */
    private final int ANIMATOR_DURATION = 500;
    
    /**
     * The animator set from the most recent setter call. Each setter cancels it if running and
     * replaces it, and startAnimator runs whichever set is current.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Space assumed on each side of the rows. Only the slope calculations use it, taking row width
     * as screen width minus twice this value; rows themselves are added with MATCH_PARENT width.
     */
    private int mHorizontalMargin;
    /**
     * Pixel height given to every row created by the setters.
     */
    private int mScoreViewHeight;
    /**
     * Top margin added to each newly created row except the first, so there is spacing between
     * rows but no gap above the top one.
     */
    private int mScoreViewVerticalSpacing;
    /**
     * Passed to each new RankingScoreView and also subtracted twice in the slope calculations, so
     * the fitted title width matches the padded space inside a bar.
     */
    private int mScoreViewHorizontalPadding;
    /**
     * Largest per-row shortening the slope calculations try: row i's bar is 1 - i * slope of full
     * width, so 0.05 makes row 4 reach 0.8.
     */
    private float mInitialSlope;
    /**
     * Passed to new rows and also set on the paint the slope calculations measure titles with.
     */
    private int mScoreViewTextSize;
    /**
     * Color resource ids, not color values, indexed by row position, with the last entry reused
     * for every row from the fourth on; initScoreView resolves them with ContextCompat.
     */
    private int[] mStartColors;
    /**
     * Indexed separately from mStartColors with the same rule, so the two arrays must keep the
     * same length for start and end colors to pair up per row.
     */
    private int[] mEndColors;
    /**
     * Passed unchanged to each new RankingScoreView constructor; this layout does not read it
     * otherwise.
     */
    private boolean mShowScoreViewFirstBg;
    /**
     * Upper bound on shown rows; the default Integer.MAX_VALUE means the list size alone decides.
     */
    private int mScoreViewMaxCount;
    /**
     * Chooses between the two color sets in init and is read nowhere else.
     */
    private boolean mAfterRankingThreeNeedGradient;
    
    public RankingScoreLayout (Context context) {
        this(context, null);
    }
    
    public RankingScoreLayout (Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public RankingScoreLayout (Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }
    
    /**
     * Finds the largest slope, starting from mInitialSlope and stepping down by 0.005, at which
     * every title fits inside its own shortened bar. Row i is scoreViewWidth * (1 - i * slope)
     * wide, less horizontal padding on both sides. It returns 0 for a null or empty list, when any
     * one title is wider than a full row, or when no positive slope fits, and a slope of 0 gives
     * every bar full length. Every item in the list is measured, including any past
     * mScoreViewMaxCount.
     */
    private float calcBookRankingSlope (List<BookRankingItemView> bookRankingItemViews) {
        float slope = mInitialSlope;
        if(bookRankingItemViews != null && bookRankingItemViews.size() > 0){
            // Row width comes from the screen width rather than this view's measured width, so the
            // slope can be computed whether or not this view has been laid out yet.
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
            int scoreViewWidth = screenWidth - mHorizontalMargin * 2;
            // A standalone paint at the row text size; Layout.getDesiredWidth measures each title
            // with it as one unwrapped line.
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(mScoreViewTextSize);
            
            // Each failed fit lowers the slope and restarts the scan from the first item, since a
            // smaller slope changes every row's width. Because 0.005 is not exact in float, the
            // loop ends once the slope is no longer positive and the final Math.max clamps any
            // small negative remainder to 0.
            while (slope > 0) {
                for (int i = 0; i < bookRankingItemViews.size(); i++) {
                    BookRankingItemView bookRankingItemView = bookRankingItemViews.get(i);
                    // Built with the same format string and arguments the book setter uses, so
                    // what is measured is what the row shows.
                    String name = getContext().getString(R.string.format_seq_dot_format_brand_name, bookRankingItemView.getSeq(), bookRankingItemView.getBookTitle());
                    float desiredWidth = Layout.getDesiredWidth(name, textPaint);
                    // A title too wide even for a full-length bar cannot fit under any slope, so
                    // the search gives up and returns 0 at once.
                    if(desiredWidth > scoreViewWidth){
                        return 0;
                    }
                    // Example with a 984-pixel row, 54-pixel padding and slope 0.05: row 4 has 984
                    // * 0.8 - 108 = 679.2 pixels, so a 700-pixel title fails. Then 0.045 gives
                    // 698.88 and still fails, and 0.04 gives 718.56, which fits.
                    if(scoreViewWidth * (1 - i * slope) - mScoreViewHorizontalPadding * 2 < desiredWidth){
                        slope -= 0.005f;
                        break;
                    }else if(i == bookRankingItemViews.size() - 1){
                        return slope;
                    }
                }
            }
        }else{
            slope = 0;
        }
        
        // Reached when the slope stepped to zero or below without a fit, for a null or empty list,
        // or when mInitialSlope is not positive so the loop never ran.
        return Math.max(slope, 0);
    }
    
    /**
     * Same search as calcBookRankingSlope, measuring each medicine title the way
     * setMedicineGlobals formats it.
     */
    private float calcMedicineRankingSlope (List<MedicineGlobal> medicineGlobals) {
        float slope = mInitialSlope;
        if(medicineGlobals != null && medicineGlobals.size() > 0){
            int screenWidth = PlatformUtil.getScreenDisplayMetrics()[0];
            int scoreViewWidth = screenWidth - mHorizontalMargin * 2;
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(mScoreViewTextSize);
            
            while (slope > 0) {
                for (int i = 0; i < medicineGlobals.size(); i++) {
                    MedicineGlobal medicineGlobal = medicineGlobals.get(i);
                    // A missing manufacturer contributes an empty short name, as in the setter, so
                    // the title still formats.
                    String manufacturerName = medicineGlobal.getManufacturer() == null ? "" : medicineGlobal.getManufacturer().getShortName();
                    
                    String name = getContext().getString(R.string.medicine_ranking_title_format,
                            medicineGlobal.getSeq(), medicineGlobal.getMedicineName(), manufacturerName);
                    float desiredWidth = Layout.getDesiredWidth(name, textPaint);
                    if(desiredWidth > scoreViewWidth){
                        return 0;
                    }
                    if(scoreViewWidth * (1 - i * slope) - mScoreViewHorizontalPadding * 2 < desiredWidth){
                        slope -= 0.005f;
                        break;
                    }else if(i == medicineGlobals.size() - 1){
                        return slope;
                    }
                }
            }
        }else{
            slope = 0;
        }
        
        return Math.max(slope, 0);
    }
    
    /**
     * Reads the styleable attributes into the fields, picks the color set and creates the gesture
     * detector. In the layout editor it returns before any of that, so every field keeps its Java
     * default there.
     */
    private void init (Context context, AttributeSet attrs) {
        
        if(isInEditMode()){
            return;
        }
        
        // Attributes are read by position in R.styleable.RankingScoreLayout; each index below must
        // match that styleable's order or a value lands in the wrong field.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RankingScoreLayout);
        if(typedArray != null){
            mHorizontalMargin = typedArray.getDimensionPixelSize(1, PlatformUtil.dip2px(16f));
            mScoreViewHeight = typedArray.getDimensionPixelSize(3, PlatformUtil.dip2px(36f));
            mScoreViewVerticalSpacing = typedArray.getDimensionPixelSize(7, PlatformUtil.dip2px(12f));
            
            mScoreViewHorizontalPadding = typedArray.getDimensionPixelSize(4, PlatformUtil.dip2px(18f));
            mScoreViewTextSize = typedArray.getDimensionPixelSize(6, PlatformUtil.dip2px(14f));
            mInitialSlope = typedArray.getFloat(2, 0.05f);
            mShowScoreViewFirstBg = typedArray.getBoolean(8, false);
            
            // The default of Integer.MAX_VALUE leaves the row count uncapped unless the attribute
            // is set.
            mScoreViewMaxCount = typedArray.getInteger(5, Integer.MAX_VALUE);
            mAfterRankingThreeNeedGradient = typedArray.getBoolean(0, false);
            // Recycled once all values are read; the array must not be used after this.
            typedArray.recycle();
        }
        
        // Both sets hold four entries, and row indexes 3 and up all take the last one through the
        // lookup in the setters.
        if (mAfterRankingThreeNeedGradient) {
            //start: 第一名红，第二名橙，第三名绿，四五第六名蓝
            mStartColors = new int[]{R.color.C_F3574B, R.color.C_EE9844, R.color.C_39CE7B, R.color.C_3B97EC};
            //end: 第一名红，第二名橙，第三名绿，四五第六名蓝
            mEndColors = new int[]{R.color.C_F18A58, R.color.C_E8C858, R.color.C_72CEA8, R.color.C_57B0EB};
        } else {
            // Here the fourth start and end colors are the same resource, so rows from the fourth
            // on get one color at both ends of the bar.
            mStartColors = new int[]{R.color.C_F3574B, R.color.C_EE9844, R.color.C_39CE7B, R.color.primary_blue};
            mEndColors = new int[]{R.color.C_F18A58, R.color.C_E8C858, R.color.C_72CEA8, R.color.primary_blue};
        }
        // mSimpleOnGestureListener is a field initializer, which Java runs right after super() and
        // before init is called, so it is already set here. One detector serves all rows, and
        // mTouchPosition says which row is meant.
        mGestureDetector = new GestureDetector(getContext(), mSimpleOnGestureListener);
        setOrientation(VERTICAL);
        // The layout starts with no rows; setters create every child, and their casts to
        // RankingScoreView depend on no other kind of child being added.
        removeAllViews();
    }
    
    /**
     * Applies colors, title and score text to one row and returns an unstarted animator that moves
     * its percent from the current value to the target. Starting from getPercent lets a reused row
     * grow or shrink from where it was instead of jumping back first. Duration is left to the
     * caller's AnimatorSet.
     */
    private Animator initScoreView (final RankingScoreView scoreView, String ranking, String score, float percent, int startColorRes, int endColorRes) {
        // The arguments are color resource ids, resolved to color values for the view by
        // ContextCompat.getColor.
        scoreView.setGradientColor(ContextCompat.getColor(getContext(), startColorRes), ContextCompat.getColor(getContext(), endColorRes));
        scoreView.setRanking(ranking);
        // The unscored book and medicine setters pass null here.
        scoreView.setScore(score);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(scoreView.getPercent(), percent);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was built with ofFloat, so each animated value is a Float, written
                // straight to the row on every frame.
                Float value = (Float) animation.getAnimatedValue();
                scoreView.setPercent(value);
            }
        });
        
        return valueAnimator;
    }
    
    /**
     * Shows book rows whose bars are sized from a score out of 100. A scoreIndex of -1 selects the
     * overall score, and any other value indexes getOtherScoreList. Rows are reused, hidden or
     * created as in the other setters, and the new animator set waits for startAnimator.
     */
    public void setBookRankingItemViews (List<BookRankingItemView> bookRankingItemViews, int scoreIndex) {
        if(bookRankingItemViews == null){
            return;
        }
        
        // Shown rows are the smaller of the list size and the configured maximum; with 8 items and
        // a maximum of 5, rows 0 to 4 are filled.
        int maxCount = mScoreViewMaxCount;
        final int bookRankingCount = bookRankingItemViews.size();
        maxCount = Math.min(bookRankingCount, maxCount);
        
        // The null check only guards the isRunning call on first use; the set is replaced
        // unconditionally below.
        if(mAnimatorSet == null){
            mAnimatorSet = new AnimatorSet();
        }
        // Cancelling stops the old bars mid-animation so two sets never drive the same row, and
        // the new animators then start from wherever the cancel left each percent.
        if(mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        
        // With more rows than items, every existing row is visited: the first maxCount are
        // refilled and the rest are set GONE but kept for later calls. For example, 7 rows and 5
        // items leave rows 5 and 6 GONE. Otherwise the other branch reuses all existing rows and
        // appends the shortfall.
        if(getChildCount() > maxCount){
            
            AnimatorSet.Builder builder = null;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The cast holds because only this class adds children, each a RankingScoreView.
                RankingScoreView scoreView = (RankingScoreView) getChildAt(i);
                if(i < maxCount){
                    scoreView.setVisibility(VISIBLE);
                    BookRankingItemView bookRankingItemView = bookRankingItemViews.get(i);
                    // Rows 0 to 2 take their own color and any later row takes the last entry;
                    // with four entries, row 5 tests 5 < 3, which fails, so it uses index 3.
                    int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                    int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                    final int position = i;
                    // A new listener replaces the old one so a reused row reports its current
                    // position. Each touch event first records the row index and then goes to the
                    // shared detector, whose callbacks read that index.
                    scoreView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mTouchPosition = position;
                            return mGestureDetector.onTouchEvent(event);
                        }
                    });
                    String brandName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                            bookRankingItemView.getSeq(), bookRankingItemView.getBookTitle());
                    float subScore;
                    String score;
                    if(scoreIndex == -1){
                        subScore = bookRankingItemView.getOverallScore();
                    }else{
                        // scoreIndex must be a valid index into every item's getOtherScoreList; a
                        // null entry in that list counts as 0.
                        BigDecimal decimal = bookRankingItemView.getOtherScoreList().get(scoreIndex);
                        if(decimal == null){
                            subScore = 0;
                        }else{
                            subScore = decimal.floatValue();
                        }
                    }
                    // Whole scores are shown without a decimal part, so 90.0 becomes "90" while
                    // 87.5 stays "87.5". The bar fraction is the score divided by 100, so 87.5
                    // fills 0.875 of the row.
                    int intScore = (int) subScore;
                    if(subScore - intScore > 0) {
                        score = String.valueOf(subScore);
                    } else {
                        score = String.valueOf(intScore);
                    }
                    Animator animator = initScoreView(scoreView, brandName, score, subScore / 100, startColor, endColor);
                    // The first animator anchors the builder and each later one is added with
                    // with(), so all bars start at the same moment.
                    if(i == 0){
                        builder = mAnimatorSet.play(animator);
                    }else if(builder != null){
                        builder.with(animator);
                    }
                }else{
                    // GONE takes the row out of the layout, so hidden rows leave no empty space
                    // below the last shown row.
                    scoreView.setVisibility(GONE);
                }
            }
            
        }else{
            
            AnimatorSet.Builder builder = null;
            // Here the row count never exceeds maxCount, so every existing row is reused and made
            // visible again, since an earlier call may have hidden it. Missing rows are appended
            // in order.
            for (int i = 0; i < maxCount; i++) {
                BookRankingItemView bookRankingItemView = bookRankingItemViews.get(i);
                int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                
                RankingScoreView scoreView;
                if(i < getChildCount()){
                    scoreView = (RankingScoreView) getChildAt(i);
                    scoreView.setVisibility(VISIBLE);
                }else{
                    // New rows span the full width at the configured height, and only rows after
                    // the first get a top margin.
                    scoreView = new RankingScoreView(getContext(), mShowScoreViewFirstBg, mScoreViewTextSize, mScoreViewHorizontalPadding);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScoreViewHeight);
                    if (i > 0) {
                        layoutParams.setMargins(0, mScoreViewVerticalSpacing, 0, 0);
                    }
                    addView(scoreView, layoutParams);
                }
                final int position = i;
                scoreView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTouchPosition = position;
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
                
                String brandName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                        bookRankingItemView.getSeq(), bookRankingItemView.getBookTitle());
                float subScore;
                String score;
                if(scoreIndex == -1){
                    subScore = bookRankingItemView.getOverallScore();
                }else{
                    BigDecimal decimal = bookRankingItemView.getOtherScoreList().get(scoreIndex);
                    if(decimal == null){
                        subScore = 0;
                    }else{
                        subScore = decimal.floatValue();
                    }
                }
                int intScore = (int) subScore;
                if(subScore - intScore > 0) {
                    score = String.valueOf(subScore);
                } else {
                    score = String.valueOf(intScore);
                }
                // Same score text and fraction rules as the reused-row branch above.
                Animator animator = initScoreView(scoreView, brandName, score, subScore / 100, startColor, endColor);
                
                if(i == 0){
                    builder = mAnimatorSet.play(animator);
                }else if(builder != null){
                    builder.with(animator);
                }
            }
            
        }
        
        // Applies the shared duration to every animator in the set; nothing runs until
        // startAnimator is called.
        mAnimatorSet.setDuration(ANIMATOR_DURATION);
    }

    /**
     * Fills rows from GlobalItem entries and shows an editor recommendation when it is within its
     * time window. A scoreIndex of -1 shows the overall score; otherwise scoreIndex picks an entry
     * of getGlobalScores. A subScoreIndex of -1 then uses that entry's own score, while any other
     * value picks one of its getChildrenScore values. Unlike the other setters, an empty list also
     * returns early, leaving the current rows and animator set as they were.
     */
    public void setIndicatorSelected (List<GlobalItem> commodities, int scoreIndex, int subScoreIndex) {
        if(commodities == null || commodities.isEmpty()){
            return;
        }

        int maxCount = mScoreViewMaxCount;
        final int rankingCount = commodities.size();
        maxCount = Math.min(rankingCount, maxCount);

        if(mAnimatorSet == null){
            mAnimatorSet = new AnimatorSet();
        }
        if(mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();

        // Same reuse and hide scheme as the book setter: surplus rows are hidden, otherwise rows
        // are reused and appended.
        if(getChildCount() > maxCount){

            AnimatorSet.Builder builder = null;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                RankingScoreView scoreView = (RankingScoreView) getChildAt(i);
                if(i < maxCount){
                    scoreView.setVisibility(VISIBLE);
                    GlobalItem commodity = commodities.get(i);
                    int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                    int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                    final int position = i;
                    scoreView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mTouchPosition = position;
                            return mGestureDetector.onTouchEvent(event);
                        }
                    });
                    // A reused row takes this item's editor recommendation, by the same rule as
                    // a new row below.
                    final long timestamp = System.currentTimeMillis();
                    String showCommend = commodity.getEditorRecommend();
                    if ((commodity.getCommendStartTime() != null && timestamp < commodity.getCommendStartTime())
                            || (commodity.getCommendEndTime() != null && timestamp > commodity.getCommendEndTime())) {
                        showCommend = null;
                    }
                    scoreView.setEditorRecommend(showCommend);
                    String commodityName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                            commodity.getSeq(), commodity.getBrandName());
                    String score;
                    float percent;
                    // The overall score is shown as its plain number and converted to a bar
                    // fraction by RankingUtil.comprehensiveScore2Percent. Subscores get their text
                    // from RankingUtil.subScore2Level and their fraction from
                    // RankingUtil.subScore2Percent.
                    if(scoreIndex == -1){
                        int subScore = commodity.getScore();
                        score = String.valueOf(subScore);
                        percent = RankingUtil.comprehensiveScore2Percent(subScore);
                    }else{
                        if(subScoreIndex == -1) {
                            int subScore = commodity.getGlobalScores().get(scoreIndex).getScore();
                            score = RankingUtil.subScore2Level(subScore);
                            percent = RankingUtil.subScore2Percent(subScore);
                        } else {
                            // Both indexes must be valid for every item's lists, because they are
                            // used without a bounds check.
                            List<Integer> childrenScore = commodity.getGlobalScores().get(scoreIndex).getChildrenScore();
                            int subScore = childrenScore.get(subScoreIndex);
                            score = RankingUtil.subScore2Level(subScore);
                            percent = RankingUtil.subScore2Percent(subScore);
                        }
                    }

                    Animator animator = initScoreView(scoreView, commodityName, score, percent, startColor, endColor);
                    if(i == 0){
                        builder = mAnimatorSet.play(animator);
                    }else if(builder != null){
                        builder.with(animator);
                    }
                }else{
                    scoreView.setVisibility(GONE);
                }
            }

        }else{

            AnimatorSet.Builder builder = null;
            for (int i = 0; i < maxCount; i++) {
                GlobalItem commodity = commodities.get(i);
                int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];

                // The editor recommendation is shown only while now lies within the start and
                // end times, and a null bound leaves that side open. A new row is built with it
                // and a reused row is given it.
                final String commend = commodity.getEditorRecommend();
                final long timestamp = System.currentTimeMillis();
                String showCommend = commend;
                if ((commodity.getCommendStartTime() != null && timestamp < commodity.getCommendStartTime())
                        || (commodity.getCommendEndTime() != null && timestamp > commodity.getCommendEndTime())) {
                    showCommend = null;
                }
                RankingScoreView scoreView;
                if(i < getChildCount()){
                    scoreView = (RankingScoreView) getChildAt(i);
                    scoreView.setVisibility(VISIBLE);
                    scoreView.setEditorRecommend(showCommend);
                }else{
                    scoreView = new RankingScoreView(getContext(), mShowScoreViewFirstBg, mScoreViewTextSize,
                            mScoreViewHorizontalPadding, showCommend);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScoreViewHeight);
                    if (i > 0) {
                        layoutParams.setMargins(0, mScoreViewVerticalSpacing, 0, 0);
                    }
                    addView(scoreView, layoutParams);
                }
                final int position = i;
                scoreView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTouchPosition = position;
                        return mGestureDetector.onTouchEvent(event);
                    }
                });

                String commodityName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                        commodity.getSeq(), commodity.getBrandName());
                String score;
                float percent;
                // Same score rules as the reused-row branch above.
                if(scoreIndex == -1){
                    int subScore = commodity.getScore();
                    score = String.valueOf(subScore);
                    percent = RankingUtil.comprehensiveScore2Percent(subScore);
                }else{
                    if(subScoreIndex == -1) {
                        int subScore = commodity.getGlobalScores().get(scoreIndex).getScore();
                        score = RankingUtil.subScore2Level(subScore);
                        percent = RankingUtil.subScore2Percent(subScore);
                    } else {
                        List<Integer> childrenScore = commodity.getGlobalScores().get(scoreIndex).getChildrenScore();
                        int subScore = childrenScore.get(subScoreIndex);
                        score = RankingUtil.subScore2Level(subScore);
                        percent = RankingUtil.subScore2Percent(subScore);
                    }
                }
                Animator animator = initScoreView(scoreView, commodityName, score, percent, startColor, endColor);

                if(i == 0){
                    builder = mAnimatorSet.play(animator);
                }else if(builder != null){
                    builder.with(animator);
                }
            }

        }

        mAnimatorSet.setDuration(ANIMATOR_DURATION);
    }

    /**
     * Fills rows from CarGlobal entries titled by their series names, with the same score
     * selection as setIndicatorSelected. A scoreIndex of -1 gives the overall score; otherwise a
     * getGlobalScores entry is used and, unless subScoreIndex is -1, one of its child scores. An
     * empty list is not rejected: it hides every existing row and leaves an empty animator set.
     */
    public void setCarGlobals (List<CarGlobal> carGlobals, int scoreIndex, int subScoreIndex) {
        if(carGlobals == null){
            return;
        }
        
        int maxCount = mScoreViewMaxCount;
        final int carGlobalsCount = carGlobals.size();
        maxCount = Math.min(carGlobalsCount, maxCount);
        
        if(mAnimatorSet == null){
            mAnimatorSet = new AnimatorSet();
        }
        if(mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        
        // Same reuse and hide scheme as the other setters.
        if(getChildCount() > maxCount){
            
            AnimatorSet.Builder builder = null;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                RankingScoreView scoreView = (RankingScoreView) getChildAt(i);
                if(i < maxCount){
                    scoreView.setVisibility(VISIBLE);
                    CarGlobal carGlobal = carGlobals.get(i);
                    int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                    int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                    final int position = i;
                    scoreView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mTouchPosition = position;
                            return mGestureDetector.onTouchEvent(event);
                        }
                    });
                    StringBuilder seriesDesc = new StringBuilder();
                    boolean first = true;
                    // Series titles are joined with " | " between them and none at the ends, so
                    // titles A, B and C give "A | B | C", and an empty series list formats with an
                    // empty name.
                    for (CarSeries carSeries : carGlobal.getSeries()) {
                        if(first){
                            seriesDesc.append(carSeries.getTitle());
                            first = false;
                        }else{
                            seriesDesc.append(" | ");
                            seriesDesc.append(carSeries.getTitle());
                        }
                    }
                    String brandName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                            carGlobal.getSeq(), seriesDesc.toString());
                    String score;
                    float percent;
                    if(scoreIndex == -1){
                        int subScore = carGlobal.getScore();
                        score = String.valueOf(subScore);
                        percent = RankingUtil.comprehensiveScore2Percent(subScore);
                    }else{
                        // Subscore path: scoreIndex and subScoreIndex must both be valid for every
                        // item.
                        if(subScoreIndex == -1) {
                            int subScore = carGlobal.getGlobalScores().get(scoreIndex).getScore();
                            score = RankingUtil.subScore2Level(subScore);
                            percent = RankingUtil.subScore2Percent(subScore);
                        } else {
                            List<Integer> childrenScore = carGlobal.getGlobalScores().get(scoreIndex).getChildrenScore();
                            int subScore = childrenScore.get(subScoreIndex);
                            score = RankingUtil.subScore2Level(subScore);
                            percent = RankingUtil.subScore2Percent(subScore);
                        }
                    }

                    Animator animator = initScoreView(scoreView, brandName, score, percent, startColor, endColor);
                    if(i == 0){
                        builder = mAnimatorSet.play(animator);
                    }else if(builder != null){
                        builder.with(animator);
                    }
                }else{
                    scoreView.setVisibility(GONE);
                }
            }
            
        }else{
            
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < maxCount; i++) {
                CarGlobal carGlobal = carGlobals.get(i);
                int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                
                RankingScoreView scoreView;
                if(i < getChildCount()){
                    scoreView = (RankingScoreView) getChildAt(i);
                    scoreView.setVisibility(VISIBLE);
                }else{
                    scoreView = new RankingScoreView(getContext(), mShowScoreViewFirstBg, mScoreViewTextSize, mScoreViewHorizontalPadding);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScoreViewHeight);
                    if (i > 0) {
                        layoutParams.setMargins(0, mScoreViewVerticalSpacing, 0, 0);
                    }
                    addView(scoreView, layoutParams);
                }
                final int position = i;
                scoreView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTouchPosition = position;
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
                // Same series join as in the reused-row branch above.
                StringBuilder seriesDesc = new StringBuilder();
                boolean first = true;
                for (CarSeries carSeries : carGlobal.getSeries()) {
                    if(first){
                        seriesDesc.append(carSeries.getTitle());
                        first = false;
                    }else{
                        seriesDesc.append(" | ");
                        seriesDesc.append(carSeries.getTitle());
                    }
                }
                String brandName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                        carGlobal.getSeq(), seriesDesc.toString());
                String score;
                float percent;
                if(scoreIndex == -1){
                    int subScore = carGlobal.getScore();
                    score = String.valueOf(subScore);
                    percent = RankingUtil.comprehensiveScore2Percent(subScore);
                }else{
                    if(subScoreIndex == -1) {
                        int subScore = carGlobal.getGlobalScores().get(scoreIndex).getScore();
                        score = RankingUtil.subScore2Level(subScore);
                        percent = RankingUtil.subScore2Percent(subScore);
                    } else {
                        List<Integer> childrenScore = carGlobal.getGlobalScores().get(scoreIndex).getChildrenScore();
                        int subScore = childrenScore.get(subScoreIndex);
                        score = RankingUtil.subScore2Level(subScore);
                        percent = RankingUtil.subScore2Percent(subScore);
                    }
                }
                Animator animator = initScoreView(scoreView, brandName, score, percent, startColor, endColor);
                
                if(i == 0){
                    builder = mAnimatorSet.play(animator);
                }else if(builder != null){
                    builder.with(animator);
                }
            }
            
        }
        
        mAnimatorSet.setDuration(ANIMATOR_DURATION);
    }
    
    /**
     * Shows medicine rows without score text, with bars that step down by the fitted slope so each
     * title stays inside its bar. The slope is computed first from the whole list, then rows are
     * filled as in the other setters.
     */
    public void setMedicineGlobals (List<MedicineGlobal> medicineGlobals) {
        if(medicineGlobals == null){
            return;
        }
        
        // A slope of 0 gives every row a full-length bar.
        float slope = calcMedicineRankingSlope(medicineGlobals);
        
        int maxCount = mScoreViewMaxCount;
        final int medicineRankingCount = medicineGlobals.size();
        maxCount = Math.min(medicineRankingCount, maxCount);
        
        if(mAnimatorSet == null){
            mAnimatorSet = new AnimatorSet();
        }
        if(mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        
        if(getChildCount() > maxCount){
            
            AnimatorSet.Builder builder = null;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                RankingScoreView scoreView = (RankingScoreView) getChildAt(i);
                if(i < maxCount){
                    scoreView.setVisibility(VISIBLE);
                    MedicineGlobal medicineGlobal = medicineGlobals.get(i);
                    int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                    int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                    final int position = i;
                    scoreView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mTouchPosition = position;
                            return mGestureDetector.onTouchEvent(event);
                        }
                    });
                    
                    // Titles are formatted as in calcMedicineRankingSlope, so the widths the slope
                    // was fitted to match what each row shows.
                    String manufacturerName = medicineGlobal.getManufacturer() == null ? "" : medicineGlobal.getManufacturer().getShortName();
                    
                    String medicineName = getContext().getString(R.string.medicine_ranking_title_format,
                            medicineGlobal.getSeq(), medicineGlobal.getMedicineName(), manufacturerName);
                    // The bar fraction is 1 - i * slope, the same width the fit assumed; with
                    // slope 0.04, row 3 is drawn at 0.88 of full width.
                    Animator animator = initScoreView(scoreView, medicineName, null, 1 - (float)(i*slope), startColor, endColor);
                    if(i == 0){
                        builder = mAnimatorSet.play(animator);
                    }else if(builder != null){
                        builder.with(animator);
                    }
                }else{
                    scoreView.setVisibility(GONE);
                }
            }
            
        }else{
            
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < maxCount; i++) {
                MedicineGlobal medicineGlobal = medicineGlobals.get(i);
                int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                
                RankingScoreView scoreView;
                if(i < getChildCount()){
                    scoreView = (RankingScoreView) getChildAt(i);
                    scoreView.setVisibility(VISIBLE);
                }else{
                    scoreView = new RankingScoreView(getContext(), mShowScoreViewFirstBg, mScoreViewTextSize, mScoreViewHorizontalPadding);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScoreViewHeight);
                    if (i > 0) {
                        layoutParams.setMargins(0, mScoreViewVerticalSpacing, 0, 0);
                    }
                    addView(scoreView, layoutParams);
                }
                final int position = i;
                scoreView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTouchPosition = position;
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
                
                String manufacturerName = medicineGlobal.getManufacturer() == null ? "" : medicineGlobal.getManufacturer().getShortName();
                
                String medicineName = getContext().getString(R.string.medicine_ranking_title_format,
                        medicineGlobal.getSeq(), medicineGlobal.getMedicineName(), manufacturerName);
                // No score is passed, since the bar length here depends only on the row position.
                Animator animator = initScoreView(scoreView, medicineName, null, 1 - (float)(i*slope), startColor, endColor);
                
                if(i == 0){
                    builder = mAnimatorSet.play(animator);
                }else if(builder != null){
                    builder.with(animator);
                }
            }
            
        }
        
        mAnimatorSet.setDuration(ANIMATOR_DURATION);
    }
    
    /**
     * Book counterpart of setMedicineGlobals: no score text, with bars stepped by
     * calcBookRankingSlope. The overload with a scoreIndex sizes bars from scores instead.
     */
    public void setBookRankingItemViews (List<BookRankingItemView> bookRankingItemViews) {
        if(bookRankingItemViews == null){
            return;
        }
        
        // The slope is fitted against every item, even those beyond mScoreViewMaxCount that get no
        // row.
        float slope = calcBookRankingSlope(bookRankingItemViews);
        
        int maxCount = mScoreViewMaxCount;
        final int bookRankingCount = bookRankingItemViews.size();
        maxCount = Math.min(bookRankingCount, maxCount);
        
        if(mAnimatorSet == null){
            mAnimatorSet = new AnimatorSet();
        }
        if(mAnimatorSet.isRunning()){
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        
        if(getChildCount() > maxCount){
            
            AnimatorSet.Builder builder = null;
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                RankingScoreView scoreView = (RankingScoreView) getChildAt(i);
                if(i < maxCount){
                    scoreView.setVisibility(VISIBLE);
                    BookRankingItemView bookRankingItemView = bookRankingItemViews.get(i);
                    int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                    int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                    final int position = i;
                    scoreView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            mTouchPosition = position;
                            return mGestureDetector.onTouchEvent(event);
                        }
                    });
                    
                    String brandName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                            bookRankingItemView.getSeq(), bookRankingItemView.getBookTitle());
                    // With slope 0.05 the first five rows are drawn at 1.0, 0.95, 0.9, 0.85 and
                    // 0.8 of full width.
                    Animator animator = initScoreView(scoreView, brandName, null, 1 - (float)(i*slope), startColor, endColor);
                    if(i == 0){
                        builder = mAnimatorSet.play(animator);
                    }else if(builder != null){
                        builder.with(animator);
                    }
                }else{
                    scoreView.setVisibility(GONE);
                }
            }
            
        }else{
            
            AnimatorSet.Builder builder = null;
            for (int i = 0; i < maxCount; i++) {
                BookRankingItemView bookRankingItemView = bookRankingItemViews.get(i);
                int startColor = i < mStartColors.length - 1 ? mStartColors[i] : mStartColors[mStartColors.length - 1];
                int endColor = i < mEndColors.length - 1 ? mEndColors[i] : mEndColors[mEndColors.length - 1];
                
                RankingScoreView scoreView;
                if(i < getChildCount()){
                    scoreView = (RankingScoreView) getChildAt(i);
                    scoreView.setVisibility(VISIBLE);
                }else{
                    scoreView = new RankingScoreView(getContext(), mShowScoreViewFirstBg, mScoreViewTextSize, mScoreViewHorizontalPadding);
                    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScoreViewHeight);
                    if (i > 0) {
                        layoutParams.setMargins(0, mScoreViewVerticalSpacing, 0, 0);
                    }
                    addView(scoreView, layoutParams);
                }
                final int position = i;
                scoreView.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mTouchPosition = position;
                        return mGestureDetector.onTouchEvent(event);
                    }
                });
                
                String brandName = getContext().getString(R.string.format_seq_dot_format_brand_name,
                        bookRankingItemView.getSeq(), bookRankingItemView.getBookTitle());
                Animator animator = initScoreView(scoreView, brandName, null, 1 - (float)(i*slope), startColor, endColor);
                
                if(i == 0){
                    builder = mAnimatorSet.play(animator);
                }else if(builder != null){
                    builder.with(animator);
                }
            }
            
        }
        
        mAnimatorSet.setDuration(ANIMATOR_DURATION);
    }
    
    /**
     * Runs the set built by the last setter call and does nothing before any setter has run.
     * Calling it again replays the same set, whose animators start from the percents captured when
     * the setter built them.
     */
    public void startAnimator(){
        if(mAnimatorSet != null){
            mAnimatorSet.start();
        }
    }
    
    /**
     * Receives taps on rows. The index is the row position, which is also the item's index in the
     * list last passed to a setter.
     */
    public interface OnScoreClickListener{
        
        /**
         * Called once the detector has confirmed a single tap that is not the start of a double
         * tap.
         */
        void onScoreClick(int index);
        
        /**
         * Called on the second tap of a double tap; no single-tap call is made for that gesture.
         */
        void onScoreDoubleClick(int index);
    }

    /**
     * Index of the row that last received a touch event. Each row's listener writes it before
     * passing the event on, and the gesture callbacks read it.
     */
    private int mTouchPosition;
    /**
     * Created in init and shared by all rows, so one detector sees the touch streams of every row.
     */
    private GestureDetector mGestureDetector;
    /**
     * The gesture callbacks call this directly, so it must be set before any row can be tapped.
     */
    private OnScoreClickListener mOnScoreClickListener;

    /**
     * Replaces any earlier listener; only one receives taps at a time.
     */
    public void setOnScoreClickListener (OnScoreClickListener onScoreClickListener) {
        this.mOnScoreClickListener = onScoreClickListener;
    }

    private GestureDetector.SimpleOnGestureListener mSimpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Consumes the double tap and reports it for the row that last received a touch.
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mOnScoreClickListener.onScoreDoubleClick(mTouchPosition);
            return true;
        }

        // Fires only after the double-tap timeout passes without a second tap, which keeps a
        // double tap from also counting as a single one.
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            mOnScoreClickListener.onScoreClick(mTouchPosition);
            return true;
        }

        // Returning true on down makes the detector's onTouchEvent return true for ACTION_DOWN.
        // The row's touch listener then claims the gesture and keeps receiving the later events
        // that tap detection needs.
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    };
}

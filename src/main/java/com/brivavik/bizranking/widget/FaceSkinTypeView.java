/*
 * Draws a skin-type-by-facial-area grid: a header row with a four-level colour legend on the
 * right, then one row per entry of the face_skin_types array with its name in the first column,
 * then one further column per area item, then a strip along the bottom naming each area.
 * setSkinTypeAreaItems drops null or area-less items, stores the list and invalidates. onDraw then
 * places one rounded bar per area, in the row whose name equals the item's type and coloured by
 * its level. onMeasure and onDraw use the same row height, strip height and type count, so the
 * measured height and the drawn rows line up.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.FaceReportAreaItem;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.Iterator;
import java.util.List;

/**
 * @describe 肤质分析 - 区域分布
 */

public class FaceSkinTypeView extends View {

    private int               mBgColorInt; // 背景颜色
    private int               mNoRatingColorInt; // 暂无评级颜色
    private int               mMildColorInt; // 轻度颜色
    private int               mModerateColorInt; // 中度颜色
    private int               mSevereColorInt; // 重度颜色
    private int               mTypeTextColorInt; // 类型名称字体颜色
    private int               mAreaTextColorInt; // 区域名称字体颜色
    private int               mDividerColorInt; // 线条颜色
    private String            mNoRatingLevel; // 暂无评级
    private String            mMildLevel; // 轻度
    private String            mModerateLevel; // 中度
    private String            mSevereLevel; // 重度
    /**
     * Row labels from the face_skin_types array; an item's type is matched against these strings
     * with equals, so they also decide which row a bar goes in.
     */
    private String[]          mTypes;

    /**
     * Dash pattern of 2dp drawn and 3dp gap, applied to the grid lines only.
     */
    private DashPathEffect    mDashPathEffect;
    private int               mLineStrokeWidth;

    private int               mItemHeight; // 每一行的高度
    private int               mLevelCircleRadius; // 右上角评级小圆点的半径
    private int               mLevelCircleMargin; // 右上角评级小圆点与文字之间的间隔
    private int               mLevelMargin; // 右上角各评级之间的间隔
    private int               mAreaHeight; // 最后一行区域名称文字所占的高度
    /**
     * Area columns in display order, or null before data arrives.
     */
    private List<FaceReportAreaItem> mAreaItems;
    private RectF             mRectF;
    private Paint             mPaint;
    /**
     * Kept apart from mPaint so that setting a bar colour in the loop never disturbs the text
     * size, typeface and colour mPaint carries for the area labels.
     */
    private Paint             mRegionPaint;
    private int               mCornerRadius;

    public FaceSkinTypeView(Context context) {
        this(context, null);
    }

    public FaceSkinTypeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceSkinTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBgColorInt = ContextCompat.getColor(context, R.color.C_FBFBFF);
        mNoRatingColorInt = ContextCompat.getColor(context, R.color.C_8385DC);
        mMildColorInt = ContextCompat.getColor(context, R.color.C_FF9ABA);
        mModerateColorInt = ContextCompat.getColor(context, R.color.C_FF6E8C);
        mSevereColorInt = ContextCompat.getColor(context, R.color.C_DF3A5C);
        mTypeTextColorInt = ContextCompat.getColor(context, R.color.C_8385DC);
        mAreaTextColorInt = ContextCompat.getColor(context, R.color.C_FF6B71);
        mDividerColorInt = ContextCompat.getColor(context, R.color.C_E8E9F9);
        mNoRatingLevel = context.getString(R.string.no_rating);
        mMildLevel = context.getString(R.string.mild);
        mModerateLevel = context.getString(R.string.moderate);
        mSevereLevel = context.getString(R.string.severe);
        mTypes = context.getResources().getStringArray(R.array.face_skin_types);

        // All sizes are converted from dp to pixels once here and read by both onMeasure and
        // onDraw.
        mItemHeight = PlatformUtil.dip2px(42f);
        mLevelCircleRadius = PlatformUtil.dip2px(4f);
        mLevelCircleMargin = PlatformUtil.dip2px(8f);
        mLevelMargin = PlatformUtil.dip2px(16f);
        mAreaHeight = PlatformUtil.dip2px(36f);
        mRectF = new RectF();
        mPaint = new Paint();
        mRegionPaint = new Paint();
        mRegionPaint.setAntiAlias(true);
        mDashPathEffect = new DashPathEffect(new float[] {PlatformUtil.dip2px(2F), PlatformUtil.dip2px(3f)}, 0);
        mLineStrokeWidth = PlatformUtil.dip2px(1f);
        mCornerRadius = PlatformUtil.dip2px(16f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Returning here leaves even the rounded background undrawn.
        if (mAreaItems == null || mAreaItems.size() == 0) {
            return;
        }

        // 将skin type这一列也算在内
        int columnWidth = getWidth() / (mAreaItems.size() + 1);

        // step 1: 画背景与边框
        mPaint.reset();
        // reset() clears the typeface, text size and colour left from the previous frame, so the
        // background fill starts from defaults.
        mPaint.setAntiAlias(true);
        mPaint.setColor(mBgColorInt);
        // The same rounded rectangle is filled first and then stroked in the divider colour to
        // form the border.
        mRectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mLineStrokeWidth);
        mPaint.setColor(mDividerColorInt);
        canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mPaint);

        // step 2: 画虚线
        mPaint.setPathEffect(mDashPathEffect);
        // Runs mTypes.length + 1 times: one line under the header and one under each type row, the
        // last marking the top of the area-name strip. With 3 types and 42dp rows the lines sit at
        // 42, 84, 126 and 168dp.
        for (int i = 0; i <= mTypes.length; i++) {
            canvas.drawLine(0, mItemHeight * (i + 1), getWidth(), mItemHeight * (i + 1), mPaint);
        }
        // One vertical line at each area column's left edge, starting below the header so the
        // legend row stays open. With a 400px width and 3 areas, columnWidth is 400 / 4 = 100 and
        // the lines fall at x = 100, 200 and 300.
        for (int i = 0; i < mAreaItems.size(); i++) {
            canvas.drawLine(columnWidth * (i + 1), mItemHeight, columnWidth * (i + 1), getHeight(), mPaint);
        }

        // step 3: 画右上角评级
        // 文字大小
        mPaint.reset();
        // reset() also drops the dash effect and stroke style, so the legend text and dots below
        // are drawn filled.
        mPaint.setAntiAlias(true);
        mPaint.setTextSize(PlatformUtil.dip2px(12f));

        // x坐标从右往左计算
        float x = 0;
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Centres text vertically in the header row by adding half the text height, (descent -
        // ascent) / 2, to the row centre and subtracting the descent. With ascent -11, descent 3
        // and a 42px row, the baseline is 21 + 7 - 3 = 25.
        float baseLine =  mItemHeight / 2f + (fm.descent - fm.ascent) / 2f - fm.descent;
        // 重度
        mPaint.setColor(mSevereColorInt);
        // Legend entries are laid out right to left. Each text's right edge sits one mLevelMargin
        // left of the entry before it, and its dot is centred mLevelCircleMargin + radius left of
        // where the text starts.
        x = getWidth() - mLevelMargin - mPaint.measureText(mSevereLevel);
        float severeX = x - mLevelCircleMargin - mLevelCircleRadius;
        canvas.drawText(mSevereLevel, x, baseLine, mPaint);
        canvas.drawCircle(severeX, mItemHeight / 2f, mLevelCircleRadius, mPaint);
        // 中度
        mPaint.setColor(mModerateColorInt);
        // The moderate text ends mLevelMargin left of the severe dot's left edge, which is its
        // centre minus the radius.
        x = severeX - mLevelCircleRadius - mLevelMargin - mPaint.measureText(mModerateLevel);
        float moderateX = x - mLevelCircleMargin - mLevelCircleRadius;
        canvas.drawText(mModerateLevel, x, baseLine, mPaint);
        canvas.drawCircle(moderateX, mItemHeight / 2f, mLevelCircleRadius, mPaint);
        // 轻度
        mPaint.setColor(mMildColorInt);
        x = moderateX - mLevelCircleRadius - mLevelMargin - mPaint.measureText(mMildLevel);
        float mildX = x - mLevelCircleMargin - mLevelCircleRadius;
        canvas.drawText(mMildLevel, x, baseLine, mPaint);
        canvas.drawCircle(mildX, mItemHeight / 2f, mLevelCircleRadius, mPaint);
        // 暂无评级
        mPaint.setColor(mNoRatingColorInt);
        // The no-rating label keeps a fixed 28dp gap from the mild dot instead of mLevelMargin.
        x = mildX - mLevelCircleRadius - PlatformUtil.dip2px(28f) - mPaint.measureText(mNoRatingLevel);
        float noRatingX = x;
        canvas.drawText(mNoRatingLevel, x, baseLine, mPaint);
        canvas.drawCircle(noRatingX - mLevelCircleMargin - mLevelCircleRadius, mItemHeight / 2f, mLevelCircleRadius,mPaint);


        // step 4: 画模块名称
        mPaint.setTextSize(PlatformUtil.dip2px(14f));
        // Anti-aliasing stays on from step 3. The text size and bold typeface set here also carry
        // into step 5 for the area labels.
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPaint.setColor(mTypeTextColorInt);
        fm = mPaint.getFontMetrics();
        float typeTextBaseLine =  mItemHeight / 2f + (fm.descent - fm.ascent) / 2f - fm.descent;

        // 各类型名称
        for (int i = 0; i < mTypes.length; i++) {
            // Each name is centred horizontally in the first column and drawn in row i + 1, below
            // the header.
            x = columnWidth / 2f - mPaint.measureText(mTypes[i]) / 2f;
            canvas.drawText(mTypes[i], x, typeTextBaseLine + mItemHeight * (i + 1), mPaint);
        }

        // step 5: 画区域
        // 区域文字
        mPaint.setColor(mAreaTextColorInt);
        // 区域矩形左右留点边距
        float margin = PlatformUtil.dip2px(4f);
        float height = PlatformUtil.dip2px(10f);
        // With 42dp rows and a 10dp inset at top and bottom, the bar is 22dp tall; a radius of
        // half that height rounds its ends into a pill.
        float cornerRadius = (mItemHeight - height * 2) / 2f;
        fm = mPaint.getFontMetrics();
        // Baseline for the area names, centred vertically in the mAreaHeight strip that begins
        // below the last type row.
        float textBaseLine =  mItemHeight * (mTypes.length + 1) + mAreaHeight / 2f + (fm.descent - fm.ascent) / 2f - fm.descent;
        for (int i = 0; i < mAreaItems.size(); i++) {
            FaceReportAreaItem item = mAreaItems.get(i);
            String area = mAreaItems.get(i).getArea();
            if (!TextUtils.isEmpty(area)) {
                // The area name is centred in column i + 1, because column 0 holds the type names.
                x = columnWidth / 2f + columnWidth * (i + 1) - mPaint.measureText(area) / 2f;
                canvas.drawText(area, x, textBaseLine, mPaint);
            }

            // 画skin type对应区域
            String skinType = item.getType();
            // The bar spans its column less a 4dp margin on each side, e.g. 104 to 196 for i = 0
            // with 100px columns and a 4px margin.
            float left = columnWidth * (i + 1) + margin;
            float right = columnWidth * (i + 2) - margin;
            // Defaults to the first type row, so a type that matches no mTypes entry, null
            // included, leaves the bar there.
            float top = mItemHeight + height;
            float bottom = mItemHeight * 2 - height;
            for (int j = 0; j < mTypes.length; j++) {
                if (mTypes[j].equals(skinType)) {
                    // Type j is drawn in row j + 1, because row 0 is the header.
                    top = mItemHeight * (j + 1) + height;
                    bottom = mItemHeight * (j + 2) - height;
                    break;
                }
            }
            mRectF.set(left, top, right, bottom);
            // 取颜色的规则：类型为neutral时用暂无评级色，否则以level作为颜色判断条件
            String level = item.getLevel();
            // The neutral type always takes the no-rating colour, whatever its level. Other types
            // are coloured by comparing the level with the same string resources shown in the
            // legend.
            if(getContext().getString(R.string.neutral).equals(skinType)) {
                mRegionPaint.setColor(mNoRatingColorInt);
            } else if (getContext().getString(R.string.mild).equals(level)) {
                mRegionPaint.setColor(mMildColorInt);
            } else if (getContext().getString(R.string.moderate).equals(level)) {
                mRegionPaint.setColor(mModerateColorInt);
            } else if (getContext().getString(R.string.severe).equals(level)) {
                mRegionPaint.setColor(mSevereColorInt);
            } else {
                // 不在评级值中的，都显示暂无评级色
                mRegionPaint.setColor(mNoRatingColorInt);
            }

            canvas.drawRoundRect(mRectF, cornerRadius, cornerRadius, mRegionPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setMeasuredDimension below overwrites the dimensions super.onMeasure records.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without an exact width, each column, the type-name column included, gets 56dp, e.g. 4
        // areas give 5 × 56 = 280dp. With no items yet, the spec size is used as it is.
        if (widthSpecMode != MeasureSpec.EXACTLY && mAreaItems != null) {
            int itemSize = PlatformUtil.dip2px(56f);
            widthSpecSize = itemSize * (mAreaItems.size() + 1);
        }

        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            // The header row, plus one row per type, plus the area strip, e.g. 3 types give 4 × 42
            // + 36 = 204dp.
            heightSpecSize = mItemHeight * (mTypes.length + 1) + mAreaHeight;
        }

        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    /**
     * 设置区域分布数据
     * @param items
     */
    public void setSkinTypeAreaItems(List<FaceReportAreaItem> items) {
        // 移除空区域
        if (items != null) {
            // Filtering removes entries from the caller's own list through its iterator, so the
            // list passed in must support removal.
            Iterator<FaceReportAreaItem> itemIterator = items.iterator();
            while (itemIterator.hasNext()) {
                FaceReportAreaItem item = itemIterator.next();
                if (item == null || TextUtils.isEmpty(item.getArea())) {
                    itemIterator.remove();
                }
            }
        }

        // The list is kept by reference, not copied, so later changes the caller makes to it show
        // on the next draw.
        mAreaItems = items;

        invalidate();
    }
}

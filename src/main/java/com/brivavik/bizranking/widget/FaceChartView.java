/*
 * Draws a seven-axis radar chart: four nested heptagons as a grid, spokes from the centre to each
 * outer vertex with a name and a score placed beside it, and a filled polygon whose vertices sit
 * at score/100 of the outer radius. setFaceReport fills mScores by vertex index 0 to 6 and
 * requests a redraw. onDraw reads names from the face_score_tags array by the same index.
 * onSizeChanged sets the centre that onDraw relies on, and onMeasure sizes the view to fit the
 * chart and the side labels.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.utils.PlatformUtil;

public class FaceChartView extends View {

    /**
     * mPaint is shared by the grid, spokes, score outline, fill and points, so each section of
     * onDraw sets its own style, width and colour before drawing.
     */
    private Paint mPaint, mNamePaint, mScorePaint;
    private Path mPath;
    private int mSideColorInt, mRegionSideColorInt, mRegionContentColorInt;
    private int mLayerCount, mPolygonCount;
    private double mCenterAngle;
    private int mCenterRadius;
    private int mCenterX, mCenterY;
    private int mPointOuterRadius, mPointInnerRadius;
    private Paint.FontMetrics mNameFm, mScoreFm;
    private int mTextMargin;
    /**
     * Keyed by vertex index; a missing key reads as 0, so before setFaceReport every label shows
     * "0" and the score polygon collapses to the centre point.
     */
    private SparseIntArray mScores;
    /**
     * Indexed 0 to 6 by onDraw and at 2 and 5 by onMeasure, so the resource array needs at least
     * mPolygonCount entries.
     */
    private String[] mNames;

    public FaceChartView(Context context) {
        this(context, null);
    }

    public FaceChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context mContext) {
        // 每个图形的边框、填充色画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // 每个图形的路径
        mPath = new Path();

        // 得分、文案字体画笔
        @ColorInt int mTextColorInt = ContextCompat.getColor(mContext, R.color.C_FF6B71);

        mNamePaint = new Paint();
        mNamePaint.setAntiAlias(true);
        mNamePaint.setColor(mTextColorInt);
        mNamePaint.setTextSize(PlatformUtil.dip2px(14));

        mScorePaint = new Paint();
        mScorePaint.setAntiAlias(true);
        mScorePaint.setColor(mTextColorInt);
        mScorePaint.setTextSize(PlatformUtil.dip2px(17));

        // 背景多边形数量
        mLayerCount = 4;
        // 多边形边数
        mPolygonCount = 7;
        // 相邻两个顶点与中心的夹角
        mCenterAngle = Math.PI * 2 / mPolygonCount;
        // 多边形最外圈的半径
        mCenterRadius = PlatformUtil.dip2px(90);

        mSideColorInt = ContextCompat.getColor(mContext, R.color.C_F55677_a20);
        mRegionSideColorInt = ContextCompat.getColor(mContext, R.color.C_FF6B71);
        mRegionContentColorInt = ContextCompat.getColor(mContext, R.color.C_F55677_a10);

        mPointOuterRadius = PlatformUtil.dip2px(8);
        mPointInnerRadius = PlatformUtil.dip2px(4);

        mTextMargin = PlatformUtil.dip2px(2);

        mScoreFm = mScorePaint.getFontMetrics();
        mNameFm = mNamePaint.getFontMetrics();

        // 顶点位置文案
        mNames = mContext.getResources().getStringArray(R.array.face_score_tags);

        mScores = new SparseIntArray();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        //region 背景多边形
        // 设置路径边框属性
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mSideColorInt);

        // Integer division: with a 270 px radius each ring adds 67 px, so the rings are 67, 134,
        // 201 and 268 px and the outer ring falls slightly inside mCenterRadius.
        int deltaRadius = mCenterRadius / mLayerCount;
        for (int currentLayer = 1; currentLayer <= mLayerCount; currentLayer++) {
            int currentRadius = deltaRadius * currentLayer;

            // 路径和座标点
            mPath.reset();
            for (int i = 0; i < mPolygonCount; i++) {
                // Vertex i lies at angle i·2π/7 measured clockwise from straight up: adding sin to
                // x and subtracting cos from y puts i = 0 at (cx, cy − r), with each later vertex
                // about 51.4° further round.
                float x = (float) (mCenterX + Math.sin(mCenterAngle * i) * currentRadius);
                float y = (float) (mCenterY - Math.cos(mCenterAngle * i) * currentRadius);
                if (i == 0) {
                    mPath.moveTo(x, y);
                } else {
                    mPath.lineTo(x, y);
                }
            }
            mPath.close();

            // 画一个完整的多边形
            canvas.drawPath(mPath, mPaint);
        }
        //endregion

        //region 文案和多边形顶点的连接线
        for (int i = 0; i < mPolygonCount; i++) {
            float apexX = (float) (mCenterX + Math.sin(mCenterAngle * i) * mCenterRadius);
            float apexY = (float) (mCenterY - Math.cos(mCenterAngle * i) * mCenterRadius);

            canvas.drawLine(mCenterX, mCenterY, apexX, apexY, mPaint);

            // 分数
            String mScoreText = String.valueOf(mScores.get(i));
            float mScoreTextWidth;
            if (!TextUtils.isEmpty(mScoreText)) {
                mScoreTextWidth = mScorePaint.measureText(mScoreText);
            } else {
                mScoreTextWidth = 0;
            }

            // 文案
            float mNameTextWidth;
            if (!TextUtils.isEmpty(mNames[i])) {
                mNameTextWidth = mNamePaint.measureText(mNames[i]);
            } else {
                mNameTextWidth = 0;
            }

            // 连接点文案和分数
            float baseLine;
            // Each vertex gets its own label offsets, so the text grows away from the chart.
            // Vertex 0 at the top has its name centred above the apex, with its descent 4 dp
            // clear, and the score stacked above it. Adding the negative ascent lifts the score
            // baseline to the top of the name, less the margin and the score's descent.
            if (i == 0) {
                baseLine = apexY - PlatformUtil.dip2px(4) - mNameFm.descent;
                canvas.drawText(mNames[i], apexX - mNameTextWidth / 2, baseLine, mNamePaint);
                canvas.drawText(mScoreText, apexX - mScoreTextWidth / 2, baseLine + mNameFm.ascent - mTextMargin - mScoreFm.descent, mScorePaint);
            } else if (i == 1) {
                baseLine = apexY - PlatformUtil.dip2px(5) - mNameFm.descent;
                canvas.drawText(mNames[i], apexX, baseLine, mNamePaint);
                canvas.drawText(mScoreText, apexX + mNameTextWidth / 2 - mScoreTextWidth / 2, baseLine + mNameFm.ascent - mTextMargin - mScoreFm.descent, mScorePaint);
            } else if (i == 2) {
                float nameTextStartX = apexX + PlatformUtil.dip2px(3);
                canvas.drawText(mNames[i], nameTextStartX, apexY + PlatformUtil.dip2px(2) - mNameFm.ascent, mNamePaint); // 2dp
                canvas.drawText(mScoreText, nameTextStartX + mNameTextWidth / 2 - mScoreTextWidth / 2, apexY - mScoreFm.descent, mScorePaint);
            } else if (i == 3) {
                float scoreTextStartX = apexX + PlatformUtil.dip2px(7);
                baseLine = apexY + PlatformUtil.dip2px(2) - mScoreFm.ascent; //2dp
                canvas.drawText(mScoreText, scoreTextStartX, baseLine, mScorePaint);
                canvas.drawText(mNames[i], scoreTextStartX + mScoreTextWidth / 2 - mNameTextWidth / 2, baseLine + mScoreFm.descent + mTextMargin - mNameFm.ascent, mNamePaint); // 2dp
            } else if (i == 4) {
                float scoreTextStartX = apexX - PlatformUtil.dip2px(7) - mScoreTextWidth;
                baseLine = apexY + PlatformUtil.dip2px(2) - mScoreFm.ascent;//2dp
                canvas.drawText(mScoreText, scoreTextStartX, baseLine, mScorePaint);
                canvas.drawText(mNames[i], scoreTextStartX + mScoreTextWidth / 2 - mNameTextWidth / 2, baseLine + mScoreFm.descent + mTextMargin - mNameFm.ascent, mNamePaint); // 2dp
            } else if (i == 5) {
                float nameTextStartX = apexX - PlatformUtil.dip2px(2) - mNameTextWidth;
                canvas.drawText(mNames[i], nameTextStartX, apexY + PlatformUtil.dip2px(2) - mNameFm.ascent, mNamePaint); // 2dp
                canvas.drawText(mScoreText, nameTextStartX + mNameTextWidth / 2 - mScoreTextWidth / 2, apexY - mScoreFm.descent, mScorePaint);
            } else if (i == 6) {
                float nameTextStartX = apexX - PlatformUtil.dip2px(9) - mNameTextWidth;
                baseLine = apexY - PlatformUtil.dip2px(5) - mNameFm.descent;
                canvas.drawText(mNames[i], nameTextStartX, baseLine, mNamePaint);
                canvas.drawText(mScoreText, nameTextStartX + mNameTextWidth / 2 - mScoreTextWidth / 2, baseLine + mNameFm.ascent - mTextMargin - mScoreFm.descent, mScorePaint);
            }
        }
        //endregion

        //region 得分区域
        // 得分区域
        mPath.reset();
        for (int i = 0; i < mPolygonCount; i++) {
            // The score is a percentage of the outer radius: 50 puts the vertex halfway along its
            // spoke. Values over 100 land outside the grid.
            float scalar = mScores.get(i) / 100f;
            float scoreX = (float) (mCenterX + Math.sin(mCenterAngle * i) * mCenterRadius * scalar);
            float scoreY = (float) (mCenterY - Math.cos(mCenterAngle * i) * mCenterRadius * scalar);

            if (i == 0) {
                mPath.moveTo(scoreX, scoreY);
            } else {
                mPath.lineTo(scoreX, scoreY);
            }
        }
        mPath.close();

        // 得分区域边框
        mPaint.setStrokeWidth(PlatformUtil.dip2px(2));
        mPaint.setColor(mRegionSideColorInt);
        canvas.drawPath(mPath, mPaint);

        // 得分区域内容
        mPaint.setStrokeWidth(0);
        mPaint.setColor(mRegionContentColorInt);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mPath, mPaint);

        // 得分区域顶点
        for (int i = 0; i < mPolygonCount; i++) {
            float scalar = mScores.get(i) / 100f;
            float scoreX = (float) (mCenterX + Math.sin(mCenterAngle * i) * mCenterRadius * scalar);
            float scoreY = (float) (mCenterY - Math.cos(mCenterAngle * i) * mCenterRadius * scalar);

            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(scoreX, scoreY, mPointOuterRadius, mPaint);

            mPaint.setColor(mRegionSideColorInt);
            canvas.drawCircle(scoreX, scoreY, mPointInnerRadius, mPaint);
        }
        //endregion
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // For AT_MOST and UNSPECIFIED modes the computed size replaces the spec size even when it
        // is larger. The width adds room on both sides for the wider of the two horizontal labels
        // at vertices 2 and 5.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            width = (int) (mCenterRadius * 2 + PlatformUtil.dip2px(5) + Math.max(mNamePaint.measureText(mNames[2]), mNamePaint.measureText(mNames[5])) * 2);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // One name line, one score line and the margin between them, matching the stacked
            // labels above vertex 0. That allowance is doubled with the radius so the chart stays
            // centred.
            float textHeight = mScoreFm.descent - mScoreFm.ascent + mNameFm.descent - mNameFm.ascent + mTextMargin;
            height = (int) ((mCenterRadius + textHeight + PlatformUtil.dip2px(2)) * 2);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // onDraw measures everything from this centre, so it stays at 0,0 until the first layout
        // reports a size.
        mCenterX = w / 2;
        mCenterY = h / 2;
    }

    public void setFaceReport(FaceReport faceReport) {
        // A null report leaves the previous scores in place and skips the redraw.
        if (faceReport == null) return;
        mScores.put(0, faceReport.getSkinType() == null ? 0 : faceReport.getSkinType().getScore());
        mScores.put(1, faceReport.getSensitive() == null ? 0 : faceReport.getSensitive().getScore());
        mScores.put(2, faceReport.getColor() == null ? 0 : faceReport.getColor().getScore());
        // Index 3 averages two scores with integer division: 71 and 80 give 75, and a missing one
        // counts as 0, so 80 alone gives 40.
        mScores.put(3, ((faceReport.getBlackhead() == null ? 0 : faceReport.getBlackhead().getScore()) + (faceReport.getPore() == null ? 0 : faceReport.getPore().getScore())) / 2);
        mScores.put(4, faceReport.getMoisture() == null ? 0 : faceReport.getMoisture().getScore());
        mScores.put(5, faceReport.getDarkCircle() == null ? 0 : faceReport.getDarkCircle().getScore());
        mScores.put(6, faceReport.getRoughness() == null ? 0 : faceReport.getRoughness().getScore());

        invalidate();
    }
}

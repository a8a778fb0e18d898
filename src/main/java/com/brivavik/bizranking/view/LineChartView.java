/*
 * Draws a line chart of integer scores with wide x spacing. setData stores parallel lists of x
 * labels and scores. onMeasure sizes the width from the point count, and onLayout splits the
 * usable height into dividerCount grid cells. onDraw then draws the grid lines, labels, dashed
 * drop lines, the polyline, the point markers and the score bubbles. Scores map to height in two
 * pieces: 0 to 60 fill the bottom cell and 60 to 100 fill the remaining cells. This mapping is
 * repeated in four loops in onDraw, and all four must stay identical. setData must run before the
 * first draw, because onDraw reads both lists without a null check.
 */
package com.brivavik.bizranking.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class LineChartView extends View {
    private Path polylinePath;
    private List<String> mXAxis;
    private List<Integer> mYAxis;
    private TextPaint axisTextPaint;
    private TextPaint scorePaint;
    private Paint axisPaint;
    private Paint dashPaint;
    private Paint linePaint;
    private Paint outerCirclePaint;
    private Paint innerCirclePaint;
    private Bitmap scoreIcon;
    private Paint bitmapPaint;

    /**
     * Pixel gap kept below the baseline for the x labels; the baseline of every score is mHeight -
     * bottomInterval, while topInterval is the space reserved above the top grid line.
     */
    private int bottomInterval;
    private int topInterval;
    /**
     * axisFontColor, axisLineColor, dashLineColor, lineColor and scoreFontColor hold color
     * resource ids, not colors; init turns them into colors with ContextCompat.getColor.
     */
    private int axisFontColor;
    private int axisLineColor;
    private int dashLineColor;
    private float axisFontSize;
    private int scoreFontColor;
    private int scoreTextSize;
    private int lineColor;
    private int innerCircleRadius;
    private int outerCircleRadius;
    private int mHeight;
    private int mWidth;
    private int yInterval;//每一格Y坐标的高度

    private int xInterval;//自定义宽度
    private int leftPadding;//左侧留白 宽度
    private int rightPadding;//右侧留白 宽度
    private int dividerCount;//格数（Y坐标的格数）

    private Context mContext;


    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The index loop visits only attributes that actually have a value, so a field whose
        // attribute is absent keeps its Java default of zero rather than the fallback passed to
        // the getter.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,R.styleable.LineChartView,defStyleAttr,0);
        int count = typedArray.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.LineChartView_topInterval:
                    topInterval = typedArray.getDimensionPixelSize(attr, PlatformUtil.dip2px(40));
                    break;
                case R.styleable.LineChartView_bottomInterval:
                    bottomInterval = typedArray.getDimensionPixelSize(attr, PlatformUtil.dip2px(30));
                    break;
                case R.styleable.LineChartView_axisFontColor:
                    axisFontColor = typedArray.getResourceId(attr, R.color.C_FF6B71);
                    break;
                case R.styleable.LineChartView_axisLineColor:
                    axisLineColor = typedArray.getResourceId(attr, R.color.C_FF6B71_a10);
                    break;
                case R.styleable.LineChartView_dashLineColor:
                    dashLineColor = typedArray.getResourceId(attr, R.color.C_FF6B71_a50);
                    break;
                case R.styleable.LineChartView_axisFontSize:
                    axisFontSize = typedArray.getDimensionPixelSize(attr, PlatformUtil.dip2px(16));
                    break;
                case R.styleable.LineChartView_xInterval:
                    xInterval = typedArray.getDimensionPixelSize(attr, PlatformUtil.dip2px(68));
                    break;
                case R.styleable.LineChartView_leftPadding:
                    leftPadding = typedArray.getDimensionPixelOffset(attr, 32);
                    break;
                case R.styleable.LineChartView_rightPadding:
                    rightPadding = typedArray.getDimensionPixelOffset(attr, 32);
                    break;
                case R.styleable.LineChartView_dividerCount:
                    dividerCount = typedArray.getInt(attr, 5);
                    break;
                case R.styleable.LineChartView_lineColor:
                    lineColor = typedArray.getResourceId(attr, R.color.black);
                    break;
                case R.styleable.LineChartView_scoreFontColor:
                    scoreFontColor = typedArray.getResourceId(attr, R.color.C_FFE38E);
                    break;
                case R.styleable.LineChartView_scoreTextSize:
                    scoreTextSize = typedArray.getDimensionPixelSize(attr, PlatformUtil.dip2px(15));
                    break;
            }
        }
        typedArray.recycle();
        // init must come after the attribute loop because it builds the paints from the sizes and
        // color ids just read.
        init(context);
    }

    private void init(Context context) {
        axisPaint = new Paint();
        axisPaint.setTextSize(axisFontSize);
        axisPaint.setColor(ContextCompat.getColor(context, axisLineColor));
        axisPaint.setStrokeWidth(PlatformUtil.dip2px(1));

        dashPaint = new Paint();
        dashPaint.setColor(ContextCompat.getColor(context, dashLineColor));
        dashPaint.setStrokeWidth(PlatformUtil.dip2px(1));
        dashPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 4dp drawn then 4dp gap, starting at phase 0.
        PathEffect pathEffect = new DashPathEffect(new float[]{PlatformUtil.dip2px(4), PlatformUtil.dip2px(4)}, 0);
        dashPaint.setPathEffect(pathEffect);

        axisTextPaint = new TextPaint();
        axisTextPaint.setTextSize(axisFontSize);
        axisTextPaint.setColor(ContextCompat.getColor(context, axisFontColor));
        axisTextPaint.setFakeBoldText(true);

        polylinePath = new Path();
        linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(context, lineColor));
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(PlatformUtil.dip2px(2));

        outerCirclePaint = new Paint();
        outerCirclePaint.setStyle(Paint.Style.FILL);
        outerCirclePaint.setAntiAlias(true);
        outerCirclePaint.setColor(ContextCompat.getColor(context, R.color.white));

        innerCirclePaint = new Paint();
        innerCircleRadius = PlatformUtil.dip2px(6);
        outerCircleRadius = PlatformUtil.dip2px(8);

        // Bubble image drawn behind every score; its width and height also position the score
        // text.
        scoreIcon = BitmapFactory.decodeResource(getResources(), R.drawable.mine_faceanalyze_tag_purple);
        bitmapPaint = new Paint();

        // 分数文字的画笔
        scorePaint = new TextPaint();
        scorePaint.setTextSize(scoreTextSize);
        scorePaint.setColor(ContextCompat.getColor(context, scoreFontColor));
        scorePaint.setFakeBoldText(true);

    }

    public void deleteData(int position) {
        // position counts from the end of the lists: with 5 items, position 0 removes index 4 and
        // position 4 removes index 0. Both lists must be mutable, and the same index is removed
        // from each.
        int index = mXAxis.size() - 1 - position;
        mXAxis.remove(index);
        mYAxis.remove(index);
        // requestLayout makes onMeasure recompute the width for one fewer point before the redraw.
        requestLayout();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With no data nothing is drawn, not even the grid.
        if (mXAxis.size() == 0 || mYAxis.size() == 0) {
            return;
        }

        //设置数据源 和数组长度应该一致(把x，y轴上数据相比较少的一个轴做为基准，调整另一个轴，处理数据)
        if (mXAxis.size() != mYAxis.size()) {
            int number = Math.min(mXAxis.size(), mYAxis.size());
            // subList returns views of the caller's lists, so the trimmed lists stay backed by
            // them and later removals reach them too.
            mXAxis = mXAxis.subList(0, number);
            mYAxis = mYAxis.subList(0, number);
        }

        // dividerCount + 1 horizontal lines spaced yInterval apart, from the baseline up to the
        // top grid line, each spanning the full measured width.
        for (int i = 0; i <= dividerCount; i++) {
            canvas.drawLine(0, mHeight - bottomInterval - i * yInterval, mWidth, mHeight - bottomInterval - yInterval * i, axisPaint);
        }

        //绘制X轴刻度value
        float x;
        float y;
        for (int i = 0; i < mXAxis.size(); i++) {
            // Half the label width, measured with axisPaint, which has the same text size as
            // axisTextPaint; subtracting it centres the label under its point.
            float textWidth = axisPaint.measureText(mXAxis.get(i)) / 2;
            x = xInterval * i + leftPadding - textWidth;
            // Labels sit 16dp above the bottom edge, inside the bottomInterval gap.
            canvas.drawText(mXAxis.get(i), x, mHeight - PlatformUtil.dip2px(16), axisTextPaint);

            //绘制虚线
            float startX = xInterval * i + leftPadding;
            //画两个部分，60分以上和60分以下
            if (mYAxis.get(i) <= 60) {
                // Scores up to 60 share the bottom cell: with yInterval 66, a score of 30 sits 66
                // * 30 / 60 = 33 px above the baseline.
                float startY = mHeight - bottomInterval - (yInterval * mYAxis.get(i) / 60f);
                Path pathLine = new Path();
                pathLine.moveTo(startX, mHeight - bottomInterval);
                pathLine.lineTo(startX, startY);
                canvas.drawPath(pathLine, dashPaint);
            } else {
                // Scores above 60 start one cell up and spread 60..100 over the other dividerCount
                // - 1 cells: with dividerCount 5 and yInterval 66, a score of 80 sits 66 + 66 * 4
                // * 20 / 40 = 198 px above the baseline, and 100 reaches the top line at 330 px.
                float startY = mHeight - bottomInterval - yInterval - (yInterval * (dividerCount - 1) * (mYAxis.get(i) - 60) / 40f);
                Path pathLine = new Path();
                pathLine.moveTo(startX, mHeight - bottomInterval);
                pathLine.lineTo(startX, startY);
                canvas.drawPath(pathLine, dashPaint);
            }
        }

        for (int i = 0; i < mYAxis.size(); i++) {
            //画两个部分，60分以上和60分以下
            if (mYAxis.get(i) <= 60) {
                // x is used only for the first point; later points compute their x from the index.
                x = leftPadding;
                y = (mHeight - bottomInterval) - (yInterval * mYAxis.get(i) / 60f);

                if (i == 0) {
                    // The first point starts the path and each later point adds a straight
                    // segment, so the line follows list order.
                    polylinePath.moveTo(x, y);
                } else {
                    polylinePath.lineTo(leftPadding + xInterval * i, y);
                }
            } else {
                x = leftPadding;
                y = mHeight - bottomInterval - yInterval - (yInterval * (dividerCount - 1) * (mYAxis.get(i) - 60) / 40f);

                if (i == 0) {
                    polylinePath.moveTo(x, y);
                } else {
                    polylinePath.lineTo(leftPadding + xInterval * i, y);
                }
            }
        }

        canvas.drawPath(polylinePath, linePaint);
        // polylinePath is a field reused by every draw; without this reset each redraw would
        // append to the previous frame's path.
        polylinePath.reset();

        //绘制点
        for (int i = 0; i < mYAxis.size(); i++) {
            //画两个部分，60分以上和60分以下
            if (mYAxis.get(i) <= 60) {
                y = (mHeight - bottomInterval) - (yInterval * mYAxis.get(i) / 60f);
            } else {
                y = mHeight - bottomInterval - yInterval - (yInterval * (dividerCount - 1) * (mYAxis.get(i) - 60) / 40f);
            }
            // The white outer disc goes first and the smaller gradient disc on top, leaving a
            // white ring of 8dp minus 6dp radius.
            canvas.drawCircle(leftPadding + xInterval * i, y, outerCircleRadius, outerCirclePaint);

            // A new gradient is built for each point because its coordinates are tied to that
            // point's centre, running from the disc's top centre toward its lower right.
            Shader gradient = new LinearGradient(leftPadding + xInterval * i,
                    y - innerCircleRadius,
                    leftPadding + xInterval * i + innerCircleRadius * 2,
                    y + innerCircleRadius,
                    new int[]{ContextCompat.getColor(mContext,R.color.C_A9A9F2),
                              ContextCompat.getColor(mContext,R.color.C_8385DC)}, null, Shader.TileMode.CLAMP);
            innerCirclePaint.setShader(gradient);
            canvas.drawCircle(leftPadding + xInterval * i, y, innerCircleRadius, innerCirclePaint);
        }

        //绘制分数
        float textHeight = scorePaint.getFontMetrics().descent - scorePaint.getFontMetrics().ascent;
        for (int i = 0; i < mYAxis.size(); i++) {
            if (mYAxis.get(i) <= 60) {
                y = (mHeight - bottomInterval) - (yInterval * mYAxis.get(i) / 60f);
            } else {
                y = mHeight - bottomInterval - yInterval - (yInterval * (dividerCount - 1) * (mYAxis.get(i) - 60) / 40f);
            }

            // 绘制分数气泡背景
            canvas.drawBitmap(scoreIcon, leftPadding + xInterval * i - scoreIcon.getWidth() / 2f, y - scoreIcon.getHeight() - PlatformUtil.dip2px(10), bitmapPaint);
            // 绘制分数
            canvas.drawText(String.valueOf(mYAxis.get(i)), leftPadding + xInterval * i - scorePaint.measureText(String.valueOf(mYAxis.get(i))) / 2f, y - scoreIcon.getHeight() - PlatformUtil.dip2px(10) + textHeight, scorePaint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cell height is the usable height divided by dividerCount, in whole pixels: a 400 px view
        // with bottom 30 and top 40 gives (400 - 30 - 40) / 5 = 66.
        yInterval = (getHeight() - bottomInterval - topInterval) / dividerCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is taken from the spec size, whatever the spec mode.
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mXAxis == null) {
            return;
        }

        // Width is the larger of the content width and the first screen display metric less 96dp:
        // 7 points with xInterval 68 and paddings of 32 give 68 * 6 + 64 = 472 px. Math.min keeps
        // mismatched list lengths from widening it.
        mWidth = Math.max(xInterval * (Math.min(mXAxis.size(), mYAxis.size()) - 1) + leftPadding + rightPadding,
                PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(96));

        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Keeps references to the given lists, not copies; deleteData removes entries from them in
     * place.
     */
    public void setData(List<String> mXAxis, List<Integer> mYAxis) {
        this.mXAxis = mXAxis;
        this.mYAxis = mYAxis;
        // requestLayout re-runs onMeasure for the new point count, and postInvalidate schedules
        // the redraw from any thread.
        requestLayout();
        postInvalidate();
    }
}

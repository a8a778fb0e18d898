/*
 * Lays out its children in rows that fill from the right edge toward the left, each child
 * overlapping its neighbour by scaleWidth pixels, and wraps when the next child no longer fits.
 * onMeasure sums row widths with the same overlap to find the row breaks, and stops counting after
 * maxLinesCount rows, so a wrap-content height covers at most that many rows. onLayout then places
 * each visible child by walking the remaining width down from the right. The three settings come
 * from XML attributes or fixed defaults. Children must carry MarginLayoutParams, which the
 * generateLayoutParams overrides supply.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.utils.PlatformUtil;

public class RewardImageViewGroup extends ViewGroup {

    /**
     * Pixels by which adjacent children overlap horizontally.
     */
    private int scaleWidth = 0;
    // 最大行数
    private int maxLinesCount = 0;
    // 行间距
    private int lineSpacing = 0;

    /**
     * Views built in code take the defaults: 12dp overlap, 2 rows and 12dp line spacing.
     */
    public RewardImageViewGroup(Context context) {
        super(context);
        getAttributeSet(context, null);
    }

    /**
     * In the layout editor this returns at once, leaving overlap, row limit and spacing at 0.
     */
    private void getAttributeSet(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RewardImageViewGroup);
            try {
                // 相邻子视图的重叠宽度
                scaleWidth = ta.getDimensionPixelSize(R.styleable.RewardImageViewGroup_scaleWidth, PlatformUtil.dip2px(12.0F));
                // 最大行数
                maxLinesCount = ta.getInteger(R.styleable.RewardImageViewGroup_maxLinesCount, 2);
                // 行间距
                lineSpacing = ta.getDimensionPixelSize(R.styleable.RewardImageViewGroup_lineSpacing, PlatformUtil.dip2px(12.0F));
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                ta.recycle();
            }
        } else {
            scaleWidth = PlatformUtil.dip2px(12.0F);
            maxLinesCount = 2;
            lineSpacing = PlatformUtil.dip2px(12.0F);
        }
    }

    /**
     * Margin params are needed because measure and layout cast every child's params to
     * MarginLayoutParams.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // x holds how far from the left content edge the next child in the row may end. It starts
        // at the full content width, which is the right edge.
        int maxWidth = getWidth() - getPaddingRight() - getPaddingLeft();
        int x = maxWidth;
        int y = getPaddingTop();
        int lineHeight = 0;
        int columnIndex = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            MarginLayoutParams mlp = (MarginLayoutParams) lp;
            int childWidth = child.getMeasuredWidth() + mlp.leftMargin + mlp.rightMargin;
            int childHeight = child.getMeasuredHeight() + mlp.topMargin + mlp.bottomMargin;

            // When the child is wider than the space left, the row ends. x returns to the right
            // edge, and y drops by the tallest child of that row plus lineSpacing.
            if (childWidth > x) {
                x = maxWidth;
                y += lineHeight + lineSpacing;
                lineHeight = 0;
                columnIndex = 0;
            }
            // The child's right edge sits at x and its left edge childWidth before it, with the
            // margins taken inside that span.
            child.layout(getPaddingLeft() + x - childWidth + mlp.leftMargin, mlp.topMargin + y, getPaddingLeft() + x - mlp.rightMargin, mlp.topMargin + y + child.getMeasuredHeight());
            // overlap the next child by scaleWidth
            if (columnIndex != childCount - 1) {
                // Moving x left by the width minus scaleWidth makes the next child overlap this
                // one. With a 300px content width, 60px children and a 12px overlap, the first
                // child spans 240–300 and the second spans 192–252.
                x -= childWidth - scaleWidth;
            } else {
                x -= childWidth;
            }
            // Row height is the tallest child in the row, including vertical margins.
            lineHeight = Math.max(lineHeight, childHeight);
            columnIndex++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int mLineWidth = 0;
        int mLineCount = 1;
        int mLineHeight = 0;
        int mTotalHeight = 0;
        int mTotalWidth = 0;

        int columnIndex = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);

            // A gone last child still closes the open row, so that row's height and width are
            // counted.
            if (child.getVisibility() == GONE) {
                if (i == childCount - 1) {
                    mTotalHeight += mLineHeight;
                    mTotalWidth = Math.max(mTotalWidth, mLineWidth);
                }
                continue;
            }

            // 测量里面child的大小，内部包含了margin
            measureChildWithMargins(child, widthMeasureSpec, 0,
                    heightMeasureSpec, 0);

            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();

            int childWidth = child.getMeasuredWidth() + lp.leftMargin
                    + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin
                    + lp.bottomMargin;

            // Adds the child to the row width, minus the overlap when it is not the row's first,
            // and wraps if the result passes the content width. With 300px, 60px children and a
            // 12px overlap, six children fit exactly (60 + 5 × 48 = 300) and the seventh wraps.
            if (mLineWidth + childWidth - (columnIndex > 0 ? scaleWidth : 0) > sizeWidth - getPaddingLeft() - getPaddingRight()) {
                // 换行
                mTotalHeight += mLineHeight + lineSpacing;
                mLineHeight = childHeight;
                mTotalWidth = Math.max(mTotalWidth, mLineWidth);
                mLineWidth = childWidth;
                ++mLineCount;
                columnIndex = 0;
                // With maxLinesCount 2, the third row triggers this. The spacing just added is
                // taken back and the loop stops, so the total is row 1 + spacing + row 2 and later
                // children add no height.
                if (mLineCount > maxLinesCount) {
                    mTotalHeight -= lineSpacing;
                    break;
                }
            } else {
                if (mLineCount > maxLinesCount) {
                    // 如果超过最大行数，则立即跳出循环
                    mTotalHeight -= lineSpacing;
                    break;
                }
                // 未换行
                mLineHeight = Math.max(childHeight, mLineHeight);
                // overlap with the previous child by scaleWidth
                if (columnIndex > 0) {
                    mLineWidth += childWidth - scaleWidth;
                } else {
                    mLineWidth += childWidth;
                }
            }

            // 如果是最后一个
            if (i == childCount - 1) {
                mTotalWidth = Math.max(mLineWidth, mTotalWidth);
                mTotalHeight += mLineHeight;
            }
            ++columnIndex;
        }
        // Outside EXACTLY mode the group takes the measured content size plus padding.
        if (modeWidth != MeasureSpec.EXACTLY) {
            sizeWidth = mTotalWidth + getPaddingLeft() + getPaddingRight();
        }
        if (modeHeight != MeasureSpec.EXACTLY) {
            sizeHeight = mTotalHeight + getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(sizeWidth, sizeHeight);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * XML-inflated views read overlap, row limit and spacing from attributes, falling back to the
     * same defaults.
     */
    public RewardImageViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttributeSet(context, attrs);
    }

    public RewardImageViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttributeSet(context, attrs);
    }

}

/*
 * Animates a point along a cubic Bézier curve whose two control points are fixed at construction
 * from the start and end points. evaluate then blends the animator's start and end values with
 * those control points for each fraction t.
 */
package com.brivavik.bizranking.utils;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator<PointF> {

    private PointF controlPoint1, controlPoint2;

    public BezierEvaluator(PointF startPoint, PointF endPoint) {
        // The first control point sits halfway between the ends in x and 50dp above the start, and
        // the second sits at the end's x and 100dp above the vertical midpoint, which bows the
        // path upward.
        controlPoint1 = new PointF((startPoint.x + endPoint.x) / 2, startPoint.y - PlatformUtil.dip2px(50.0F));
        controlPoint2 = new PointF(endPoint.x, (startPoint.y + endPoint.y) / 2 - PlatformUtil.dip2px(100.0F));
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        float oneMinusTime = 1 - t;
        // These are the cubic Bernstein weights, which always sum to 1. At t = 0.5 they are 0.125,
        // 0.375, 0.375 and 0.125.
        float coefficient1 = oneMinusTime * oneMinusTime * oneMinusTime;
        float coefficient2 = 3 * t * oneMinusTime * oneMinusTime;
        float coefficient3 = 3 * t * t * oneMinusTime;
        float coefficient4 = t * t * t;
        // The results are truncated to int, so positions move in whole pixels and fractions are
        // dropped rather than rounded.
        int x = (int) (coefficient1 * startValue.x + coefficient2 * controlPoint1.x + coefficient3 * controlPoint2.x + coefficient4
                * endValue.x);
        int y = (int) (coefficient1 * startValue.y + coefficient2 * controlPoint1.y + coefficient3 * controlPoint2.y + coefficient4
                * endValue.y);
        return new PointF(x, y);
    }
}

/*
 * Singleton raw Comparator that casts both arguments to ComparisonPlatformGoodsItemView and
 * delegates, so any other element type throws ClassCastException.
 */
package com.brivavik.bizranking.dialog;

import com.brivavik.bizranking.network.bean.ComparisonPlatformGoodsItemView;

import java.util.Comparator;

// Orders platform goods items with the comparison defined in EvaluationReportBuyDialog.
public final class PlatformGoodsComparator implements Comparator {
    public static final PlatformGoodsComparator INSTANCE = new PlatformGoodsComparator();

    /**
     * Private so INSTANCE is the only instance.
     */
    private PlatformGoodsComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return EvaluationReportBuyDialog.comparePlatformGoodsItems((ComparisonPlatformGoodsItemView) first, (ComparisonPlatformGoodsItemView) second);
    }
}

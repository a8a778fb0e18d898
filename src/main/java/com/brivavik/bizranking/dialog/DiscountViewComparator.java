/*
 * Singleton raw Comparator that casts both arguments to DiscountView and delegates, so any other
 * element type throws ClassCastException.
 */
package com.brivavik.bizranking.dialog;

import com.brivavik.bizranking.network.bean.DiscountView;

import java.util.Comparator;

// Orders discount views with the comparison defined in EvaluationReportBuyDialog.
public final class DiscountViewComparator implements Comparator {
    public static final DiscountViewComparator INSTANCE = new DiscountViewComparator();

    /**
     * Private so INSTANCE is the only instance.
     */
    private DiscountViewComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return EvaluationReportBuyDialog.compareDiscountViews((DiscountView) first, (DiscountView) second);
    }
}

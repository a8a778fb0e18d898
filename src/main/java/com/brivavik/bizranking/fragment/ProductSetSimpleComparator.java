/*
 * Sorts ProductSetSimpleView items by getCreateTime, with the later time first because compare
 * passes its arguments in reverse; the other methods forward to Comparator's defaults unchanged.
 */
package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.network.bean.ProductSetSimpleView;

import java.util.function.Function;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * Stateless comparator shared through INSTANCE. Newest first, by creation time, the order of
 * SearchResultClothesRankingFragment's product set list.
 */
public final class ProductSetSimpleComparator implements Comparator {
    /**
     * A single instance suffices since compare holds no state; the private constructor stops any
     * other from being made.
     */
    public static final ProductSetSimpleComparator INSTANCE = new ProductSetSimpleComparator();

    private ProductSetSimpleComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        // Trace: first at 300 and second at 500 gives Long.compare(500, 300) = 1, placing the 300
        // set after the 500 set, and equal times give 0, so a stable sort keeps their input order.
        // Casting from the raw type throws ClassCastException for any other element type.
        return Long.compare(((ProductSetSimpleView) second).getCreateTime(), ((ProductSetSimpleView) first).getCreateTime());
    }

    // Default comparator methods delegate to Comparator's own defaults.
    @Override
    public Comparator reversed() {
        return Comparator.super.reversed();
    }

    public Comparator thenComparing(Function function) {
        return Comparator.super.thenComparing(function);
    }

    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator.super.thenComparing(function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator.super.thenComparing(comparator);
    }

    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator.super.thenComparingDouble(function);
    }

    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator.super.thenComparingInt(function);
    }

    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator.super.thenComparingLong(function);
    }
}

package com.brivavik.bizranking.fragment;

import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;

import j$.util.Comparator$_CC;
import j$.util.function.Function;
import j$.util.function.ToDoubleFunction;
import j$.util.function.ToIntFunction;
import j$.util.function.ToLongFunction;

import java.util.Comparator;

/**
 * Stateless comparator shared through INSTANCE. The ordering itself comes from
 * SearchResultClothesRankingFragment.access$7600.
 */
public final class MultiRankingSearchComparator implements Comparator {
    public static final MultiRankingSearchComparator INSTANCE = new MultiRankingSearchComparator();

    private MultiRankingSearchComparator() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return SearchResultClothesRankingFragment.access$7600((MultiRankingSearchDisplayView) obj, (MultiRankingSearchDisplayView) obj2);
    }

    // Default comparator methods delegate to the desugared library helpers.
    @Override
    public Comparator reversed() {
        return Comparator$_CC.$default$reversed(this);
    }

    /**
     * Chained comparators keep this ordering first and only consult the given key when it reports
     * a tie.
     */
    public Comparator thenComparing(Function function) {
        return Comparator$_CC.$default$thenComparing(this, function);
    }

    public Comparator thenComparing(Function function, Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, function, comparator);
    }

    @Override
    public Comparator thenComparing(Comparator comparator) {
        return Comparator$_CC.$default$thenComparing(this, comparator);
    }

    public Comparator thenComparingDouble(ToDoubleFunction function) {
        return Comparator$_CC.$default$thenComparingDouble(this, function);
    }

    public Comparator thenComparingInt(ToIntFunction function) {
        return Comparator$_CC.$default$thenComparingInt(this, function);
    }

    public Comparator thenComparingLong(ToLongFunction function) {
        return Comparator$_CC.$default$thenComparingLong(this, function);
    }
}

/*
 * Singleton comparator that casts both elements to android.util.Pair and delegates to the price
 * fragment's create-time comparison, so any other element type throws ClassCastException.
 */
package com.brivavik.bizranking.fragment;

import android.util.Pair;

import java.util.Comparator;

public final class SearchResultGoodPriceComparator implements Comparator {
    public static final SearchResultGoodPriceComparator INSTANCE = new SearchResultGoodPriceComparator();

    private SearchResultGoodPriceComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return SearchResultGoodPriceFragment.compareByCreateTime((Pair) first, (Pair) second);
    }
}

/*
 * Singleton comparator that passes both elements unchanged to the good-thing fragment's descending
 * create-time comparison; the private constructor makes INSTANCE the only instance.
 */
package com.brivavik.bizranking.fragment;

import java.util.Comparator;

public final class SearchResultGoodThingComparator implements Comparator {
    public static final SearchResultGoodThingComparator INSTANCE = new SearchResultGoodThingComparator();

    private SearchResultGoodThingComparator() {

    }

    @Override
    public final int compare(Object first, Object second) {
        return SearchResultGoodThingFragment.compareByCreateTimeDesc(first, second);
    }
}

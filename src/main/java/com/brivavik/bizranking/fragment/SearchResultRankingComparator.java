/*
 * Singleton comparator that forwards each comparison unchanged to the ranking fragment's
 * create-time comparison; the private constructor keeps INSTANCE as its only instance.
 */
package com.brivavik.bizranking.fragment;

import java.util.Comparator;

public final class SearchResultRankingComparator implements Comparator {
    public static final SearchResultRankingComparator INSTANCE = new SearchResultRankingComparator();

    private SearchResultRankingComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return SearchResultRankingFragment.compareByCreateTime(first, second);
    }
}

package com.brivavik.bizranking.constant;

public interface RecreationFilterSortType {

    /**
     * Sort codes 0 to 2. Each name repeats its value.
     */
    int SORT_0 = 0;
    int SORT_1 = 1;
    int SORT_2 = 2;

}

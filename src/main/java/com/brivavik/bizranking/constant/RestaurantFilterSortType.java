package com.brivavik.bizranking.constant;

public interface RestaurantFilterSortType {

    /**
     * Sort codes 0 to 4. Each name repeats its value.
     */
    int SORT_0 = 0;
    int SORT_1 = 1;
    int SORT_2 = 2;
    int SORT_3 = 3;
    int SORT_4 = 4;

}

/*
 * Five sequential int constants, 0 through 4, each named after its own value.
 */
package com.brivavik.bizranking.network.constant;

public interface CouponGiftSortType {
    int SORT_0 = 0;
    int SORT_1 = 1;
    int SORT_2 = 2;
    int SORT_3 = 3;
    int SORT_4 = 4;
}

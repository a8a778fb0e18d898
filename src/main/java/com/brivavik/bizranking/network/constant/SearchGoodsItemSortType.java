/*
 * Four int sort-type codes, 0 through 3, exposed as interface constants.
 */
package com.brivavik.bizranking.network.constant;

public interface SearchGoodsItemSortType {
    int TYPE_0 = 0;
    int TYPE_1 = 1;
    int TYPE_2 = 2;
    int TYPE_3 = 3;
}

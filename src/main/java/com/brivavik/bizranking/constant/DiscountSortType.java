/*
 * Integer sort orders for discount lists, from 1 (default) through price and sales to 4
 * (discount).
 */
package com.brivavik.bizranking.constant;

public interface DiscountSortType {

    int sortDefault = 1;
    int sortPrice = 2;
    int sortSales = 3;
    int sortDiscount = 4;
}

/*
 * Integer comparison filter codes, where 0 means no filter, 1 is price and 2 is brand.
 */
package com.brivavik.bizranking.constant;

public interface ComparisonFilterType {

    int filterNone = 0;
    int filterPrice = 1;
    int filterBrand = 2;
}

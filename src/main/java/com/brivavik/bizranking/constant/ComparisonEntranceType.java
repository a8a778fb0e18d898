/*
 * Integer codes 1 to 3 for the home, detail and search comparison entrances.
 */
package com.brivavik.bizranking.constant;

public interface ComparisonEntranceType {

    int entranceHome = 1;
    int entranceDetail = 2;
    int entranceSearch = 3;
}

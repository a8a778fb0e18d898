/*
 * Five int codes, 0 to 4, each named after the number it holds.
 */
package com.brivavik.bizranking.network.constant;

public interface JDQueryType {
    int QUERY_0 = 0;
    int QUERY_1 = 1;
    int QUERY_2 = 2;
    int QUERY_3 = 3;
    int QUERY_4 = 4;
}

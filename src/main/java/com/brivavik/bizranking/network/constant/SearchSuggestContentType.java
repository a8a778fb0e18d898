/*
 * Int constants 1 through 5, starting at one rather than zero.
 */
package com.brivavik.bizranking.network.constant;

public interface SearchSuggestContentType {
    int SUGGEST_1 = 1;
    int SUGGEST_2 = 2;
    int SUGGEST_3 = 3;
    int SUGGEST_4 = 4;
    int SUGGEST_5 = 5;
}

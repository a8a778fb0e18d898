package com.brivavik.bizranking.constant;

/**
 * These are declared as long, unlike the int code sets beside them.
 */
public interface DecorationSearchIndexType {

    long INDEX_1 = 1;
    long INDEX_2 = 2;
    long INDEX_3 = 3;

}

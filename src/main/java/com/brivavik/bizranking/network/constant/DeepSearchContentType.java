/*
 * Three int constants, 0 to 2, whose names end in their values.
 */
package com.brivavik.bizranking.network.constant;

public interface DeepSearchContentType {
    int CONTENT_0 = 0;
    int CONTENT_1 = 1;
    int CONTENT_2 = 2;
}

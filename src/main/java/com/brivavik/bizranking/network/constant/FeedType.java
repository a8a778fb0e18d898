/*
 * Five int constants numbered 1 to 5; no constant holds zero.
 */
package com.brivavik.bizranking.network.constant;

public interface FeedType {
    int FEED_1 = 1;
    int FEED_2 = 2;
    int FEED_3 = 3;
    int FEED_4 = 4;
    int FEED_5 = 5;
}

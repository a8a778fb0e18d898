/*
 * Reports the chosen article block; blockId is boxed, so it may be null.
 */
package com.brivavik.bizranking.app;

public interface OnDecorationConstructionArticleBlockCallback {
    void onArticleBlockSelected(Integer blockId);
}

/*
 * Generic over the item type, so one callback serves any item list.
 */
package com.brivavik.bizranking.app;

/**
 * 商品转链回调，modulePosition 为埋点用的模块位置。
 */
public interface OnConvertLinkCallback<T> {
    void onConvertLink(T item, String modulePosition);
}

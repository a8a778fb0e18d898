/*
 * Callback that receives the new keyword when the search keyword changes.
 */
package com.brivavik.bizranking.app;

public interface OnChangeSearchKeyCallback {
    void onSearchKeyChanged(String keyword);
}

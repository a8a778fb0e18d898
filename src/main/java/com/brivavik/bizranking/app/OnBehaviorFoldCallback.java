/*
 * Callback interface with one no-argument method, onBehaviorFold, for its implementers.
 */
package com.brivavik.bizranking.app;

public interface OnBehaviorFoldCallback {

    void onBehaviorFold();
}

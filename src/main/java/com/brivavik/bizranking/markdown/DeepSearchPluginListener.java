/*
 * Receives clicks on the two custom spans, with the key taken from after "@@", or null.
 */
package com.brivavik.bizranking.markdown;

public interface DeepSearchPluginListener {

    void onReferenceClick(String key);

    void onDiscountViewClick(String key);

}

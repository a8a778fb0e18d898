// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served by the registry): told when the
// image has loaded.
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}

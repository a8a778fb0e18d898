// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served by the registry): the error half
// shared by its callbacks.
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void onError(Throwable e);
}

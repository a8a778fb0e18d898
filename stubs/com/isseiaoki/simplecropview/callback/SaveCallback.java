// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served by the registry): told where the
// cropped image was saved.
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}

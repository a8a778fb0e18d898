// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served by the registry): told where the
// cropped image was saved; a is the release-build name of onSuccess(Uri).
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void a(Uri uri);
}

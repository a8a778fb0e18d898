// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served by the registry): receives the
// cropped bitmap; b is the release-build name of onSuccess(Bitmap).
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void b(Bitmap cropped);
}

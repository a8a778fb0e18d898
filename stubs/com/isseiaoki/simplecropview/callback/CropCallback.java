// Stand-in for SimpleCropView (com.isseiaoki:simplecropview, not served by the registry): receives the
// cropped bitmap.
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void onSuccess(Bitmap cropped);
}

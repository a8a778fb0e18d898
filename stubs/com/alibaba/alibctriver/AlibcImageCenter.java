// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// where the app registers how it loads images for the SDK.
package com.alibaba.alibctriver;

import android.widget.ImageView;

public class AlibcImageCenter {
    public interface IImageLoader {
        void loadImage(String url, ImageView imageView);
    }

    public static void registerImage(IImageLoader loader) {
    }
}

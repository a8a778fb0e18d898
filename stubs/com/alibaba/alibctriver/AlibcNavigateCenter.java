// Stand-in for the Alibaba Baichuan trade SDK (Alibaba's own repository, not served by the registry):
// where the app registers how it opens URLs for the SDK.
package com.alibaba.alibctriver;

import android.content.Context;

public class AlibcNavigateCenter {
    public interface IUrlNavigator {
        boolean openUrl(Context context, String url);
    }

    public static void registerNavigateUrl(IUrlNavigator urlNavigator) {
    }
}

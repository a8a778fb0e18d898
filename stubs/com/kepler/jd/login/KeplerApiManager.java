// Stand-in for the JD Kepler SDK (a vendor SDK not served by the registry):
// opens JD pages in the JD app. Without the SDK the JD app is never opened: the action hears status 3
// (not installed).
package com.kepler.jd.login;

import android.content.Context;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public class KeplerApiManager {
    private static final int STATUS_NOT_INSTALLED = 3;

    public static WebViewService getWebViewService() {
        return new WebViewService();
    }

    public static class WebViewService {
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            action.onStatus(STATUS_NOT_INSTALLED, url);
        }

        public void openAppWebViewPageJX(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            action.onStatus(STATUS_NOT_INSTALLED, url);
        }
    }
}

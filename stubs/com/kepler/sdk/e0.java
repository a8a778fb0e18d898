// Stand-in for the JD Kepler SDK (a vendor SDK not served by the registry):
// starting the SDK (release-build class name e0); there is none to start, so it reports failure.
package com.kepler.sdk;

import android.app.Application;

import com.kepler.jd.Listener.AsyncInitListener;

public class e0 {
    public interface OaidProvider {
        String getOaid();
    }

    public static void asyncInitSdk(Application application, String appKey, String appSecret, String extra, OaidProvider oaidProvider, AsyncInitListener listener) {
        listener.onFailure();
    }
}

// Stand-in for the JD Kepler SDK (a vendor SDK not served by the registry):
// the outcome of starting the SDK.
package com.kepler.jd.Listener;

public interface AsyncInitListener {
    void onSuccess();

    void onFailure();
}

// Stand-in for the JD Kepler SDK (a vendor SDK not served by the registry):
// the progress of opening the JD app.
package com.kepler.jd.Listener;

public interface OpenAppAction {
    void onStatus(int status, String message);
}

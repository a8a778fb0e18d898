// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// the authorisation screen's settings; only the mode and time-out are read back.
package com.sdk.mobile.manager;

import java.io.Serializable;

public class UiConfig implements Serializable {
    private int mode;
    private int timeOut = 30;

    public void setAdapterSystemBar(boolean adapterSystemBar) { }
    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    public void setShowLoading(boolean showLoading) { }
    public void setStarMessage(String starMessage) { }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public int getTimeOut() { return timeOut; }
}

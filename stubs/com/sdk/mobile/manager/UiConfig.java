// Stand-in for the China Unicom one-tap login SDK that the vendored com/sdk folder belongs to (its other classes are not in the tree and not served):
// the authorisation screen's settings, kept as set.
package com.sdk.mobile.manager;

import java.io.Serializable;

public class UiConfig implements Serializable {
    private boolean adapterSystemBar;
    private int mode;
    private boolean showLoading;
    private String starMessage;
    private int timeOut = 30;

    public void setAdapterSystemBar(boolean adapterSystemBar) { this.adapterSystemBar = adapterSystemBar; }
    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    public void setShowLoading(boolean showLoading) { this.showLoading = showLoading; }
    public void setStarMessage(String starMessage) { this.starMessage = starMessage; }
    public void setTimeOut(int timeOut) { this.timeOut = timeOut; }
    public int getTimeOut() { return timeOut; }
}

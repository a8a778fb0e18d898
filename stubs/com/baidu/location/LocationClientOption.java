// Stand-in for the Baidu location SDK (com.baidu.lbsyun:BaiduMapSDK_Location, not served by the registry):
// the options of a location request; with no positioning engine here, nothing reads them.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { }
    public void setIsNeedAddress(boolean isNeedAddress) { }
    public void setOpenGps(boolean openGps) { }
    public void setLocationNotify(boolean locationNotify) { }
    public void setIgnoreKillProcess(boolean ignoreKillProcess) { }
    public void SetIgnoreCacheException(boolean ignoreCacheException) { }
    public void setEnableSimulateGps(boolean enableSimulateGps) { }
    public void setNeedNewVersionRgc(boolean needNewVersionRgc) { }
    public void setWifiCacheTimeOut(int wifiCacheTimeOut) { }
}

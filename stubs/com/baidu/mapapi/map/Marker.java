// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map/Search/Util, not served by the registry):
// a marker placed from MarkerOptions, keeping its position, icon, title and extra data.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    LatLng position;
    BitmapDescriptor icon;
    String title;

    public LatLng getPosition() {
        return position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }
}

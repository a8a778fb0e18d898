// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map/Search/Util, not served by the registry):
// a marker icon, from a bitmap or a drawable resource.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}

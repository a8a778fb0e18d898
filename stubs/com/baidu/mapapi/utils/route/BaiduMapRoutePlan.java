// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map/Search/Util, not served by the registry):
// hands a driving route to the Baidu Maps app; without it installed nothing opens.
package com.baidu.mapapi.utils.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class BaiduMapRoutePlan {
    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        if (option.endPoint == null) {
            return false;
        }
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + option.endPoint.latitude + ","
                + option.endPoint.longitude + "|name:" + (option.endName == null ? "" : option.endName) + "&mode=driving");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }
}

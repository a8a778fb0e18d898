// Stand-in for the Baidu map SDK (com.baidu.lbsyun:BaiduMapSDK_Map/Search/Util, not served by the registry):
// a line drawn through points.
package com.baidu.mapapi.map;

public class Polyline extends Overlay {
}

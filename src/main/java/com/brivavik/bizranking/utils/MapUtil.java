/*
 * Converts between map coordinate systems, computes centers, distances and offset points, and
 * hands driving routes to the Baidu Maps or AMap apps. The static conversions chain together:
 * bd09llToWgs84 checks isOutOfChina, runs the Baidu CoordinateConverter, then applies
 * gcj02toWgs84, which calls transformLatitude and transformLongitude. The instance methods belong
 * to the single object made by getInstance. Only launchAMapToNavi reads its stored context, while
 * the route methods take their own context. getCustomStyleFilePath and
 * getCommonLocationClientOption are standalone helpers for map style files and the location
 * client.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.brivavik.bizranking.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MapUtil {

    /**
     * Same value as Math.PI to double precision; used by the transforms and getLatlng, while
     * getCenterPoint uses Math.PI.
     */
    private static double pi = 3.1415926535897932384626;

    /**
     * In gcj02toWgs84 this is the radius a in the meridian radius a(1-ee)/W³ and the normal radius
     * a/W, where W is sqrt(1 - ee·sin²lat).
     */
    private static double a = 6378245.0;

    /**
     * The squared eccentricity paired with a in those two radius formulas of gcj02toWgs84.
     */
    private static double ee = 0.00669342162296594323;

    /**
     * Set once from the first getInstance call; only launchAMapToNavi(double, double, String)
     * reads it.
     */
    private Context context;
    private static MapUtil mInstance;

    private MapUtil(Context context) {
        this.context = context;
    }

    /**
     * Takes longitude first but builds LatLng with latitude first. Points outside the isOutOfChina
     * box come back unchanged as {lng, lat}. Inside it, the converter output is treated as GCJ-02
     * and passed to gcj02toWgs84, so the result is also {longitude, latitude}.
     */
    public static double[] bd09llToWgs84(double lng, double lat) {
        if (isOutOfChina(lng, lat)) {
            return new double[]{lng, lat};
        } else {
            //如果是中国，就要处理到不同坐标系的转换了
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.BD09LL);
            LatLng sourceLatLng = new LatLng(lat, lng);
            converter.coord(sourceLatLng);
            LatLng desLatLng = converter.convert();
            return gcj02toWgs84(desLatLng.longitude, desLatLng.latitude);
        }
    }

    /**
     * GCJ-02坐标系与WGS-84的转换
     */
    public static double[] gcj02toWgs84(double lng, double lat) {
        // The polynomial offsets are evaluated relative to longitude 105 and latitude 35 and come
        // out as distances in the units of a, not degrees. isOutOfChina is not checked here, so
        // the caller decides whether to convert.
        double dlat = transformLatitude(lng - 105.0, lat - 35.0);
        double dlng = transformLongitude(lng - 105.0, lat - 35.0);
        double radlat = lat / 180.0 * pi;
        double magic = Math.sin(radlat);
        // magic becomes W² = 1 - ee·sin²(lat); with sqrtmagic = W, the product magic * sqrtmagic
        // below is W³.
        magic = 1 - ee * magic * magic;
        double sqrtmagic = Math.sqrt(magic);
        // Dividing each offset by the meridian radius (latitude) or by the parallel radius
        // a/W·cos(lat) (longitude) and multiplying by 180/pi turns a distance into degrees.
        dlat = (dlat * 180.0) / ((a * (1 - ee)) / (magic * sqrtmagic) * pi);
        dlng = (dlng * 180.0) / (a / sqrtmagic * Math.cos(radlat) * pi);
        double mglat = lat + dlat;
        double mglng = lng + dlng;
        // mglng = lng + dlng, so lng*2 - mglng equals lng - dlng. The offset computed at the input
        // point is subtracted once, which gives an approximate inverse rather than an iterated
        // one, with longitude first in the array.
        return new double[]{lng * 2 - mglng, lat * 2 - mglat};
    }

    /**
     * Receives coordinates already shifted by (105, 35) from gcj02toWgs84. The sine terms use this
     * class's pi with arguments in degrees, and the sum is returned unscaled for the caller to
     * convert.
     */
    public static double transformLatitude(double lng, double lat) {
        double ret = -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1
                * lng * lat + 0.2 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lat * pi) + 40.0 * Math.sin(lat / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(lat / 12.0 * pi) + 320 * Math.sin(lat * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Same structure as transformLatitude with its own coefficients; its periodic terms depend
     * only on lng.
     */
    public static double transformLongitude(double lng, double lat) {
        double ret = 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng
                * lat + 0.1 * Math.sqrt(Math.abs(lng));
        ret += (20.0 * Math.sin(6.0 * lng * pi) + 20.0 * Math.sin(2.0 * lng * pi)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(lng * pi) + 40.0 * Math.sin(lng / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(lng / 12.0 * pi) + 300.0 * Math.sin(lng / 30.0
                * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Returns the midpoint of the bounding box; despite their names, xmin/xmax hold latitudes and
     * ymin/ymax hold longitudes. An empty list fails at get(0). For (30, 120) and (32, 124) the
     * result is (31, 122).
     */
    public static LatLng getCenterPoint2(List<LatLng> markerlist) {
        double xmin = markerlist.get(0).latitude, xmax = markerlist.get(0).latitude;
        double ymin = markerlist.get(0).longitude, ymax = markerlist.get(0).longitude;
        for (LatLng loc : markerlist) {
            if (loc.latitude < xmin)
                xmin = loc.latitude;
            if (loc.longitude < ymin)
                ymin = loc.longitude;
            if (loc.latitude > xmax)
                xmax = loc.latitude;
            if (loc.longitude > ymax)
                ymax = loc.longitude;
        }
        return new LatLng((xmin + xmax) / 2, (ymin + ymax) / 2);
    }

    /**
     * Averages the points as unit vectors on a sphere and turns the mean vector back into latitude
     * and longitude, so the result can differ from getCenterPoint2's box midpoint. Example: (0, 0)
     * and (0, 90) give x = 0.5, y = 0.5 and z = 0, hence longitude atan2(0.5, 0.5) = 45 and
     * latitude 0.
     */
    public static LatLng getCenterPoint(List<LatLng> markerlist) {

        double x = 0;

        double y = 0;

        double z = 0;

        double lat = 0;

        double lon = 0;

        int totalNum = markerlist.size();

        for (LatLng marker : markerlist) {

            double MLA = marker.latitude;

            double MLO = marker.longitude;

            lat = MLA * Math.PI / 180;

            lon = MLO * Math.PI / 180;

            x += Math.cos(lat) * Math.cos(lon);

            y += Math.cos(lat) * Math.sin(lon);

            z += Math.sin(lat);

        }

        // With an empty list totalNum is 0 and the sums are 0, so 0/0 makes every coordinate NaN
        // instead of throwing.
        x = x / totalNum;

        y = y / totalNum;

        z = z / totalNum;

        // atan2 keeps the right quadrant, so longitudes come out within -180..180; the mean
        // vector's length does not matter because atan2 only uses ratios.
        double centralLon = Math.atan2(y, x);

        double centralSquareRoot = Math.sqrt(x * x + y * y);

        double centralLat = Math.atan2(z, centralSquareRoot);

        LatLng centerLatng = new LatLng(centralLat * 180 / Math.PI, centralLon * 180 / Math.PI);

        return centerLatng;

    }

    /**
     * Both points go to DistanceUtil unchanged, so both must already be in the same Baidu system;
     * the double result is narrowed to float.
     */
    public static float calculateBaiduCoordinateDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude ) {
        return (float) DistanceUtil.getDistance( new LatLng(startLatitude, startLongitude), new LatLng(endLatitude, endLongitude));
    }

    /**
     * Only the end point goes through convertFromAMapLocation, so the start must already be a
     * Baidu coordinate while the end is in the COMMON source type.
     */
    public static float calculateDistance(double startLatitude, double startLongitude, double endLatitude, double endLongitude ) {
        return (float) DistanceUtil.getDistance( new LatLng(startLatitude, startLongitude), convertFromAMapLocation(new LatLng(endLatitude, endLongitude)));
    }

    /**
     * 把高德地图的经纬度转换到百度坐标系
     */
    public static LatLng convertFromAMapLocation( LatLng source ) {
        // A new converter is built per call; with COMMON as the source, convert() returns the
        // Baidu coordinate.
        final CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(source);
        return converter.convert();
    }

    /**
     * 计算给定的方向和代价（多少米）后的坐标
     *
     * @param cost       代价
     * @param sourceLoc  当前坐标
     * @param direction  方向（角度）
     * @return 运算后的坐标
     */
    public static LatLng getLatlng(float cost, LatLng sourceLoc, double direction) {
        //方向需要从角度变成弧度
        double d = direction * pi / 180.0;
        // Flat approximation with 111000 meters per degree: direction 0 moves north, 90 moves
        // east, and the longitude step is widened by 1/cos(latitude). Example: cost 1110 at
        // direction 0 adds 0.01 to the latitude and nothing to the longitude.
        double x = sourceLoc.latitude + cost * Math.cos(d) / (111000f);
        double y = sourceLoc.longitude + cost * Math.sin(d) / (111000f * Math.cos(sourceLoc.latitude * pi / 180.0));
        return new LatLng(x, y);
    }

    /**
     * Double.parseDouble throws NumberFormatException for non-numeric text and
     * NullPointerException for null before any route opens. The parsed values go to the
     * six-argument overload, which converts both points.
     */
    public void directionToBaiduMap(Context context, String startLatitude, String startLongitude, String endLatitude, String endLongitude, String endName) {
        double sLatitude = Double.parseDouble(startLatitude);
        double eLatitude = Double.parseDouble(endLatitude);
        double sLongtitude = Double.parseDouble(startLongitude);
        double eLongtitude = Double.parseDouble(endLongitude);
        directionToBaiduMap(context, sLatitude, sLongtitude, eLatitude, eLongtitude, endName);
    }

    /**
     * 使用百度地图客户端来提供导航功能，起点是我的当前地点，终点是指定的地点
     *
     * @param endLatitude  终点纬度
     * @param endLongitude 终点经度
     * @param endName      终点的名字
     */
    public void directionToBaiduMap(Context context, double endLatitude, double endLongitude, String endName) {
        // Sets no start point, only its name, and uses the end point as given without conversion,
        // unlike the six-argument overload.
        final RouteParaOption routeParaOption = new RouteParaOption()
                .startName(context.getString(R.string.my_location))
                .endPoint(new LatLng(endLatitude, endLongitude))
                .endName(endName);
        try {
            // Any failure to open the Baidu Maps route is only printed, and the method returns
            // normally.
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(routeParaOption, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void directionToBaiduMap(Context context, double startLatitude, double startLongitude, double endLatitude, double endLongitude, String endName) {
        // Each point gets its own converter from the COMMON type, so both reach Baidu Maps already
        // converted.
        final CoordinateConverter sConverter = new CoordinateConverter();
        sConverter.from(CoordinateConverter.CoordType.COMMON);
        sConverter.coord(new LatLng(startLatitude, startLongitude));
        final LatLng legalStartLatlng = sConverter.convert();

        final CoordinateConverter eConverter = new CoordinateConverter();
        eConverter.from(CoordinateConverter.CoordType.COMMON);
        eConverter.coord(new LatLng(endLatitude, endLongitude));
        final LatLng legalEndLatlng = eConverter.convert();

        final RouteParaOption routeParaOption = new RouteParaOption()
                .startPoint(legalStartLatlng)
                .startName(context.getString(R.string.my_location))
                .endPoint(legalEndLatlng)
                .endName(endName);
        try {
            BaiduMapRoutePlan.openBaiduMapDrivingRoute(routeParaOption, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拿到定位客户端的一个公共配置
     */
    public static LocationClientOption getCommonLocationClientOption() {
        // A new option object is built on each call, so one caller's changes do not reach another.
        LocationClientOption locationClientOption = new LocationClientOption();//百度定位功能所有的配置项
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，设置定位模式为高精度
        locationClientOption.setCoorType("BD09ll");//可选，设置返回经纬度坐标类型
        locationClientOption.setScanSpan(0);//可选，设置发起定位请求的间隔，int类型，单位ms
        locationClientOption.setOpenGps(true);//可选，设置是否使用gps
        locationClientOption.setLocationNotify(false);//可选，设置是否当GPS有效时按照1S1次的频率输出GPS结果
        locationClientOption.setIgnoreKillProcess(true);//可选，设置是否在stop的时候杀死定位SDK的进程
        locationClientOption.SetIgnoreCacheException(false);//可选，设置是否收集Crash信息
        locationClientOption.setWifiCacheTimeOut(5 * 60 * 1000);//可选，首次启动定位时，会先判断当前Wifi是否超出有效期，若超出有效期，会先重新扫描Wifi，然后定位
        locationClientOption.setEnableSimulateGps(false);//可选，设置是否需要过滤GPS仿真结果
        locationClientOption.setIsNeedAddress(true);//可选，设置是否需要地址信息
        locationClientOption.setNeedNewVersionRgc(true);
        return locationClientOption;
    }

    /**
     * 判断是否在中国国境外
     */
    public static boolean isOutOfChina(double lng, double lat) {
        // A plain bounding box: a point counts as inside only when longitude is within
        // 72.004..137.8347 and latitude within 0.8293..55.8271.
        if (lng < 72.004 || lng > 137.8347) {
            return true;
        }
        return lat < 0.8293 || lat > 55.8271;
    }

    /**
     * Both install checks delegate to PlatformUtil.isInstallApk with the app's package name and
     * use no instance state.
     */
    public boolean isInstallBaiduMap() {
        return PlatformUtil.isInstallApk("com.baidu.BaiduMap");
    }

    public boolean isInstallAMap() {
        return PlatformUtil.isInstallApk("com.autonavi.minimap");
    }

    /**
     * Start latitude, longitude and name are sent empty. Destination numbers are appended in
     * Double's default text form. Only endName is URI-encoded, so spaces or & in it cannot break
     * the query.
     */
    private String getAMapNaviUri(double dLatitude, double dLongitude, String endName) {
        StringBuilder uri = new StringBuilder();
        uri.append("androidamap://route?sourceApplication=");
        uri.append("盖得排行");
        uri.append("&slat=");
        uri.append("");//起点纬度
        uri.append("&slon=");
        uri.append("");//起点经度
        uri.append("&sname=");
        uri.append("");//起点名
        uri.append("&dlat=");
        uri.append(dLatitude);//终点纬度
        uri.append("&dlon=");
        uri.append(dLongitude);//终点经度
        uri.append("&dname=");
        uri.append(Uri.encode(endName));//终点名
        uri.append("&dev=");
        uri.append(0);//dev参数
        uri.append("&t=");
        uri.append(2);//路线方式，驾车
        return uri.toString();
    }

    /**
     * 发起路线前往高德导航的功能，终点是指定的地点
     */
    public void launchAMapToNavi(String strLatitude, String strLongitude, String endName) {
        // Parsing throws NumberFormatException or NullPointerException for bad or null strings
        // before AMap is launched.
        double endLatitude = Double.parseDouble(strLatitude);
        double endLongitude = Double.parseDouble(strLongitude);
        launchAMapToNavi(endLatitude, endLongitude, endName);
    }

    /**
     * 用百度坐标系的终点发起高德导航
     */
    public void launchAMapToNaviByBaiduCoordinate(double endLatitude, double endLongitude, String endName) {
        /**
         * 让终点的百度坐标转换成高德坐标再去调用高德的导航
         */
        final CoordinateConverter eConverter = new CoordinateConverter();
        // The point is converted from BD09LL, and the result is passed straight to
        // launchAMapToNavi as the AMap destination.
        eConverter.from(CoordinateConverter.CoordType.BD09LL);
        eConverter.coord(new LatLng(endLatitude, endLongitude));
        final LatLng convertEndLatlng = eConverter.convert();

        /**
         * 使用转换后的经纬度再去跳转高德
         */
        launchAMapToNavi(convertEndLatlng.latitude, convertEndLatlng.longitude, endName);
    }

    public void launchAMapToNavi(double endLatitude, double endLongitude, String endName) {
        //latitude是纬度，longitude是经度
        final Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setData(Uri.parse(getAMapNaviUri(endLatitude, endLongitude, endName)));
        // The intent is pinned to the AMap package, and resolveActivity guards startActivity, so
        // when nothing handles it the call does nothing and throws nothing.
        intent.setPackage("com.autonavi.minimap");
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * 把assets中的自定义样式文件复制到应用的files目录，并拿到它的文件路径
     */
    public static String getCustomStyleFilePath(Context context, String customStyleName) {
        String filesDirPath = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            // The asset under customConfigdir is copied into the app's files directory under the
            // same name.
            inputStream = context.getAssets().open("customConfigdir/" + customStyleName);
            byte data[] = new byte[inputStream.available()];
            inputStream.read(data);

            filesDirPath = context.getFilesDir().getAbsolutePath();
            File cFile = new File(filesDirPath + "/" + customStyleName);
            // Any earlier copy is deleted and recreated, so each call rewrites the file from the
            // asset.
            if (cFile.exists()) {
                cFile.delete();
            }
            cFile.createNewFile();

            outputStream = new FileOutputStream(cFile);
            outputStream.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            // The finally block still closes the streams before this null is returned.
            return null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                // Null is returned when copying fails or closing a stream throws.
                return null;
            }
        }
        // On success the path is built the same way as cFile: files directory, "/", then the style
        // name.
        return filesDirPath + "/" + customStyleName;
    }

    /**
     * Double-checked creation: only the first call's context is stored, and later context
     * arguments are ignored.
     */
    public static MapUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (MapUtil.class) {
                if (mInstance == null) {
                    mInstance = new MapUtil(context);
                }
            }
        }
        return mInstance;
    }

}

/*
 * Gathers device and network details into static fields that other classes read directly, for
 * example SwoCleanManager when it builds its request. init on the single instance fills the
 * identifiers, IP, MAC, network type, last known location and user agent in one pass. A static
 * broadcast receiver, once registered, refreshes only network_status on each connectivity change.
 * The LocationListener callback updates latitude and longitude. Fields read before init keep their
 * initial empty strings, zeros or null.
 */
package com.obrobex.videoview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class SwoAdvertisement implements LocationListener {

    /**
     * Request code passed to requestPermissions; the grant result reaches the activity's
     * onRequestPermissionsResult under this number.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1;

    // 2G 网络
    private static final int NETWORK_TYPE_2G = 2;
    // 3G 网络
    private static final int NETWORK_TYPE_3G = 3;
    // 4G 网络
    private static final int NETWORK_TYPE_4G = 4;
    // WIFI 网络
    private static final String STR_NETWORK_TYPE_WIFI = "wifi";
    // 2G
    private static final String STR_NETWORK_TYPE_2G = "2G";
    // 3G
    private static final String STR_NETWORK_TYPE_3G = "3G";
    // 4G
    private static final String STR_NETWORK_TYPE_4G = "4G";

    /*
    * Global / Static Class Members
    */
    protected static String[] imei = null;
    /**
     * These fields are static and shared by every caller, and init overwrites all of them each
     * time it runs. imei_enc, mac_enc and udid_enc are always set to empty strings by their
     * getters.
     */
    protected static String imei_enc = "";
    protected static String mac = "";
    protected static String mac_enc = "";
    protected static String ip = "";
    protected static String udid = "";
    protected static String udid_enc = "";
    protected static String network_status = "";
    /**
     * Both stay at 0 until a non-null Location arrives from getLocation or onLocationChanged. A
     * null location leaves the previous values in place.
     */
    protected static double latitude = 0;
    protected static double longitude = 0;
    protected static String uuid = "";
    protected static String ua = "";

    /**
     * Eagerly created sole instance, returned by getInstance; the constructor is private.
     */
    private static SwoAdvertisement swoAdVideo = new SwoAdvertisement();

    /**
     * Requested together by verifyStoragePermissions when the write-storage check fails.
     */
    private static final String[] PERMISSIONS_STORAGE = {
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET,
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.ACCESS_WIFI_STATE,
        Manifest.permission.ACCESS_NETWORK_STATE,
        Manifest.permission.MODIFY_AUDIO_SETTINGS,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.CHANGE_WIFI_STATE,
        Manifest.permission.CHANGE_WIFI_MULTICAST_STATE
    };

    /**
     * A single static receiver, so registerReceiver and unregisterReceiver refer to the same
     * object. It ignores any action other than a connectivity change.
     */
    private static BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                refreshNetWorkStatus(context);
            }
        }
    };

    private SwoAdvertisement() {

    }

    protected static String getCurrentTime() {
        // Seconds since the epoch as a decimal string; for example, 1,234,567 ms becomes "1234".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * @description 获取IMEI
     * @return IMEI码
     */
    private static String[] getIMEI(Context context) {
        // Below Android M this is a one-element array from getDeviceId; from M on, getWholeImei
        // returns five slots.
        TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new String[] {manager.getDeviceId()};
        }
        else {
            return getWholeImei(context);
        }
    }

    private static String getIMEI_ENC() {
        return "";
    }

    /**
     * @description 获取IP
     * @param:
     * @return String IP
     */
    private static String getIP(Context context) {

        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // A null manager or null connection info yields an empty string instead of an exception.
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return (wifiInfo == null ? "" : int2ip(wifiInfo.getIpAddress()));
    }

    /**
     * @method getIPAddress
     * @description 获取IP地址
     * @return IP地址
     */
    private static String getIPAddress(Context context) {
        NetworkInfo info = ((ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // On a mobile connection, returns the first non-loopback IPv4 address found across all
        // interfaces. On Wi-Fi, converts the connection's integer address. Any other connection,
        // no connection, or a mobile scan that finds nothing or throws returns an empty string.
        if(info != null && info.isConnected()) {
            if(info.getType() == ConnectivityManager.TYPE_MOBILE){//当前使用2G/3G/4G网络

                try{
                    Enumeration<NetworkInterface> en=NetworkInterface.getNetworkInterfaces();
                    while(en.hasMoreElements()){
                        NetworkInterface nif=en.nextElement();

                        Enumeration<InetAddress> enumIpAddr=nif.getInetAddresses();
                        while(enumIpAddr.hasMoreElements()){
                            InetAddress mInetAddress=enumIpAddr.nextElement();
                            if(!mInetAddress.isLoopbackAddress() && mInetAddress instanceof Inet4Address){
                                return mInetAddress.getHostAddress();//获得IPv4 IP地址
                            }
                        }
                    }
                }
                catch(SocketException e){
                    e.printStackTrace();
                }
            }else if(info.getType() == ConnectivityManager.TYPE_WIFI){//当前使用无线网络

                WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
                // 得到IPV4地址
                return int2ip(wifiManager.getConnectionInfo().getIpAddress());
            }
        }
        return "";

    }

    /**
     * @description 获取单例
     * @return SwoAdvertisement实例
     */
    public static SwoAdvertisement getInstance() {
        return swoAdVideo;
    }

    /**
     * 获取最后已知位置
     * */
    private void getLocation(Context context) {
        LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

        // Only enabled providers are listed, and GPS is preferred over network. If neither is
        // enabled, the stored coordinates stay unchanged.
        List<String> providers = locationManager.getProviders(true);
        String locationProvider = null;
        if(providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        else if(providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        }
        else {
            return;
        }
        try {
            Location location = locationManager.getLastKnownLocation(locationProvider);
            refreshLocation(location);
        }
        catch (SecurityException e) {
            // Without location permission the last known position stays as it was.
        }
    }

    /**
     * @method getMAC_ENC
     * @description 获取加密后的MAC，当前返回空串
     * @return String MAC
     */
    private static String getMAC_ENC(){
        return "";
    }

    private static String getMacAddr() {
        try {
            // Only the interface named wlan0 is used. Its bytes become colon-separated upper-case
            // hex with the trailing colon removed, e.g. {0x0A, 0x1B, 0xFF} gives "0A:1B:FF". No
            // hardware address returns an empty string. No wlan0 interface, or an exception, falls
            // through to the fixed value at the end.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for(NetworkInterface networkInterface : all) {
                if(!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = networkInterface.getHardwareAddress();
                if(macBytes == null) {
                    return "";
                }
                StringBuilder res1 = new StringBuilder();
                for(byte b : macBytes) {
                    res1.append(String.format("%02X:",b));
                }
                if(res1.length() > 0) {
                    res1.deleteCharAt(res1.length()-1);
                }
                return res1.toString();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * @method getNetWorkClass
     * @description 获取手机网络类型 2G/3G/4G
     * @param:
     * @return int 网络类型
     */
    private static int getNetWorkClass(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        try {
            networkType = telephonyManager.getNetworkType();
        }
        catch (SecurityException e) {
            // Without the phone state permission the mobile network type stays unknown.
        }

        int temp = 0;
        // Cases without a break fall through, so IDEN joins the 2G group and EVDO_A joins the 3G
        // group. Any type not listed, including unknown, returns 0, which getNetWorkStatus turns
        // into an empty string.
        switch(networkType) {
            case TelephonyManager.NETWORK_TYPE_IDEN:
                // 以下网络类型是2G网络。（2G）
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                temp = NETWORK_TYPE_2G;
                break;

            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                // 以下网络类型是3G网络。（3G）
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                temp = NETWORK_TYPE_3G;
                break;
            case TelephonyManager.NETWORK_TYPE_LTE:
                // 以下网络类型是4G网络。（4G）
                temp = NETWORK_TYPE_4G;
                break;
            default :
                break;
        }
        return temp;
    }

    /**
     * @description 网络状况
     * @return String 返回wifi，2G，3G，4G
     */
    private static String getNetWorkStatus(Context context) {
        // -1 stands for no active connection, and it stays -1 if the reflective lookup below
        // fails.
        int networkClass = -1;

        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        if(info != null && info.isConnected()) {
            int type = info.getType();
            if(type == ConnectivityManager.TYPE_WIFI) {
                networkClass = 1;
            }
            else if(type == ConnectivityManager.TYPE_MOBILE) {
                networkClass = getNetWorkClass(context);
            }
            else {
                try {
                    // For connected types other than Wi-Fi or mobile, the TYPE_NONE value is read
                    // by reflection. Whatever it holds is then mapped by the switch below, and any
                    // value not listed there gives an empty string.
                    networkClass = ConnectivityManager.class.getField("TYPE_NONE").getInt(null);
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }

        String temp = "";

        switch(networkClass) {
            case -1 :
                temp = "";
                break;
            case 1 :
                temp = STR_NETWORK_TYPE_WIFI;
                break;
            case NETWORK_TYPE_2G :
                temp = STR_NETWORK_TYPE_2G;
                break;
            case NETWORK_TYPE_3G :
                temp = STR_NETWORK_TYPE_3G;
                break;
            case NETWORK_TYPE_4G :
                temp = STR_NETWORK_TYPE_4G;
                break;

            default :
                break;
        }
        return temp;
    }

    /**
     * @method getUDID
     * @description 读取UDID，android获取不到，用系统当前时间表示
     * @param context
     * @return String UDID
     */
    private static String getUDID(Context context) {
        String temp = null;

        temp = android.os.Build.SERIAL;
        // A null, blank or "unknown" serial is replaced by the current millisecond time, a comma
        // and a random number below 100000, such as "<millis>,4821". This replacement differs on
        // every init call.
        if(temp == null || temp.trim().isEmpty() || Build.UNKNOWN.equalsIgnoreCase(temp.trim())) {
            Random random = new Random();
            int value = random.nextInt(100000);
            temp = System.currentTimeMillis() + "," + value;
        }
        return temp;
    }

    /**
     * @method getUDID_ENC
     * @description 读取加密后的UDID，当前返回空串
     * @return String UDID
     */
    private static String getUDID_ENC() {
        return "";
    }

    /**
     * @method getUUID
     * @description  获取GUID-统一ID
     * @param:
     * @return String UUID
     */
    private static String getUUID(){
        UUID temp = UUID.randomUUID();
        String uuid = temp.toString();
        // Removes the four hyphens from the 36-character UUID text, leaving 32 hex digits.
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
    }

    /**
     * @method getUserAgent
     * @description  获取userAgent
     * @param context
     * @return String ua
     */
    private static String getUserAgent(Context context) {
        String temp = "";

        // Below API 17 the JVM http.agent property is used. Otherwise WebView's default is used,
        // falling back to the property if that call throws. A null result becomes an empty string.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            temp = getUserAgentForLowApi();
        }
        else {
            temp = getUserAgentForHighApi(context);
        }

        if(temp == null) {
            temp = "";
        }
        else {
            temp = temp.replace("\n", "");

            int length = temp.length();

            // Newlines are stripped first. If any remaining character lies outside printable ASCII
            // (32 to 126), the whole string is URL-encoded once as UTF-8 and the loop stops. An
            // all-ASCII string is returned unchanged.
            for(int i = 0; i < length; i ++) {
                char ch = temp.charAt(i);
                if(ch > 31 && ch < 127) {
                    continue;
                }
                try {
                    temp = URLEncoder.encode(temp, "UTF-8");
                }
                catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
        return temp;
    }


    /**
     * @method getUserAgentForHighApi
     * @description 高版本设备(4.2以上)获取 UA
     * @param context
     * @return String ua
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static String getUserAgentForHighApi(Context context) {
        String ua;
        try {
            ua = WebSettings.getDefaultUserAgent(context);

        }
        catch (Exception e) {
            ua = getUserAgentForLowApi();
        }
        return ua;
    }

    /**
     * @method getUserAgentForLowApi
     * @description 低版本设备(4.2以下)获取 UA
     * @return String ua
     */
    private static String getUserAgentForLowApi() {
        return System.getProperty("http.agent");
    }

    /**
     * @method getWholeImei
     * @description 获取双卡的IMEI
     * @param
     * @return String[] IMEI
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static String[] getWholeImei(Context context) {
        String imei0 = "";
        String imei1 = "";
        String imei2 = "";
        String imei3 = "";
        String imei4 = "";

        // All five reads share one try block. If one throws, that slot and the later ones keep
        // empty strings, while earlier values are kept.
        try {
            imei0 = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            imei1 = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(0);
            imei2 = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(1);
            imei3 = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(2);
            imei4 = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(3);

        }
        catch (Throwable e) {
            e.printStackTrace();
        }
        return new String[] {imei0, imei1, imei2, imei3, imei4};
    }

    private static String int2ip(long ipInt) {

        StringBuilder ip = new StringBuilder();

        ip.append(ipInt  & 0xFF).append(".");
        ip.append((ipInt >> 8) & 0xFF).append(".");
        ip.append((ipInt >> 16) & 0xFF).append(".");
        ip.append((ipInt >> 24) & 0xFF);

        return ip.toString();
    }

    protected static boolean isWeakNetwork() {

        // Only "wifi" and "4G" count as strong. 2G, 3G and the empty string for offline or unknown
        // all count as weak.
        return "wifi".equals(network_status) || "4G".equals(network_status) ? false : true;
    }

    private void refreshLocation(Location loc) {
        if(loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }
    }

    /**
     * @method refreshNetWorkStatus
     * @description 更新网络类型状态信息
     * @param context
     */
    private static void refreshNetWorkStatus(Context context) {
        network_status = getNetWorkStatus(context);
    }

    /**
     * @method registerReceiver
     * @description 注册网络状态监听
     * @param context
     */
    public static void registerReceiver(Context context) {

        IntentFilter filter = new IntentFilter();

        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Each registration should be paired with unregisterReceiver on the same context. Android
        // throws IllegalArgumentException when unregistering a receiver that is not registered.
        context.registerReceiver(mReceiver, filter);
    }

    /**
     * @method unregisterReceiver
     * @description 取消网络状态监听
     * @param context
     */
    public static void unregisterReceiver(Context context) {
        context.unregisterReceiver(mReceiver);
    }

    public static void verifyStoragePermissions(Activity activity) {

        try {
            //检测是否有写的权限
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if(permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, MY_PERMISSIONS_REQUEST);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @method init
     * @description 获取/更新手机信息
     */
    public void init(Context context) {

        // A new uuid is generated on every call, and SwoCleanManager sends it as the request id,
        // so each init starts a new request identity.
        uuid = getUUID();
        imei = getIMEI(context);
        imei_enc = getIMEI_ENC();
        mac = getMacAddr();
        mac_enc = getMAC_ENC();
        ip = getIPAddress(context);
        udid = getUDID(context);
        udid_enc = getUDID_ENC();
        refreshNetWorkStatus(context);
        // Reads the last known position once; later position changes arrive only through
        // onLocationChanged.
        getLocation(context);
        ua = getUserAgent(context);
    }

    /**
     * @method onLocationChanged
     * @description 位置信息变化回调
     * @param location
     */
    @Override
    public void onLocationChanged(Location location) {
        refreshLocation(location);
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }
}

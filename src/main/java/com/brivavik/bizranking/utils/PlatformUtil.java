/*
 * A grab bag of static helpers on top of the application context: file and cache paths and
 * cleanup, network and location status checks, device identifiers and screen metrics, unit
 * conversion and number or string formatting, and launching external apps, dialers, settings and
 * deep links. Most methods read fresh system state on every call. Screen size is cached in static
 * fields and the fast-click check keeps its last timestamp between calls. Several helpers call
 * each other: cache size and cache clearing use the image cache path, the two-decimal trimmer
 * formats through keepTwoDemical, and the deep-link transition either shows a dialog first or goes
 * straight to launchDeepLink.
 */
package com.brivavik.bizranking.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.app.BizrankingConstants;
import com.brivavik.bizranking.fragment.dialog.AppTransitionDialogFragment;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.wxapi.WXManager;
import com.ta.utdid2.device.UTDevice;

import java.io.File;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * 手机平台相关工具类
 */
public class PlatformUtil {

    /**
     * Captured once, when the class is first loaded, from whatever BizrankingApp.getInstance()
     * returns at that moment; every helper that uses sContext depends on that instance having been
     * set before first use.
     */
    private static final Context sContext = BizrankingApp.getInstance();

    /**
     * Lazily filled by getScreenDisplayMetrics; 0 means not yet known, and once set they are
     * reused for the life of the process.
     */
    private static int mDeviceWidth;             // 设备宽度
    private static int mDeviceHeight;            // 设备高度

    /**
     * Minimum gap in milliseconds between two clicks for the second one not to count as a fast
     * click.
     */
    private static final long FAST_CLICK_THRESHOLD = 700;
    /**
     * Shared by all callers of isFastClick and only touched inside that synchronized method.
     */
    private static long lastClickTime = 0;

    /**
     * Sums the byte size of the app's internal cache directory and the image cache directory from
     * getImageCacheDir; if reading either one throws, that part counts as 0 and the other part is
     * still returned.
     */
    public static long calculateCacheSize() {
        long size = 0;
        long dirSize = 0;
        try {
            File cacheDir = new File(BizrankingApp.getInstance().getCacheDir() + "/");
            size = FileUtil.getDirSize(cacheDir);

            File dic = new File(PlatformUtil.getImageCacheDir());
            dirSize = FileUtil.getDirSize(dic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        size = size + dirSize;
        return size;
    }

    /**
     * 检测GPS属性是否打开
     *
     * @return true -> 已打开，false -> 未打开
     */
    public static boolean checkGPS() {
        LocationManager locationManager = (LocationManager) BizrankingApp.getInstance()
                .getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts here; isLocServiceEnable also accepts the network provider.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断设备是否已经ROOT
     * <p>
     * --------------------------------------------------------------------------------------------
     *
     * @return true -> 已root. false -> 没有root.
     */
    public static boolean checkRoot() {
        boolean result = false;
        // Each directory is probed for an "su" file; the first one found returns true at once
        // without checking the rest.
        String[] paths = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        // 检查是否存在su程序
        for (String path : paths) {
            try {
                File su = new File(path + "su");
                if (su.exists()) {
                    return true;
                }
            } catch (Exception ignored) {
            }
        }

        // 检查是否存在Superuser.apk
        try {
            // Reached only when no su binary was found; false is returned when neither check finds
            // a file.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 校验签名SHA1是否与预期一致
     * <p>
     * -------------------------------------------------------------
     */
    public static boolean checkSHA1(Context context) {
        String sha1 = "";
        // Expected digest written as 40 lowercase hex characters, which is the same form the loop
        // below builds.
        final String O_SHA1 = "ed6b3f357dd188bda3791af717d479831db3e25e";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = info.signatures;
            // digest() resets the MessageDigest, so each signature is hashed on its own; the
            // method returns true as soon as any signature's hex digest matches, and false if none
            // match or any step throws.
            MessageDigest md = MessageDigest.getInstance("SHA1");
            for (Signature sign : signs) {
                md.update(sign.toByteArray());
                byte[] digest = md.digest();
                StringBuilder sb = new StringBuilder();

                for (byte b : digest) {
                    sb.append(String.format("%02x", b & 0xff));
                }
                sha1 = sb.toString();
                if (O_SHA1.equals(sha1)) {
                    return true;
                }
            }
            return false;

        } catch (Exception e) {
            return false;
        }

    }


    /**
     * 清理APP缓存相关数据，含图片缓存
     */
    public static void clearCache() {
        // Deletes the internal cache directory and the image cache directory, then clears Glide's
        // memory cache on the calling thread and its disk cache on a new thread, because Glide
        // requires clearMemory on the main thread and clearDiskCache off it.
        try {
            File cacheDir = new File(BizrankingApp.getInstance().getCacheDir() + "/");
            FileUtil.deleteFile(cacheDir);

            File image = new File(PlatformUtil.getImageCacheDir());
            FileUtil.deleteFile(image);
            Glide.get(sContext).clearMemory();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(sContext).clearDiskCache();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除相应的图片文件
     */
    public static void deleteFile(String imagePath) {
        // A null or empty path does nothing.
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        File file = new File(imagePath);
        if (file.exists()) {
            // The media store row and the scan broadcast are only issued when the file really
            // existed and was deleted, so the gallery stops listing it.
            boolean result = file.delete();
            if (result) {
                // 最后通知图库更新
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                BizrankingApp.getInstance().getContentResolver().delete(uri, "_data=?", new String[]{imagePath});
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scannerIntent.setData(Uri.fromFile(new File(imagePath)));
                BizrankingApp.getInstance().sendBroadcast(scannerIntent);
            }
        }
    }

    /**
     * 唤起拨号
     */
    public static void dialPhone(Context ctx, String phoneNum) {
        // Empty numbers are ignored. Any occurrence of the R.string.turn text is swapped for the
        // R.string.comma text before the number is put into a tel: URI for the dialer.
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        String turn = ctx.getString(R.string.turn);
        if (phoneNum.contains(turn)) {
            phoneNum = phoneNum.replace(turn, ctx.getString(R.string.comma));
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // Without a matching activity startActivity would throw, so a short toast is shown in its
        // place.
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            ctx.startActivity(intent);
        } else {
            ToastUtils.showToast(ctx, R.string.the_device_do_not_support_dial, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 转换dip为px
     */
    public static int dip2px(float dipValue) {
        final float scale = sContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 3-4-4格式化电话号码
     */
    public static String formatPhoneNumber(String phone) {
        // The phone string must hold at least 7 characters or substring throws; "13812345678"
        // becomes "138 1234 5678", and any characters after the eleventh stay in the last group.
        StringBuilder phoneNo = new StringBuilder();
        phoneNo.append(phone.substring(0, 3)).append(" ");
        phoneNo.append(phone.substring(3, 7)).append(" ");
        phoneNo.append(phone.substring(7));
        return phoneNo.toString();
    }

    /**
     * Returns the id stored in preferences when one exists; otherwise it reads the system
     * ANDROID_ID and saves it, so later calls return the same value.
     */
    private static String getAndroidId(Context context) {
        String androidId;
        if (!TextUtils.isEmpty(BizrankingPreHelper.getAndroidId())) {
            androidId = BizrankingPreHelper.getAndroidId();
        } else {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // For that specific value or an empty one, three random ints are joined as unpadded
            // hex, giving 3 to 24 hex characters.
            if ("9774d56d682e549c".equals(androidId) || TextUtils.isEmpty(androidId)) {
                Random random = new Random();
                androidId = Integer.toHexString(random.nextInt()) +
                        Integer.toHexString(random.nextInt()) +
                        Integer.toHexString(random.nextInt());
            }
            BizrankingPreHelper.putAndroidId(androidId);
        }
        return androidId;
    }

    /**
     * 获取App当前版本代码
     */
    public static int getCurrentVersionCode() {
        // Packs major, minor and patch as major*10000 + minor*100 + patch, so "4.15.8" gives 40000
        // + 1500 + 8 = 41508; this only orders correctly while minor and patch stay below 100.
        String[] array = "4.15.8".split("\\.");
        return Integer.parseInt(array[0])  * 10000 +
                Integer.parseInt(array[1]) * 100 +
                Integer.parseInt(array[2]) +
                0;
    }

    /**
     * 获取像素密度因子
     */
    public static float getDisplayDensity() {
        WindowManager windowManager = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        return dm.density;
    }


    /**
     * 获取drawable集合
     */
    public static int[] getDrawableArrayRes(int resId) {
        // Each entry of the typed array resource becomes its resource id, or -1 where an entry is
        // not a resource reference; recycle must come after reading, because the TypedArray can't
        // be used once recycled.
        TypedArray ta = sContext.getResources().obtainTypedArray(resId);
        int[] resIds = new int[ta.length()];
        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = ta.getResourceId(i, -1);
        }
        ta.recycle();
        return resIds;
    }

    /**
     * 获取指定下的文件夹路径
     */
    public static String getFileDir(String dirName) {
        String path;
        if (hasExternalStorage()) {
            // Prefers the app-specific external files directory, falling back to a subdirectory of
            // internal files storage when storage is not mounted or getExternalFilesDir returns
            // null; the directory is not created on the fallback path.
            File file = sContext.getExternalFilesDir(dirName);
            if (file != null) {
                path = file.getPath();
            } else {
                path = sContext.getFilesDir().getPath() + "/" + dirName;
            }
        } else {
            path = sContext.getFilesDir().getPath() + "/" + dirName;
        }
        return path;
    }

    /**
     * 获取App图片缓存文件夹路径
     */
    public static String getImageCacheDir() {
        // Resolves to a "glide/" subfolder of the external cache directory, or of the internal
        // cache directory when external storage is unavailable; the path always ends with a slash.
        String path;
        if (hasExternalStorage()) {
            File file = sContext.getExternalCacheDir();
            if (file != null) {
                path = file.getPath() + "/glide/";
            } else {
                path = sContext.getCacheDir().getPath() + "/glide/";
            }
        } else {
            path = sContext.getCacheDir().getPath() + "/glide/";
        }
        return path;
    }

    /**
     * 获取应用声明中定义的Int型meta数据
     */
    public static int getIntMetaData(String name) {
        int metaData = 0;
        try {
            ApplicationInfo ai = BizrankingApp.getInstance().getPackageManager().getApplicationInfo(BizrankingApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getInt returns 0 for a missing key. Only a failed package lookup is caught,
            // which also leaves 0; a manifest with no meta-data leaves ai.metaData null and the
            // call throws.
            metaData = ai.metaData.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * 获取本机第一个非回环IPv4地址
     */
    public static String getIpAddressString() {
        // Walks interfaces and their addresses in enumeration order and returns the first IPv4
        // address that is not loopback; with no such address, or on SocketException, it returns an
        // empty string.
        try {
            for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces(); enNetI.hasMoreElements(); ) {
                NetworkInterface netI = enNetI.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return "";
    }

    /**
     * Reads a string meta-data value from the app's manifest entry.
     */
    public static String getMetaData(String name) {
        String metaData = "";
        ApplicationInfo info;
        try {
            info = BizrankingApp.getInstance()
                    .getPackageManager()
                    .getApplicationInfo(BizrankingApp.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // getString yields null when the key is absent, so callers can get null here; an empty
            // string only comes back when the package lookup fails.
            metaData = info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * 获取手机制造商
     */
    public static String getMobileManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 获取手机型号
     */
    public static String getMobileName() {
        return Build.MODEL;
    }


    /**
     * 获取虚拟按键的高度
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // Looks up the framework dimension by name; the result is 0 when the identifier doesn't
        // exist.
        @SuppressLint("InternalInsetResource")
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取网络类型名称
     */
    public static String getNetWorkName() {
        String netWorkName = "";
        ConnectivityManager cm = (ConnectivityManager) sContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            // With no active network the name stays an empty string.
            netWorkName = info.getTypeName();
        }
        return netWorkName;
    }

    /**
     * 获取网络类型
     * @return -1:无网络; 其他为当前已连接网络的类型(0:数据流量网络; 1:WIFI网络 等)
     */
    public static int getNetWorkState() {
        int netState = -1;
        ConnectivityManager cm
                = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is active but not connected also yields -1.
        if (info != null && info.isConnected()) {
            netState = info.getType();
        }
        return netState;
    }

    /**
     * 获取系统版本号，string 格式如 "4.0.3"
     */
    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maps the subscriber id's prefix to one of three fixed operator names. Any other prefix, a
     * null id, or any exception thrown by the lookup, including a permission failure, leaves an
     * empty string.
     */
    public static String getOperatorName() {
        String providerName = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            if (IMSI != null) {
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    providerName = "\u4e2d\u56fd\u79fb\u52a8";
                } else if (IMSI.startsWith("46001")) {
                    providerName = "\u4e2d\u56fd\u8054\u901a";
                } else if (IMSI.startsWith("46003")) {
                    providerName = "\u4e2d\u56fd\u7535\u4fe1";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return providerName;
    }

    /**
     * Formats with the default locale, so the decimal separator can be a comma on some devices;
     * "%.0f" rounds half up, so 2.5f gives "3".
     */
    @SuppressLint("DefaultLocale")
    public static String keepNoDemical(float number) {
        String pattern = "%.0f";
        return String.format(pattern, number);
    }

    @SuppressLint("DefaultLocale")
    public static String keepOneDemical(float number) {
        String pattern = "%.1f";
        return String.format(pattern, number);
    }


    /**
     * 保留两位小数
     */
    @SuppressLint("DefaultLocale")
    public static String keepTwoDemical(float number) {
        // Also used by subZeroAndDot(float), which trims the trailing zeros this produces: 3.1f
        // formats as "3.10".
        String pattern = "%.2f";
        return String.format(pattern, number);
    }

    /**
     * 获取进程名
     */
    public static String getProcessName(Context context) {
        // A null context yields null at once.
        if (context == null) {
            return null;
        }

        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null, and the NullPointerException from iterating it
        // is swallowed by the catch, so the method returns null whenever the current pid isn't
        // found.
        try {
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()){
                    return processInfo.processName;
                }
            }
        } catch (Exception ignored){

        }

        return null;
    }

    /**
     * 生成给定大小随机排序表
     */
    public static List<Integer> getRandomList(List<Integer> baseList, int size) {
        // baseList is modified: each picked element is removed from it, so no element is picked
        // twice.
        List<Integer> list = new ArrayList<>();
        // When size is at least the list length, the same baseList object comes back, in its
        // original order and unshuffled.
        if (size >= baseList.size()) {
            return baseList;
        }
        for (int i = 0; i < size; i++) {
            // Picks a uniform index into what remains; with baseList [1,2,3,4,5] and size 2, the
            // first pick is drawn from five elements and the second from the remaining four.
            int index = (int) (Math.random() * baseList.size());
            list.add(baseList.remove(index));
        }
        return list;
    }


    /**
     * 获取身份人标识
     */
    public static String getRole() {
        // Turns the stored role into text.
        return String.valueOf(BizrankingPreHelper.getRole());
    }

    /**
     * 获取设备分辨率
     */
    public static int[] getScreenDisplayMetrics() {
        // Lookup order is the static cache first, then the size saved in preferences, then a live
        // measurement of the default display.
        if (mDeviceWidth <= 0 || mDeviceHeight <= 0) {
            mDeviceWidth = BizrankingPreHelper.getScreenSize()[0];
            mDeviceHeight = BizrankingPreHelper.getScreenSize()[1];
            if (mDeviceWidth == 0 || mDeviceHeight == 0) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager wm = (WindowManager) sContext.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                display.getMetrics(dm);

                int width = dm.widthPixels;
                int height = dm.heightPixels;
                // Raw sizes read by reflection override the metrics values when the method exists;
                // on failure the metrics values are kept and the stack trace is printed.
                try {
                    Method mGetRawWidth = Display.class.getMethod("getRawWidth");
                    width = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
                    height = (Integer) mGetRawWidth.invoke(display);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Stores the shorter side as width and the longer side as height, so a 2340x1080
                // reading becomes width 1080, height 2340 in either orientation; the measured
                // values are cached in the fields but not written back to preferences.
                if (width < height) {
                    mDeviceWidth = width;
                    mDeviceHeight = height;
                } else {
                    mDeviceWidth = height;
                    mDeviceHeight = width;
                }
            }
        }

        return new int[]{mDeviceWidth, mDeviceHeight};
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        @SuppressLint("InternalInsetResource")
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        // Same framework dimension lookup as getNavigationBarHeight, using the status bar
        // dimension name; 0 when not found.
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 获取tint颜色的drawable
     *
     * @param context  上下文
     * @param drawableRes  drawable资源id
     * @param tintRes  tint颜色
     */
    public static Drawable getTintDrawable(Context context, @DrawableRes int drawableRes, @ColorRes int tintRes) {
        // mutate() gives this drawable its own state, so tinting it does not recolor other
        // drawables loaded from the same resource; the wrapped copy carries the tint and is the
        // object returned.
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        Drawable wrapped = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrapped, ContextCompat.getColor(context, tintRes));
        return wrapped;
    }

    /**
     * 获取控件高度
     *
     * @param v 控件
     * @return 控件高度
     */
    public static int getViewHeight(View v) {
        // View的原始属性值不能直接获取，如果 View 的 layout 尚未执行，
        // 那么 View 的宽度和高度都是等于 0 的。
        // 我们还可以通过 MeasureSpec 生成规范尺寸信息，
        // 查阅 MeasureSpec 的源码，里面有 1 个生成 MeasureSpec 的方法，
        // makeMeasureSpec(int size, int mode)，
        // 生成高度或宽度的 MeasureSpec,
        // 此处参数 0 传入 size，UNSPECIFIED 传入 mode
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 传入之前生成的宽度和高度规范尺寸信息，
        // 调用 measure(int widthMeasureSpec, int heightMeasureSpec)
        // 测量出 View 的原始宽度和高度
        v.measure(width, height);
        // 已知 int getHeightt() 直接返回 过 View 的最终高度值，
        // 当执行完 layout(l, t, r, b) 之后就确定了。
        return v.getMeasuredHeight();
    }

    /**
     * 获取控件宽度
     *
     * @param v 控件
     * @return 控件宽度
     */
    public static int getViewWidth(View v) {
        // View的原始属性值不能直接获取，如果 View 的 layout 尚未执行，
        // 那么 View 的宽度和高度都是等于 0 的。
        // 我们还可以通过 MeasureSpec 生成规范尺寸信息，
        // 查阅 MeasureSpec 的源码，里面有 1 个生成 MeasureSpec 的方法，
        // makeMeasureSpec(int size, int mode)，
        // 生成高度或宽度的 MeasureSpec,
        // 此处参数 0 传入 size，UNSPECIFIED 传入 mode
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // 传入之前生成的宽度和高度规范尺寸信息，
        // 调用 measure(int widthMeasureSpec, int heightMeasureSpec)
        // 测量出 View 的原始宽度和高度
        v.measure(width, height);
        // 已知 int getWidth() 直接返回 过 View 的最终宽度值，
        // 当执行完 layout(l, t, r, b) 之后就确定了。
        return v.getMeasuredWidth();
    }

    /**
     * 获取WebView版本
     *
     * @param webView WebView
     */
    public static int getWebViewVersion(WebView webView) {
        int webViewVersion = 0;
        if (webView != null) {
            // Scans the user agent for the token that starts with "Chrome" and takes the number
            // before the first dot: "Chrome/96.0.4664.104" gives 96. It returns 0 for a null view
            // or when no such token exists; a non-numeric major part throws NumberFormatException.
            String[] userAgentPieces = webView.getSettings().getUserAgentString().split(" ");
            for (String userAgentPiece : userAgentPieces) {
                if (userAgentPiece.startsWith("Chrome")) {
                    String[] chromeMajorVersion = userAgentPiece.split("/");
                    if (chromeMajorVersion.length > 1) {
                        String[] majorVersion = chromeMajorVersion[1].split("\\.");
                        if (majorVersion.length > 0) {
                            webViewVersion = Integer.parseInt(majorVersion[0]);
                            break;
                        }
                    }
                }
            }
        }
        return webViewVersion;
    }

    /**
     * 检测网络是否连接
     *
     * @return true -> 已连接， false -> 未连接
     */
    public static boolean hasConnected() {
        ConnectivityManager conManager = (ConnectivityManager) sContext.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true if any known network is available and connected or connecting, not only the
        // active one; no manager or no networks gives false.
        if (null == conManager) {
            return false;
        }
        NetworkInfo networkinfo[] = conManager.getAllNetworkInfo();
        if (networkinfo != null) {
            for (NetworkInfo anInfo : networkinfo) {
                if (anInfo != null && anInfo.isAvailable()) {
                    if (anInfo.isConnectedOrConnecting()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same mounted check as isExitsSdcard; getFileDir and getImageCacheDir rely on it to choose
     * between external and internal paths.
     */
    public static boolean hasExternalStorage() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 隐藏状态栏和导航栏
     */
    public static void hideSystemUI(Context context) {
        // The context must be an Activity or the cast throws ClassCastException.
        Window window = ((Activity) context).getWindow();
        View decorView = window.getDecorView();
        // IMMERSIVE_STICKY lets a swipe reveal the bars temporarily without clearing these flags,
        // and the LAYOUT flags keep content laid out behind the bars so the view doesn't jump.
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(options);
    }

    /**
     * Stores one device identifier with its source label, taking the first non-empty one in this
     * order: stored OAID, then the value from getAndroidId, then the UTDID.
     */
    public static void initPhoneIdentifyCode() {
        // Nothing is read or stored while the privacy dialog still needs to be shown.
        if (BizrankingPreHelper.getNeedPopPrivacyDialog()) {
            return;
        }
        if (!TextUtils.isEmpty(BizrankingPreHelper.getOaid())) {
            BizrankingPreHelper.putPhoneIdentifyCode(BizrankingPreHelper.getOaid(), "OAID");
        } else if (!TextUtils.isEmpty(getAndroidId(BizrankingApp.getInstance()))) {
            BizrankingPreHelper.putPhoneIdentifyCode(getAndroidId(BizrankingApp.getInstance()), "IMEI");
        } else {
            final String utdid = UTDevice.getUtdid(BizrankingApp.getInstance());
            if (!TextUtils.isEmpty(utdid)) {
                BizrankingPreHelper.putPhoneIdentifyCode(utdid, "UTDID");
            }
        }
    }

    /**
     * 获取1～num的顺序数列表
     */
    public static List<Integer> initRandomBaseList(int num) {
        // Builds 1..num in order as the input for getRandomList; num of 0 or less gives an empty
        // list.
        List<Integer> baseList = new ArrayList<>();
        for (int i = 1; i <= num; i++) {
            baseList.add(i);
        }
        return baseList;
    }

    /**
     * 指定版本apk是否已经下载
     * @return true -> 已下载， false -> 未下载
     */
    public static boolean isApkExist(int verCdoe) {
        // The version code is formatted into the download path pattern, so each version checks its
        // own file.
        File file = new File(String.format(BizrankingConstants.DOWNLOAD_APK_PATH, verCdoe));
        return file.exists();
    }

    /**
     * Returns true only when external storage reports the mounted state.
     */
    public static boolean isExitsSdcard() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Synchronized because all callers share lastClickTime.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The timestamp is updated in both branches, so a run of rapid taps keeps being rejected.
        // With taps at T, T+500, T+1100 and T+1900, the first returns false, the next two return
        // true (gaps 500 and 600), and the last returns false (gap 800).
        if (time - lastClickTime < FAST_CLICK_THRESHOLD) {
            lastClickTime = time;
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * 是否为鸿蒙系统
     */
    public static boolean isHarmonyOs() {
        boolean result = false;
        try {
            // Calls the static getOsBrand method through reflection and compares the result to
            // "harmony" ignoring case; a missing class or method, a null result, or any other
            // Throwable leaves false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            result = "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            ;
        }
        return result;
    }

    /**
     * 判断应用是否安装
     */
    public static boolean isInstallApk(String pkgName) {
        PackageInfo packageInfo = null;
        try {
            // A NameNotFoundException means not installed and gives false.
            packageInfo = sContext.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        return packageInfo != null;
    }

    /**
     * Location counts as on when either the GPS or the network provider is enabled.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return isGpsEnable || isNetworkEnable;
    }

    /**
     * True only when the active network is connected or connecting and is of the mobile type.
     */
    public static boolean isMobileNetWork() {
        ConnectivityManager cm
                = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();

        return netWorkInfo != null
                && netWorkInfo.isConnectedOrConnecting()
                && netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Objects.equals makes a null channelId match when the channel meta-data entry is absent,
     * since getMetaData then returns null.
     */
    public static boolean isPlatformChannel(String channelId) {
        return Objects.equals(channelId, PlatformUtil.getMetaData("UMENG_CHANNEL"));
    }

    /**
     * 判断是否安装qq.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        // Scans all installed packages and returns true on the first one whose name equals either
        // of the two package names checked below.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq") || pn.equals("com.tencent.tim")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否安装微信
     */
    public static boolean isWeixinAvilible(Context context) {
        // Delegates the installed check to WXManager.
        return WXManager.getInstance(context).isAppInstalled();
    }

    /**
     * Same rule as isMobileNetWork, but for the Wi-Fi type.
     */
    public static boolean isWifiNetWork() {
        ConnectivityManager cm = (ConnectivityManager) sContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nWorkInfo = cm.getActiveNetworkInfo();
        return nWorkInfo != null
                && nWorkInfo.isConnectedOrConnecting()
                && nWorkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Tries deepLinkUrl, then openUrl, starting the first one that some activity resolves. When
     * neither resolves, it shows errStrResId as a toast, or opens openUrl in the in-app web page
     * when errStrResId is -1.
     */
    public static void launchDeepLink(Context ctx, String deepLinkUrl, String openUrl, int errStrResId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed so startActivity works when ctx is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!TextUtils.isEmpty(deepLinkUrl)) {
            intent.setData(Uri.parse(deepLinkUrl));
            // requireNonNull throws for a null ctx only on paths that need the package manager.
            if (Objects.requireNonNull(ctx).getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                ctx.startActivity(intent);
                return;
            }
        }

        if (!TextUtils.isEmpty(openUrl)) {
            // The same intent is reused, so setData replaces the deep link URI with openUrl.
            intent.setData(Uri.parse(openUrl));
            if (Objects.requireNonNull(ctx).getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                ctx.startActivity(intent);
                return;
            }
        }


        if (errStrResId != -1) {
            ToastUtils.showToast(ctx, errStrResId, Toast.LENGTH_SHORT);
        } else {
            BizrankingWebviewActivity.openWebPage(ctx, openUrl, false, null, null, null, true);
        }
    }

    /**
     * Convenience overload with no fallback URL.
     */
    public static void launchDeepLinkTransition(FragmentManager fragmentManager, Context ctx, int deepLinkType, String deepLinkUrl, int errStrResId) {
        launchDeepLinkTransition(fragmentManager, ctx, deepLinkType, deepLinkUrl, null, errStrResId);
    }

    /**
     * Converts the deep link type into a transition dialog type; 107 and 111 both map to 8, and
     * any type not listed stays -1.
     */
    public static void launchDeepLinkTransition(FragmentManager fragmentManager, Context ctx, int deepLinkType, String deepLinkUrl, String openUrl, int errStrResId) {
        int dialogType = -1;
        if (deepLinkType == 0) {
            dialogType = 0;
        } else if (deepLinkType == 101) {
            dialogType = 1;
        } else if (deepLinkType == 106) {
            dialogType = 6;
        } else if (deepLinkType == 103) {
            dialogType = 7;
        } else if (deepLinkType == 111 || deepLinkType == 107) {
            dialogType = 8;
        } else if (deepLinkType == 110) {
            dialogType = 5;
        } else if (deepLinkType == 108) {
            dialogType = 9;
        }
        // For mapped types the launch waits until an option in the dialog is clicked; unmapped
        // types launch immediately without a dialog.
        if (dialogType != -1) {
            AppTransitionDialogFragment transitionDialogFragment =
                    AppTransitionDialogFragment.newInstance(dialogType, null, false, false);
            transitionDialogFragment.setOnOptionsClickListener(it
                    -> launchDeepLink(ctx, deepLinkUrl, openUrl, errStrResId));
            transitionDialogFragment.show(fragmentManager, "dialog");
        } else {
            launchDeepLink(ctx, deepLinkUrl, openUrl, errStrResId);
        }
    }

    /**
     * 把阿拉伯数字转成中文数字(最多支持五位数)
     */
    public static String num2ch(Integer num) {
        // Builds the Chinese numeral recursively: the leading digit plus its place-unit character,
        // then the remainder. Numbers with more than five digits give an empty string, and a null
        // num throws.
        String chineseNum = num.toString();
        int length = chineseNum.length();
        String returnNum = "";

        if (length == 1) {
            returnNum += getCH(num);
        } else if (chineseNum.length() == 2) {
            // For 10 to 19 the leading one is dropped, so 15 becomes the tens character followed
            // by num2ch(5). For 20 the remainder num2ch(0) hits getCH's default and adds nothing.
            if (chineseNum.substring(0, 1).equals("1")) {
                returnNum += "";
                returnNum += "\u5341";
            } else {
                returnNum += getCH(num / 10);
                returnNum += "\u5341";
            }
            returnNum += num2ch(num % 10);
        } else if (chineseNum.length() == 3) {
            returnNum += getCH(num / 100);
            returnNum += "\u767e";
            // A zero character is inserted when the remainder has fewer digits than its place and
            // is not 0: 105 gives remainder 5, one digit, so hundreds unit, zero, then five, while
            // 120 gets no zero.
            if (String.valueOf(num % 100).length() < 2) {
                if (num % 100 != 0) {
                    returnNum += "\u96f6";
                }
            }
            returnNum += num2ch(num % 100);
        } else if (chineseNum.length() == 4) {
            returnNum += getCH(num / 1000);
            returnNum += "\u5343";
            // Same zero rule for thousands: 1005 and 1050 both get a zero character (remainders 5
            // and 50), while 1200 does not.
            if (String.valueOf(num % 1000).length() < 3) {
                if (num % 1000 != 0) {
                    returnNum += "\u96f6";
                }
            }
            returnNum += num2ch(num % 1000);
        } else if (chineseNum.length() == 5) {
            returnNum += getCH(num / 10000);
            returnNum += "\u4e07";
            // Same rule for ten-thousands: 10020 has remainder 20, two digits, so a zero character
            // is inserted before it.
            if (String.valueOf(num % 10000).length() < 4) {
                if (num % 10000 != 0) {
                    returnNum += "\u96f6";
                }
            }
            returnNum += num2ch(num % 10000);
        }
        return returnNum;

    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launch
     * activity, and the error toast is shown instead.
     */
    public static void openAppByPackageName(Context context, String pkgName, int errStrResId) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ToastUtils.showToast(context, errStrResId, Toast.LENGTH_SHORT);
        }
    }

    public static void openAppSystemSettingPage(Activity activity){

        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // This action with a "package:" URI for the app's own name opens the system details page
        // for this app.
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(localIntent);
    }

    public static void openBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no installed app can handle the URL, it is opened in the in-app web page instead;
        // empty URLs do nothing.
        if (browse.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(browse);
        } else {
            BizrankingWebviewActivity.openWebPage(context, url, false, null, null, null, false);
        }
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static int px2dip(float pxValue) {
        final float scale = sContext.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same rounding: 28px at density 2.75 is 10.18, plus 0.5 gives
        // 10.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 显示状态栏和导航栏
     */
    public static void showSystemUI(Context context) {
        Window window = ((Activity) context).getWindow();
        View decorView = window.getDecorView();
        // Clears the hide flags but keeps the LAYOUT flags from hideSystemUI, so content stays
        // laid out behind the bars and does not jump when they come back.
        int options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(options);
    }

    /**
     * 截取第一个小数点之前的部分
     */
    public static String subDot(String s) {
        // Cuts at the first dot only when the dot is not the first character: "3.14" gives "3",
        // while ".5", "12" and null come back unchanged.
        if (!TextUtils.isEmpty(s) && s.indexOf(".") > 0) {
            return s.substring(0,s.indexOf("."));
        } else {
            return s;
        }
    }

    /**
     * 去掉后面无用的零
     *
     * -----------------------------------------------------------------------------
     */
    public static String subZeroAndDot(String s) {
        if (!TextUtils.isEmpty(s) && s.indexOf(".") > 0) {
            // Runs only when a dot follows at least one character. Trailing zeros are stripped,
            // then a dangling dot: "12.50" gives "12.5" and "12.00" gives "12", while "100" has no
            // dot and keeps its zeros.
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
            return s;
        } else {
            return s;
        }
    }

    /**
     * 去掉后面无用的零
     *
     * -----------------------------------------------------------------------------
     */
    public static String subZeroAndDot(float number) {
        // Formats to two decimals first, so 3.1f becomes "3.10" and then "3.1", and 2f becomes
        // "2"; a locale that writes a comma separator leaves the text untrimmed.
        String s = keepTwoDemical(number);

        if (!TextUtils.isEmpty(s) && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
            return s;
        } else {
            return s;
        }
    }

    /**
     * 按pattern格式化后去掉后面无用的零
     *
     * -----------------------------------------------------------------------------
     */
    public static String subZeroAndDot(float number,String pattern) {
        // The pattern must take a single float argument or String.format throws; with "%.3f", 1.2f
        // formats as "1.200" and trims to "1.2".
        String s = String.format(pattern, number);
        if (!TextUtils.isEmpty(s) && s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
            return s;
        } else {
            return s;
        }
    }

    /**
     * Maps digits 1 to 9 to their Chinese characters; 0 and every other value give an empty
     * string, which num2ch relies on to print nothing for a zero remainder.
     */
    public static String getCH(int num) {
        String ch = "";
        switch (num) {
            case 1:
                ch = "\u4e00";
                break;
            case 2:
                ch = "\u4e8c";
                break;
            case 3:
                ch = "\u4e09";
                break;
            case 4:
                ch = "\u56db";
                break;
            case 5:
                ch = "\u4e94";
                break;
            case 6:
                ch = "\u516d";
                break;
            case 7:
                ch = "\u4e03";
                break;
            case 8:
                ch = "\u516b";
                break;
            case 9:
                ch = "\u4e5d";
                break;
            default:
                break;
        }
        return ch;
    }
}

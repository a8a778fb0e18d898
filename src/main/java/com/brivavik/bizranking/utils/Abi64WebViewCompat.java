/*
 * Records in private preferences whether the process last ran as 32-bit or 64-bit. When a call
 * finds the ABI differs from the stored one, it deletes both WebView GPU cache directories under
 * the app's data directory and then stores the new ABI.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.brivavik.bizranking.app.BizrankingApp;

import java.io.File;

/**
 * WebView 的 GPU 缓存与进程的 32/64 位相关：应用在两种 ABI 间切换后（如升级安装了另一种包），旧缓存会让 WebView 崩溃。
 * ABI 变化时删除缓存，WebView 下次会重建。
 */
public class Abi64WebViewCompat {

    private static final String PREFERENCES_NAME = "webview_abi";
    private static final String KEY_ABI = "abi";

    public static void obliterate() {
        Context context = BizrankingApp.getContext();
        // "64" only when the device lists a 64-bit ABI and this process itself runs 64-bit; a
        // 64-bit device running the app as a 32-bit process gives "32".
        String abi = Build.SUPPORTED_64_BIT_ABIS.length > 0 && is64BitProcess() ? "64" : "32";
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String lastAbi = preferences.getString(KEY_ABI, null);
        // On a first run nothing is stored, so nothing is deleted; only a real change, e.g. stored
        // "32" and now "64", clears the caches.
        if (lastAbi != null && !lastAbi.equals(abi)) {
            File webViewDir = new File(context.getApplicationInfo().dataDir, "app_webview");
            FileUtil.deleteFile(new File(webViewDir, "GPUCache"));
            FileUtil.deleteFile(new File(webViewDir, "Default/GPUCache"));
        }
        // Writes only on a first run or after a change, so launches with an unchanged ABI skip the
        // write.
        if (!abi.equals(lastAbi)) {
            preferences.edit().putString(KEY_ABI, abi).apply();
        }
    }

    private static boolean is64BitProcess() {
        return android.os.Process.is64Bit();
    }
}

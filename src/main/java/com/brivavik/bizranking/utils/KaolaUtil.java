/*
 * Opens a web link through any app that handles a "kaola" URI scheme, falling back to the in-app
 * web view when no activity can take it. The http or https prefix is swapped for the scheme first,
 * and activity resolution then picks the path.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivavik.bizranking.activity.BizrankingWebviewActivity;

/**
 * Kaola页面跳转工具类
 */

public class KaolaUtil {

    /**
     * 唤醒考拉页面
     * @param pageLink 跳到页面的link
     */
    public static void openKaolaPage(Context context, String pageLink) {
        String kaolaLink = pageLink;
        if (pageLink.startsWith("https")) {
            kaolaLink = pageLink.replaceFirst("https", "kaola");
        } else if (pageLink.startsWith("http")) {
            kaolaLink = pageLink.replaceFirst("http", "kaola");
        }

        Intent intent = new Intent();
        Uri uri = Uri.parse(kaolaLink);
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            // The fallback receives the original pageLink, not the rewritten one.
            BizrankingWebviewActivity.openWebPage(context, pageLink, false, null, null, null, true);
        }
    }
}

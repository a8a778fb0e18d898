/*
 * Opens a product link in the shopping app through its custom URL scheme, and falls back to the
 * in-app web page with the unchanged URL when no activity can handle that scheme. Every call first
 * uploads click data.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brivavik.bizranking.activity.BizrankingWebviewActivity;

/**
 * @description 唤起amazon链接
 */
public class AmazonUtil {

    public static void openAmazonPage(Context cxt, String url) {
        PurchaseClickDataUtil.uploadClickData(cxt, 100);
        String amazonUrl;
        if (url.startsWith("https")) {
            amazonUrl = url.replaceFirst("https", "com.amazon.mobile.shopping.web");
        } else if (url.startsWith("http")) {
            amazonUrl = url.replaceFirst("http", "com.amazon.mobile.shopping.web");
        } else {
            amazonUrl = url;
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse(amazonUrl));
        // resolveActivity returns null when nothing installed handles the rewritten scheme, and
        // that case leads to the web fallback.
        if (null != intent.resolveActivity(cxt.getPackageManager())) {
            cxt.startActivity(intent);
        } else {
            BizrankingWebviewActivity.openWebPage(cxt, url, false, null, null, null, true);
        }
    }
}

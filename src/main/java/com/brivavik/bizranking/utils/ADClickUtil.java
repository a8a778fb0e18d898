package com.brivavik.bizranking.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.brivavik.bizranking.activity.WebViewActivity;
import com.brivavik.bizranking.jd.JDUtil;
import com.brivavik.bizranking.network.api.NetworkApi;
import com.brivavik.bizranking.network.bean.AD;

public class ADClickUtil {

    public static void click(Activity context, AD bean, String pageName) {
        // The bean must be non-null; its link, id and picture feed the string overload.
        click(context, bean.getLink(), bean.getAdId(), bean.getPicture(), pageName);
    }

    public static void click(Activity activity, String link, String adId, String picture, String pageName) {
        if (!TextUtils.isEmpty(link)) {
            if (link.endsWith("#guiderank_tb")) {
                TBUtil.openTBDetailPage(activity, link.replace("#guiderank_tb", ""));
            } else if (link.endsWith("#guiderank_jd")) {
                String url = link.replace("#guiderank_jd", "");
                JDUtil.getInstance().openJDPage(url, pageName, activity);
            } else if (link.endsWith("#guiderank_az")) {
                AmazonUtil.openAmazonPage(activity, link.replace("#guiderank_az", ""));
            } else if (link.endsWith("guiderank_cm")) {
                CarrotMallUtil.openCarrotMallPage(activity, link.replace("#guiderank_cm", "").replace("guiderank_cm", ""));
            } else if (link.startsWith("guiderank://detail?") && link.contains("targetType=") && link.contains("targetId=")) {
                // Parameters are read by name, in any order.
                String targetId = queryParam(link, "targetId");
                try {
                    int targetType = Integer.parseInt(queryParam(link, "targetType"));
                    StartNewPageUtil.startPage(activity, targetType, targetId, null, "app:ad");
                } catch (NumberFormatException e) {
                    // A missing or non-numeric target type opens nothing.
                }
            } else {
                Intent intent = new Intent(activity, WebViewActivity.class);
                if (link.endsWith("#guiderank_act")) {
                    intent.putExtra("url", link.replace("#guiderank_act", ""));
                    intent.putExtra("activity", true);
                } else {
                    intent.putExtra("url", link);
                }
                intent.putExtra("type", "share");
                intent.putExtra("img_url", picture);
                activity.startActivity(intent);
            }
            // Runs for every non-empty link, even when the detail branch opened nothing.
            NetworkApi.getInstance().reportAdClick(adId, "app");
        }
    }

    private static String queryParam(String link, String name) {
        String prefix = name + "=";
        for (String pair : link.substring(link.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(prefix)) {
                return pair.substring(prefix.length());
            }
        }
        return null;
    }
}

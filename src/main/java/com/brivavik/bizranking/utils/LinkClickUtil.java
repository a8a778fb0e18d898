package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.activity.SearchActivity;
import com.brivavik.bizranking.network.API.AdRequests;
import com.brivavik.bizranking.network.bean.AD;

import java.util.Map;

public class LinkClickUtil {
    
    
    /**
     * model must be non-null; its link, ad id and picture go to the full overload, so the ad read
     * record is kept.
     */
    public static void click(Context context, AD model) {
        click(context, model.getLink(), model.getAdId(), model.getPicture());
    }
    
    /**
     * 判断链接是否是支持的购物平台入口链接
     * */
    public static boolean isShoppingPlatformLick(String link) {
        // Null or empty is false; only the seven suffixes listed below return true.
        if (TextUtils.isEmpty(link)) {
            return false;
        }
        
        if (link.endsWith("#guiderank_tb") || link.endsWith("#guiderank_tmall") || link.endsWith("#guiderank_jd") || link.endsWith("#guiderank_jx")  || link.endsWith("#guiderank_pdd") || link.endsWith("#guiderank_sn") || link.endsWith("#guiderank_wph")) {
            return true;
        }
        
        return false;
    }

    public static void click(Context context, String link) {
        // Without an ad id there is no read record, and web pages get no ad picture.
        click(context, link, null, null);
    }

    public static void click(Context context, String link, String adId, String adPicture) {
        // A null or empty link does nothing.
        if (!TextUtils.isEmpty(link)) {
            if (link.startsWith("guiderank://") && !(link.startsWith("guiderank://detail?") && link.contains("targetType=") && link.contains("targetId="))) {
                Uri uri = Uri.parse(link);
                String keyword = uri.getQueryParameter("keyword");
                if (!TextUtils.isEmpty(keyword)) {
                    SearchActivity.startWithInput(context, keyword);
                }
            } else {
                //处理"//"开头的连接
                if (link.startsWith("//")) {
                    link = "https:" + link;
                }

                if (!TextUtils.isEmpty(adId)) {
                    // Recorded for every non-search link with an ad id, before dispatch and
                    // whatever the outcome.
                    AdRequests.addReadRecord(adId, "");
                }
                if (link.endsWith("#guiderank_tb")) {
                    //淘宝
                    String realLink = link.replace("#guiderank_tb", "");
                    PurchasingClickUtil.click(context, 0, realLink, 0f);
                } else if (link.endsWith("#guiderank_tmall")) {
                    //天猫
                    String realLink = link.replace("#guiderank_tmall", "");
                    PurchasingClickUtil.click(context, 1, realLink, 0f);
                } else if (link.endsWith("#guiderank_jd") || link.endsWith("#guiderank_jx")) {
                    //京东
                    PurchasingClickUtil.click(context, 101, link, 0f);
                } else if (link.endsWith("#guiderank_az")) {
                    String realLink = link.replace("#guiderank_az", "");
                    PurchasingClickUtil.click(context, 100, realLink, 0f);
                } else if (link.endsWith("#guiderank_pdd")) {
                    //拼多多
                    String realLink = link.replace("#guiderank_pdd", "");
                    PurchasingClickUtil.click(context, 106, realLink, 0f);
                } else if (link.endsWith("#guiderank_wph")) {
                    //唯品会
                    String realLink = link.replace("#guiderank_wph", "");
                    PurchasingClickUtil.click(context, 103, realLink, 0f);
                } else if (link.endsWith("#guiderank_sn")) {
                    //苏宁
                    String realLink = link.replace("#guiderank_sn", "");
                    PurchasingClickUtil.click(context, 102, realLink, 0f);
                } else if (link.startsWith("guiderank://detail?") && link.contains("targetType=") && link.contains("targetId=")) {
                    try {
                        String targetId;
                        String targetJson = "";
                        int targetType;
                        if (link.contains("targetJson=")) {
                            targetId = link.substring(link.indexOf("&targetId=") + 10, link.indexOf("&targetJson="));
                            targetType = Integer.parseInt(link.substring(link.indexOf("targetType=") + 11, link.indexOf("&targetId=")));
                            targetJson = link.substring(link.indexOf("&targetJson=") + 12);
                        } else {
                            targetId = link.substring(link.indexOf("&targetId=") + 10);
                            targetType = Integer.parseInt(link.substring(link.indexOf("targetType=") + 11, link.indexOf("&targetId=")));
                        }
                        // targetJson stays "" when the link has none.
                        OpenTargetManager.startPage(context, targetType, targetId, targetJson, "app");
                    } catch (Exception ignored) { }
                    //活动
                } else if (link.endsWith("#guiderank_act")) {
                    String realLink = link.replace("#guiderank_act", "");
                    // Activity links open in the in-app web view with the ad picture passed along.
                    BizrankingWebviewActivity.openWebPage(context, realLink, true, adPicture,null,null,true);
                } else if (link.endsWith("#guiderank_target")) {
                    //目标详情页
                    String realLink = link.replace("#guiderank_target", "");
                    int targetType = -1;
                    String targetId = "";
                    Map<Integer, String> linkInfos = OpenTargetManager.getRouterFromUrl(realLink);
                    // Only the first entry the map's iterator yields is used. An empty map keeps
                    // targetType at -1, and the stripped link opens in the web view.
                    for (Map.Entry<Integer, String> entry : linkInfos.entrySet()){
                        targetType = entry.getKey();
                        targetId = entry.getValue();
                        break;
                    }
                    if (targetType > 0) {
                        OpenTargetManager.startPage(context, targetType, targetId, null, "app");
                    } else {
                        BizrankingWebviewActivity.openWebPage(context, realLink, false, adPicture,null,null,true);
                    }
                    //外部浏览器
                } else if (link.endsWith("#guiderank_browser")) {
                    String realLink = link.replace("#guiderank_browser", "");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(realLink));
                    // If no installed app can handle the URL, the click does nothing.
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent);
                    }
                } else {
                    // Anything else, including unmarked http links, opens in the in-app web view.
                    BizrankingWebviewActivity.openWebPage(context, link, false, adPicture,null,null,true);
                }
            }
        }
    }
}

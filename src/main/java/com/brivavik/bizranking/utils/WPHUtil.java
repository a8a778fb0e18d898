/*
 * Opens a product link for platform code 103 after recording a purchase click for it. Deep links
 * go through PlatformUtil, using the top activity's fragment manager when one exists. Other links
 * lose their "#guiderank_wph" marker and open in the in-app web page.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;

import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.app.ActivityStackManager;

public class WPHUtil {
    public static void openWphPage(Context context, String link, String title, boolean isDeepLink) {
        // The click is recorded before either branch, so it is counted even for deep links.
        PurchaseClickDataUtil.uploadClickData(context, 103);
        if (isDeepLink) {
            if (ActivityStackManager.getInstance().getTopActivity() != null) {
                PlatformUtil.launchDeepLinkTransition(ActivityStackManager.getInstance().getTopActivity().getSupportFragmentManager(), context, 103, link, title, -1);
            } else {
                PlatformUtil.launchDeepLink(context, link, title, -1);
            }
            return;
        }

        // The marker suffix is stripped so the web page receives the plain URL; a null link is
        // passed on unchanged.
        if (link != null && link.endsWith("#guiderank_wph")) {
            link = link.replace("#guiderank_wph", "");
        }
        BizrankingWebviewActivity.openWebPage(context, link, false,
                null, null, null, true);
    }
}

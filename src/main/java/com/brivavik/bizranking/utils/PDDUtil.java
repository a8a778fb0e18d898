/*
 * Opens a Pinduoduo link, preferring the installed Pinduoduo app through its pinduoduo scheme and
 * falling back to the in-app web view or a not-installed toast. A click event is uploaded before
 * any branch, so even a link that ends in a toast is counted.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;

public class PDDUtil {

    public static void openPddPage(Context context, String link, boolean forceOpenPdd){
        if (TextUtils.isEmpty(link)) { return;}
        PurchaseClickDataUtil.uploadClickData(context, 106);
        // The link is kept out of the app unless the app is installed and the link is either
        // scheme-native or forced. If installed, a web link goes to the web view; if not
        // installed, the result is always a toast, even for an https link.
        if (!PlatformUtil.isInstallApk("com.xunmeng.pinduoduo") || (!forceOpenPdd && !link.startsWith("pinduoduo"))){
            if (PlatformUtil.isInstallApk("com.xunmeng.pinduoduo") && !link.startsWith("pinduoduo")){
                BizrankingWebviewActivity.openWebPage(context, link, false, null, null, null, true);
            } else {
                ToastUtils.showToast(context, R.string.pdd_not_installed, Toast.LENGTH_SHORT);
            }
            return;
        }
        String uri = link;
        if (link.startsWith("https")) {
            uri = "pinduoduo" + uri.substring("https".length());
        } else if (link.startsWith("http")) {
            uri = "pinduoduo" + uri.substring("http".length());
        }
        Uri itemUri = Uri.parse(uri);
        Intent intent = new Intent();
        intent.setData(itemUri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            if(link.startsWith("pinduoduo")) {
                ToastUtils.showToast(context, R.string.pdd_not_installed, Toast.LENGTH_SHORT);
            } else {
                BizrankingWebviewActivity.openWebPage(context, link, false, null, null, null, true);
            }
        }
    }

}

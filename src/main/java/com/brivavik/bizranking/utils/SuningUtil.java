/*
 * Opens a purchase link either as an applet through WXManager or in the in-app web view, uploading
 * click data of type 102 first in both cases.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;
import com.brivavik.bizranking.network.response.GenerateSuningAppletLinkInfoResponse;
import com.brivavik.bizranking.wxapi.WXManager;

public class SuningUtil {
    public static void openSuningPage(Context context, String url, boolean isApplet) {
        PurchaseClickDataUtil.uploadClickData(context, 102);
        if (isApplet) {
            Gson gson = new Gson();
            // When isApplet is true, the url argument must hold JSON, not a URL. It is parsed into
            // GenerateSuningAppletLinkInfoResponse, and malformed JSON makes Gson throw
            // JsonSyntaxException out of this method.
            GenerateSuningAppletLinkInfoResponse generateSuningAppletLinkInfoResponse = gson.fromJson(url, GenerateSuningAppletLinkInfoResponse.class);
            // Gson yields null for empty input, and in that case nothing opens.
            if (generateSuningAppletLinkInfoResponse != null) {
                WXManager.getInstance(context).launchMiniProgram(generateSuningAppletLinkInfoResponse.getAppId(), generateSuningAppletLinkInfoResponse.getUrl());
            }
        } else {
            // Web links go straight to BizrankingWebviewActivity with fixed flag and null
            // arguments.
            BizrankingWebviewActivity.openWebPage(context, url, false, null, null, null, true);
        }
    }
}

/*
 * Routes every URL the SDK asks to open into the app's own web page activity, and returns true to
 * report it handled.
 */
package com.brivavik.bizranking.app;

import android.content.Context;

import com.alibaba.alibctriver.AlibcNavigateCenter;
import com.brivavik.bizranking.activity.BizrankingWebviewActivity;

/**
 * 百川交易 SDK 要打开的网页交给应用内的网页页打开。
 */
public class AppUrlNavigator implements AlibcNavigateCenter.IUrlNavigator {

    @Override
    public boolean openUrl(Context context, String url) {
        BizrankingWebviewActivity.openWebPage(context, url, false, null, null, "", false);
        return true;
    }
}

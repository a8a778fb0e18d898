/*
 * Sends a login request to one of two screens: the one-key flag in preferences selects the
 * identify-login screen, otherwise the plain login screen is started.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;

import com.brivavik.bizranking.activity.IdentifyLoginActivity;
import com.brivavik.bizranking.activity.LoginActivity;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

/**
 * 时刻检查是否一键登录是否打开了
 */

public class LoginManager {

    /**
     * The returnToMine flag goes straight to the identify screen, but on the fallback path it only
     * picks which LoginActivity entry point runs.
     */
    public static void startLogin(Context context, boolean returnToMine) {
        if (BizrankingPreHelper.getUseOneKeyLogin()) {
            IdentifyLoginActivity.startWithGift(context, returnToMine);
        } else {
            if (returnToMine) {
                LoginActivity.startReturnToMine(context);
            } else {
                LoginActivity.start(context);
            }
        }
    }

}

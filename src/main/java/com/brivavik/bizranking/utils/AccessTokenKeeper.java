/*
 * Saves a Weibo OAuth2 token's uid, access token, refresh token and expiry time into one private
 * preferences file, and can wipe that file. Both writing and clearing go through apply(), so they
 * reach disk asynchronously.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存微博授权结果，退出登录时清除。
 */
public class AccessTokenKeeper {

    /**
     * Renaming this file or the keys below leaves tokens saved under the old names unread, and
     * clear() would no longer remove them.
     */
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_EXPIRES_IN = "expires_in";

    /**
     * A null token writes nothing.
     */
    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        // A null context also writes nothing.
        if (context == null || token == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_ACCESS_TOKEN, token.getAccessToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
        editor.apply();
    }

    public static void clear(Context context) {
        if (context == null) {
            return;
        }
        // Removes every key in this file, not only the four written above.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}

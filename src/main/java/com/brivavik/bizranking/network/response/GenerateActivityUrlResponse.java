/*
 * Holds the links generated for an activity, which are a deeplink, two web links, an original id
 * and mini-app info, and picks one usable link from them.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.WeAppInfo;

public class GenerateActivityUrlResponse {

    private String deeplink;
    private String h5;
    private String long_h5;
    private String original_id;

    private WeAppInfo we_app_info;

    public String getDeeplink() {
        return deeplink;
    }

    public String getH5() {
        return h5;
    }

    /**
     * Returns the first of h5, long_h5 and deeplink that is neither null nor empty, else "", so
     * the result is never null; for example, with h5 null, long_h5 "" and deeplink set, it returns
     * deeplink.
     */
    public String getLink() {
        if (!TextUtils.isEmpty(h5)) {
            return h5;
        } else if (!TextUtils.isEmpty(long_h5)) {
            return long_h5;
        } else if (!TextUtils.isEmpty(deeplink)) {
            return deeplink;
        } else {
            return "";
        }
    }

    public String getLong_h5() {
        return long_h5;
    }

    public String getOriginal_id() {
        return original_id;
    }

    public WeAppInfo getWeAppInfo(){
        return we_app_info;
    }
}

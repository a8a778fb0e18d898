/*
 * Holds promotion links and offers a success check plus a fallback deeplink getter.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

public class GenerateVipPromotionResponse {

    private String deeplinkUrl;
    private String ulUrl;
    private String url;

    /**
     * True when url or deeplinkUrl is non-empty; ulUrl plays no part in the check.
     */
    public boolean isSuccess(){
        return !TextUtils.isEmpty(url) || !TextUtils.isEmpty(deeplinkUrl);
    }

    /**
     * Falls back to url when deeplinkUrl is null or empty, so it can still return null or "" when
     * isSuccess is false.
     */
    public String getDeeplinkUrl() {
        if (!TextUtils.isEmpty(deeplinkUrl)){
            return deeplinkUrl;
        }else {
            return url;
        }
    }

    public String getUlUrl() {
        return ulUrl;
    }
}

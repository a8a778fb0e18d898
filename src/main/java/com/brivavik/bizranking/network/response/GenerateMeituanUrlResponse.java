/*
 * Holds a deeplink, a full and a short web link, and mini-app info for a generated link; there is
 * no single fallback getter here, so callers choose among them.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.WeAppInfo;

public class GenerateMeituanUrlResponse {

    private String deeplink;
    private String h5;
    private String short_h5;
    private WeAppInfo we_app_info;

    public String getDeeplink() {
        return deeplink;
    }

    public String getH5() {
        return h5;
    }

    public String getShort_h5() {
        return short_h5;
    }

    public WeAppInfo getWe_app_info() {
        return we_app_info;
    }

}

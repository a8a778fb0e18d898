/*
 * Holds the app id and the URL that together make up one generated applet link.
 */
package com.brivavik.bizranking.network.response;

public class GenerateSuningAppletLinkInfoResponse {

    private String appId;
    private String url;

    public String getAppId() {
        return appId;
    }

    public String getUrl() {
        return url;
    }
}

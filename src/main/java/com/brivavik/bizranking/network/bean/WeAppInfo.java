/*
 * Holds a mini-program app id, page path and mini code as read-only strings. app_id and page_path
 * keep their underscore names, and their getters repeat them.
 */
package com.brivavik.bizranking.network.bean;

public class WeAppInfo {

    /**
     * app_id : YOUR_WX_APP_ID
     * page_path : pages/index/index?query=1
     * miniCode : YOUR_MINI_CODE
     */

    private String app_id;
    private String page_path;
    private String miniCode;

    public String getApp_id() {
        return app_id;
    }

    public String getMiniCode() {
        return miniCode;
    }

    public String getPage_path() {
        return page_path;
    }
}

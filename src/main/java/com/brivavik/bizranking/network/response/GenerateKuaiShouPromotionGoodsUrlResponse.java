/*
 * Holds three alternative URLs for a promoted goods item and returns them untouched; choosing
 * among them and handling nulls is left to callers.
 */
package com.brivavik.bizranking.network.response;

public class GenerateKuaiShouPromotionGoodsUrlResponse {

    private String kwaiUrl;
    private String nebulaKwaiUrl;
    private String url;

    public String getKwaiUrl() {
        return kwaiUrl;
    }

    public String getNebulaKwaiUrl() {
        return nebulaKwaiUrl;
    }

    public String getUrl() {
        return url;
    }
}

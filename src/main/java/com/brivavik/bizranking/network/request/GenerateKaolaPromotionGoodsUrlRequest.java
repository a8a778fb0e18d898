/*
 * Request body for generating a promotion link, whose constructor normalises the given URL before
 * storing it alongside five target and responsible fields.
 */
package com.brivavik.bizranking.network.request;

public class GenerateKaolaPromotionGoodsUrlRequest {

    private String url;
    private String adZoneId;
    private Integer targetType;
    private String targetId;
    private Integer responsibleType;
    private String responsibleId;

    /**
     * A null URL stays null; the marker is removed only when it ends the URL, but replace then
     * drops every occurrence, so "a#guiderank_klb#guiderank_kl" becomes "ab".
     */
    public GenerateKaolaPromotionGoodsUrlRequest(String originalUrl, String adZoneId,
                                                 Integer targetType, String targetId,
                                                 Integer responsibleType, String responsibleId) {
        // Strip the in-app marker suffix before sending the link
        this.url = originalUrl != null && originalUrl.endsWith("#guiderank_kl")
                ? originalUrl.replace("#guiderank_kl", "")
                : originalUrl;
        this.adZoneId = adZoneId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.responsibleType = responsibleType;
        this.responsibleId = responsibleId;
    }
}

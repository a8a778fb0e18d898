/*
 * Carries the values for one promotion-link request. The six-argument constructor strips a
 * trailing marker from the url and stores the other values as given. The eight-argument
 * constructor runs it first and then adds the responsible pair. Getters expose every value except
 * that pair.
 */
package com.brivavik.bizranking.network.request;

import java.io.Serializable;

public class GeneratePddPromotionGoodsUrlRequest implements Serializable {

    private String adZoneId;

    private String goodsSign;

    private String pid;

    private Integer targetType;

    private String targetId;

    private String url;
    /**
     * Set only by the eight-argument constructor and null otherwise; no getter reads it.
     */
    private Integer responsibleType;
    private String responsibleId;

    public GeneratePddPromotionGoodsUrlRequest(String url, String goodsSign, String pid, String adZoneId, Integer targetType, String targetId) {
        // Nothing is removed unless the url ends with the marker, but replace then drops every
        // occurrence, so "x#guiderank_pddy#guiderank_pdd" becomes "xy". A null url stays null.
        if(url != null && url.endsWith("#guiderank_pdd")){
            url = url.replace("#guiderank_pdd", "");
        }
        this.goodsSign = goodsSign;
        this.url = url;
        this.pid = pid;
        this.adZoneId = adZoneId;
        this.targetType = targetType;
        this.targetId = targetId;
    }

    /**
     * responsibleType and responsibleId name who is credited for the promotion; the other values
     * are handled as in the six-argument constructor.
     */
    public GeneratePddPromotionGoodsUrlRequest(String url, String goodsSign, String pid, String adZoneId, Integer targetType, String targetId, Integer responsibleType, String responsibleId) {
        this(url, goodsSign, pid, adZoneId, targetType, targetId);
        this.responsibleType = responsibleType;
        this.responsibleId = responsibleId;
    }

    public String getAdZoneId() {
        return adZoneId;
    }

    public String getGoodsSign() {
        return goodsSign;
    }

    public String getPid() {
        return pid;
    }

    public String getTargetId() {
        return targetId;
    }

    public Integer getTargetType() {
        return targetType;
    }

    public String getUrl() {
        return url;
    }

}

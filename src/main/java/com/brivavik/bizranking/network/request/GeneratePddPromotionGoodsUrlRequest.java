package com.brivavik.bizranking.network.request;

import java.io.Serializable;

/**
 * Serializable request whose fields are all String or Integer. Nothing but this constructor ever
 * writes them.
 */
public class GeneratePddPromotionGoodsUrlRequest implements Serializable {

    private String adZoneId;

    private String goodsSign;

    private String pid;

    private Integer targetType;

    private String targetId;

    private String url;

    public GeneratePddPromotionGoodsUrlRequest(String url, String goodsSign, String pid, String adZoneId, Integer targetType, String targetId) {
        // The tag is stripped only when it ends the URL, and replace then drops every copy of it.
        // For example, "x#guiderank_pdd" becomes "x". A null URL stays null.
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

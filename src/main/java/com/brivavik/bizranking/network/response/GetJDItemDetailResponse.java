/*
 * Carries a JD item's leaf category id and name, external brand name, shop info and detail page
 * list. Each getter returns its field unchanged, so any of them may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TBShopInfo;

import java.util.List;

public class GetJDItemDetailResponse {


    private Long catLeafId;
    private TBShopInfo shopInfo;
    private String catLeafName;
    private String externalBrandName;
    private List<String> detailPage;

    public Long getCatLeafId() {
        return catLeafId;
    }

    public TBShopInfo getShopInfo() {
        return shopInfo;
    }

    public String getCatLeafName() {
        return catLeafName;
    }

    public String getExternalBrandName() {
        return externalBrandName;
    }

    public List<String> getDetailPage() {
        return detailPage;
    }

}

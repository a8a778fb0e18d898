/*
 * Holds a purchase-guide category name and its detail views, both returned exactly as stored with
 * no filtering or checks.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PurchaseGuideView;

import java.util.List;

/**
 * 获取导购子分类
 * 
 * */
public class GetPurchaseGuidePageDetailResponse {
    private String categoryName;

    
	private List<PurchaseGuideView> detail;

    public String getCategoryName() {
        return categoryName;
    }

    public List<PurchaseGuideView> getDetail() {
		return detail;
	}
}

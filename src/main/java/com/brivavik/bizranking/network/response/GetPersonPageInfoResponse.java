/*
 * Holds personal-center page content: banners, a countdown banner, shopping platforms,
 * multi-platform banners, price protection and shortcut entries. getBanners builds a fresh list of
 * only the non-null, valid banners on every call. getShortCuts instead removes bad entries from
 * the stored list itself. The other getters return their fields as stored.
 */
package com.brivavik.bizranking.network.response;

import android.text.TextUtils;

import com.brivavik.bizranking.network.bean.CountdownBannerView;
import com.brivavik.bizranking.network.bean.FeaturePromotion;
import com.brivavik.bizranking.network.bean.P25PriceProtection;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.ArrayList;
import java.util.List;

public class GetPersonPageInfoResponse {
	
	/**个人中心banner列表*/
    private List<PageBanner> banners;
    
    private CountdownBannerView countdownBanner;
    
    private List<P25ShoppingPlatform> shoppingPlatforms;
    
    private List<PageBanner> multiPlatformBanner;
    
    private P25PriceProtection priceProtection;
    
    private List<FeaturePromotion> shortCuts;
    
    public CountdownBannerView getCountdownBanner() {
    	return countdownBanner;
    }
    
    /**
     * 获取合法的banner
     */
    public List<PageBanner> getBanners() {
        // Because a new list is built each time, a null or empty field yields an empty list, never
        // null, and adding to or removing from the result leaves the banners field untouched.
        List<PageBanner> validBanner = new ArrayList<PageBanner>();
        if (banners != null && !banners.isEmpty()) {
            for (PageBanner pageBanner : banners) {
                if (pageBanner != null && pageBanner.isValid()) {
                    validBanner.add(pageBanner);
                }
            }
        }
        return validBanner;
    }
    
    public List<PageBanner> getMultiPlatformBanner() {
        return multiPlatformBanner;
    }
    
    public List<P25ShoppingPlatform> getShoppingPlatforms() {
        return shoppingPlatforms;
    }
    
    public P25PriceProtection getPriceProtection() {
        return priceProtection;
    }
    
    /**
     * 移除标题或图片为空的快捷入口后返回
     */
    public List<FeaturePromotion> getShortCuts() {
        if (shortCuts != null) {
        	// Walks backwards so that remove(i) never shifts an entry that is still to be checked.
        	// For example, with size 3 and entry 1 invalid, index 2 is already done when index 1
        	// is removed. The field itself is trimmed, so later calls see the shorter list. A null
        	// field is returned as null.
        	for (int i = shortCuts.size()-1 ; i >= 0; i--) {
        		if (shortCuts.get(i) == null || TextUtils.isEmpty(shortCuts.get(i).getTitle()) || TextUtils.isEmpty(shortCuts.get(i).getPhotoUrl())) {
        			shortCuts.remove(i);
        		}
        	}
        }
        return shortCuts;
    }
}

/*
 * Gathers the content of the P25 home page into one object: an ad banner, banner lists, life
 * activities, shopping platforms, shortcut promotions, price-protection and red-packet data, and
 * two photo URLs. Every getter returns its field as stored, so lists may be null or hold null
 * entries. Unlike GetPersonPageInfoResponse, nothing here filters banners or shortcuts.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.FeaturePromotion;
import com.brivavik.bizranking.network.bean.P25LifeActivity;
import com.brivavik.bizranking.network.bean.P25PriceProtection;
import com.brivavik.bizranking.network.bean.P25RedPacketEvent;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class GetP25HomePageResponse {
    
    /**秒赚首页广告*/
    private PageBanner ad;
    
    /**秒赚首页banner列表*/
    private List<PageBanner> banners;

    /**多平台对比tab的banner信息*/
    private List<PageBanner> multiPlatformBanner;
    
    /**
     * Life activity entries for the page, returned as stored.
     */
    private List<P25LifeActivity> lifeActivities;
    
    /**
     * Shopping platform entries, returned without any filtering.
     */
    private List<P25ShoppingPlatform> shoppingPlatforms;
    
    /**
     * Shortcut entries. These are returned without the null, title and photo checks that
     * GetPersonPageInfoResponse applies to its own shortcuts.
     */
    private List<FeaturePromotion> shortCuts;
    
    /**
     * 秒赚首页-价格保护
     */
    private P25PriceProtection priceProtection;
    
    /**
     * 秒赚首页红包信息
     */
    private P25RedPacketEvent redPacketEvent;
    
    /**
     * Raw photo URL strings. Nothing checks them for null or empty before they are returned.
     */
    private String deepSearchPhotoUrl;
    private String freeToPayBannerPhotoUrl;
    
    
    
    public String getFreeToPayBannerPhotoUrl() {
		return freeToPayBannerPhotoUrl;
	}

	public String getDeepSearchPhotoUrl() {
		return deepSearchPhotoUrl;
	}

	public P25RedPacketEvent getRedPacketEvent() {
        return redPacketEvent;
    }
    
    public P25PriceProtection getPriceProtection() {
        return priceProtection;
    }
    
    public PageBanner getAd() {
        return ad;
    }
    
    public List<PageBanner> getBanners() {
        return banners;
    }
    
    public List<PageBanner> getMultiPlatformBanner() {
        return multiPlatformBanner;
    }
    
    public List<P25LifeActivity> getLifeActivities() {
        return lifeActivities;
    }
    
    public List<P25ShoppingPlatform> getShoppingPlatforms() {
        return shoppingPlatforms;
    }
    
    public List<FeaturePromotion> getShortCuts() {
        return shortCuts;
    }
    
}

/*
 * Gathers everything one home page response carries: a single ad, banner lists, shopping
 * platforms, category views with a separate count, a red packet event, life activities, agent
 * entries, deep-search examples, a banner photo URL and goods items. Every member is a plain
 * getter with no setter, so this class never changes its data, and any list or object may be null
 * when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.AgentDisplayItemView;
import com.brivavik.bizranking.network.bean.AgentDisplayView;
import com.brivavik.bizranking.network.bean.AgentExampleVO;
import com.brivavik.bizranking.network.bean.CategoryView;
import com.brivavik.bizranking.network.bean.P25BybtGoodsItemVO;
import com.brivavik.bizranking.network.bean.P25LifeActivity;
import com.brivavik.bizranking.network.bean.P25RedPacketEvent;
import com.brivavik.bizranking.network.bean.P25ShoppingPlatform;
import com.brivavik.bizranking.network.bean.PageBanner;

import java.util.List;

public class GetAIHomePageResponse {
    /**
     * A single banner, unlike banners and multiPlatformBanner, which are lists of the same type.
     */
    private PageBanner ad;
    private List<PageBanner> banners;
    private List<PageBanner> multiPlatformBanner;
    private List<P25ShoppingPlatform> shoppingPlatforms;
    private List<CategoryView> categoryViews;
    /**
     * A primitive int, so it defaults to 0 when absent; nothing here ties it to the size of
     * categoryViews.
     */
    private int categoryCount;
    private P25RedPacketEvent redPacketEvent;
    private List<P25LifeActivity> lifeActivities;

    private List<AgentDisplayItemView> agentDisplayItemViews;

    private List<AgentDisplayView> hotAgents;

    private List<AgentExampleVO> deepSearchExamples;

    /**
     * A bare URL string, not a PageBanner like the other banner fields.
     */
    private String freeToPayBannerPhotoUrl;

    private List<P25BybtGoodsItemVO> bybtGoodsItem;


    public PageBanner getAd() {
        return ad;
    }

    public List<AgentDisplayItemView> getAgentDisplayItemViews() {
        return agentDisplayItemViews;
    }

    public List<PageBanner> getBanners() {
        return banners;
    }

    public List<P25BybtGoodsItemVO> getBybtGoodsItem() {
        return bybtGoodsItem;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public List<CategoryView> getCategoryViews() {
        return categoryViews;
    }

    public List<AgentExampleVO> getDeepSearchExamples() {
        return deepSearchExamples;
    }

    public String getFreeToPayBannerPhotoUrl() {
        return freeToPayBannerPhotoUrl;
    }

    public List<AgentDisplayView> getHotAgents() {
        return hotAgents;
    }

    public List<P25LifeActivity> getLifeActivities() {
        return lifeActivities;
    }

    public List<PageBanner> getMultiPlatformBanner() {
        return multiPlatformBanner;
    }

    public P25RedPacketEvent getRedPacketEvent() {
        return redPacketEvent;
    }

    public List<P25ShoppingPlatform> getShoppingPlatforms() {
        return shoppingPlatforms;
    }
}

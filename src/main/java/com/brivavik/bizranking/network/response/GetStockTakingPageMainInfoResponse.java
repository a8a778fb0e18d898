/*
 * Holds the main info of a stock-taking page: titles, channel data, a cover, pop-up content, a
 * category list and a creation time. Most getters return fields as stored. The pop-up pictures
 * getter replaces null with an empty list, the category getter goes through
 * ListUtils.removeNullObject, and isNew derives a flag from the creation time.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.StockTakingCategoryView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class GetStockTakingPageMainInfoResponse {

    private String channelIcon;
    private String channelName;
    private String comment;
    private String cover;
    private long createTime;
    private String homePageTag;
    private String popComment;
    private String popDescription;
    private List<String> popPictures;
    private String shopSelectedRule;
    private List<StockTakingCategoryView> stockTakingCategories;
    private String summary;
    private String title;

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getComment() {
        return comment;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getHomePageTag() {
        return homePageTag;
    }

    public String getPopComment() {
        return popComment;
    }

    public String getPopDescription() {
        return popDescription;
    }

    /**
     * A fresh empty list is made on each call when the field is null, so additions to it are never
     * kept.
     */
    public List<String> getPopPictures() {
        return popPictures == null ? new ArrayList<String>() : popPictures;
    }

    public String getShopSelectedRule() {
        return shopSelectedRule;
    }

    public List<StockTakingCategoryView> getStockTakingCategories() {
        return ListUtils.removeNullObject(stockTakingCategories);
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The window is 24*60*60*1000 = 86,400,000 ms. A createTime 1,000 ms before now gives true,
     * and an unset createTime of 0 gives false. A createTime in the future gives a negative
     * difference, which also counts as new.
     */
    public boolean isNew() {
        return System.currentTimeMillis() - createTime <= 24 * 60 * 60 * 1000L;
    }
}

/*
 * A serializable purchase guide tied to a ranking, with an id, summary, title and items returned
 * as stored.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.List;

public class PurchaseGuideView implements Serializable{
    private int guideId;
    private List<PurchaseGuideItemView> items;
    /**
     * A string id, unlike guideId, which is a primitive int.
     */
    private String rankingId;
    private String summary;
    private String title;

    public int getGuideId() {
        return guideId;
    }

    public List<PurchaseGuideItemView> getItems() {
        return items;
    }

    public String getRankingId() {
        return rankingId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }
}

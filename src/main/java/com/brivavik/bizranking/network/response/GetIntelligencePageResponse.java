/*
 * Holds the brand and category intelligence lists and a category photo URL. Both list getters pass
 * their stored lists through ListUtils.removeNullObject on every call instead of returning them
 * directly. The photo URL is returned as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationBrandIntelligenceView;
import com.brivavik.bizranking.network.bean.DecorationIntelligenceItem;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetIntelligencePageResponse {

    private List<DecorationBrandIntelligenceView> brandIntelligences;
    private List<DecorationIntelligenceItem> categoryIntelligenceItems;
    private String categoryPhotoUrl;

    public List<DecorationBrandIntelligenceView> getBrandIntelligences() {
        return ListUtils.removeNullObject(brandIntelligences);
    }

    public List<DecorationIntelligenceItem> getCategoryIntelligenceItems() {
        return ListUtils.removeNullObject(categoryIntelligenceItems);
    }

    public String getCategoryPhotoUrl() {
        return categoryPhotoUrl;
    }
}

/*
 * Groups group-buy items into a named set, with each item reduced to an id, a title, a photo and
 * its preformatted price view. Both the outer class and the nested GroupBuyItemView only expose
 * stored values, and the item list is returned as stored, so it may be null.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class GroupBuyingItemSetView {

    /**
     * A lighter item shape than GroupBuyItemPageView, with no channel, gift or time fields.
     */
    public static class GroupBuyItemView {
        private Integer itemId;
        private String photoUrl;
        private GroupBuyingItemPriceInfoDisplayView priceInfoDisplayView;
        private String title;

        public Integer getItemId() {
            return itemId;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public GroupBuyingItemPriceInfoDisplayView getPriceInfoDisplayView() {
            return priceInfoDisplayView;
        }

        public String getTitle() {
            return title;
        }
    }
    

    private List<GroupBuyItemView> groupBuyingItems;
    private Integer itemSetId;
    private String itemSetName;

    public List<GroupBuyItemView> getGroupBuyingItems() {
        return groupBuyingItems;
    }

    public Integer getItemSetId() {
        return itemSetId;
    }

    public String getItemSetName() {
        return itemSetName;
    }
}

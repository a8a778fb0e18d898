/*
 * Carries one group-buy item as a page shows it. It combines the group buy it belongs to, the item
 * and its set, and three nested parts: channel details, gift details and preformatted price texts.
 * The class has only getters, so every field is filled from outside. Ids are Integer and come back
 * null when missing, while the times and flags are primitives and read as 0 and false.
 */
package com.brivavik.bizranking.network.bean;

public class GroupBuyItemPageView {
    private String addGroupLeading;
    /**
     * getChannel and getUserType on this object turn its channelType code into a label or a
     * numeric code.
     */
    private GroupBuyingItemChannelInfo channelInfo;
    private long createTime;
    private String description;
    private long endTime;
    private GroupBuyingGiftInfo giftInfo;
    private String groupBuyingPhotoUrl;
    private String groupBuyingTitle;
    private boolean inWechatGroup;
    private Integer groupBuyingId;
    private boolean isHighCommission;
    private Integer itemId;
    private Integer itemSetId;
    private String merchant;
    private String photoUrl;
    /**
     * The price strings arrive already formatted; no price arithmetic happens on this item.
     */
    private GroupBuyingItemPriceInfoDisplayView priceInfoDisplayView;
    private long startTime;
    private String title;

    public String getAddGroupLeading() {
        return addGroupLeading;
    }

    public GroupBuyingItemChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public long getEndTime() {
        return endTime;
    }

    public GroupBuyingGiftInfo getGiftInfo() {
        return giftInfo;
    }

    public Integer getGroupBuyingId() {
        return groupBuyingId;
    }

    public String getGroupBuyingPhotoUrl() {
        return groupBuyingPhotoUrl;
    }

    public String getGroupBuyingTitle() {
        return groupBuyingTitle;
    }

    public Integer getItemId() {
        return itemId;
    }

    public Integer getItemSetId() {
        return itemSetId;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public GroupBuyingItemPriceInfoDisplayView getPriceInfoDisplayView() {
        return priceInfoDisplayView;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHighCommission() {
        return isHighCommission;
    }

    public boolean isInWechatGroup() {
        return inWechatGroup;
    }
}

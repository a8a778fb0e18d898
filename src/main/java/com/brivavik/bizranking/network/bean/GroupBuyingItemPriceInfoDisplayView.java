/*
 * Holds the price texts for a group-buy item, already formatted, plus int codes that choose how
 * they are laid out. The nested constant classes name values of groupBuyingViewType and
 * subsidyType. The getters return the raw ints unchecked, so a field that is absent reads as 0,
 * which matches none of the constants.
 */
package com.brivavik.bizranking.network.bean;

public class GroupBuyingItemPriceInfoDisplayView {
    /**
     * Named values for groupBuyingViewType: COMPLEX is 1 and SIMPLE is 2.
     */
    public static class GroupBuyingViewType {
        public static final int COMPLEX = 1;
        public static final int SIMPLE = 2;
    }

    /**
     * Named values for subsidyType, 1 to 3. A value outside this range is still returned as
     * received.
     */
    public static class SubsidyType {
        public static final int TYPE_ONE = 1;
        public static final int TYPE_TWO = 2;
        public static final int TYPE_THREE = 3;
    }

    private String groupBuyingPriceText;
    private int groupBuyingViewType;
    private String offText;
    /**
     * offViewType has no named constants here and is returned as received.
     */
    private int offViewType;
    private String originalPriceName;
    private String originalPriceText;
    private String otherSubsidyName;
    private String otherSubsidySummary;
    private String otherSubsidyText;
    private String subsidyText;
    private int subsidyType;
    private String totalDiscountText;

    public String getGroupBuyingPriceText() {
        return groupBuyingPriceText;
    }

    public int getGroupBuyingViewType() {
        return groupBuyingViewType;
    }

    public String getOffText() {
        return offText;
    }

    public int getOffViewType() {
        return offViewType;
    }

    public String getOriginalPriceName() {
        return originalPriceName;
    }

    public String getOriginalPriceText() {
        return originalPriceText;
    }

    public String getOtherSubsidyName() {
        return otherSubsidyName;
    }

    public String getOtherSubsidySummary() {
        return otherSubsidySummary;
    }

    public String getOtherSubsidyText() {
        return otherSubsidyText;
    }

    public String getSubsidyText() {
        return subsidyText;
    }

    public int getSubsidyType() {
        return subsidyType;
    }

    public String getTotalDiscountText() {
        return totalDiscountText;
    }
}

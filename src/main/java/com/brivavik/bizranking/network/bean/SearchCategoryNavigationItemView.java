/*
 * A category navigation entry in search with icon, keyword, target id and a navigation type
 * checked by isProductSetRanking.
 */
package com.brivavik.bizranking.network.bean;

public class SearchCategoryNavigationItemView {

    private String icon;

    private String keyword;

    private int naviId;

    private int naviType;

    private String targetId;

    public String getIcon() {
        return icon;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getNaviId() {
        return naviId;
    }

    public int getNaviType() {
        return naviType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * True only when naviType equals the current TYPE_PRODUCT_SET value, 2; any other value,
     * including the default 0, gives false.
     */
    public boolean isProductSetRanking(){
        return naviType == NavigationType.TYPE_PRODUCT_SET;
    }

    public static class NavigationType{
        public static int TYPE_LANDING_PAGE = 1;
        public static int TYPE_PRODUCT_SET = 2;
    }
}

/*
 * Shortcut entry whose numeric shortcutType chooses the string resources for its label and
 * description. Both lookup methods handle the same fourteen codes, and both return -1 for any
 * other code.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.R;

public class FeatureShortcut {

    private int shortcutType;
    private String icon;
    private String photoUrl;
    private boolean top;
    private SimpleTargetView firstData;


    public SimpleTargetView getFirstData() {
        return firstData;
    }

    public String getIcon() {
        return icon;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getShortcutType() {
        return shortcutType;
    }

    /**
     * Returns the description resource for the current shortcutType, or -1 for an unlisted code.
     * Callers must check for -1 before using the result as a resource id.
     */
    public int getTitleText(){
        switch (shortcutType){
            case 1:
                return R.string.common_function_special_topics_desc;
            case 5:
                return R.string.common_function_overseas_desc;
            case 16:
                return R.string.common_function_crowd_test_desc;
            case 17:
                return R.string.common_function_filter_desc;
            case 8:
                return R.string.common_function_new_rankings_desc;
            case 9:
                return R.string.common_function_hot_rankings_desc;
            case 6:
                return R.string.common_function_hot_articles_desc;
            case 18:
                return R.string.common_function_super_discounts_desc;
            case 19:
                return R.string.common_function_face_analyze_desc;
            case 21:
                return R.string.common_function_baoliao_desc;
            case 22:
                return R.string.common_function_city_page_desc;
            case 7:
                return R.string.common_function_invite_friends_desc;
            case 20:
                return R.string.common_function_invite_subordinate_desc;
            case 23:
                return R.string.common_function_free_buy_desc;
            default:
                return -1;
        }
    }

    /**
     * Returns the label resource for the current shortcutType, using the same code set as
     * getTitleText. Adding a new code to only one of the two methods would leave that shortcut
     * with a label but no description, or the other way round.
     */
    public int getTypeText(){
        switch (shortcutType){
            case 1:
                return R.string.common_function_special_topics;
            case 5:
                return R.string.overseas_product;
            case 16:
                return R.string.common_function_crowd_test;
            case 17:
                return R.string.filter;
            case 8:
                return R.string.new_rankings;
            case 9:
                return R.string.hottest_rankings;
            case 6:
                return R.string.common_function_hot_articles;
            case 18:
                return R.string.common_function_super_discounts;
            case 19:
                return R.string.common_function_face_analyze;
            case 21:
                return R.string.common_function_baoliao;
            case 22:
                return R.string.common_function_city_page;
            case 7:
                return R.string.common_function_invite_friends;
            case 20:
                return R.string.common_function_invite_subordinate;
            case 23:
                return R.string.common_function_free_buy;
            default:
                return -1;
        }
    }


    /**
     * The top flag is stored as given and settable; it is not derived from the type.
     */
    public boolean isTop() {
        return top;
    }

    public void setFirstData(SimpleTargetView firstData) {
        this.firstData = firstData;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setShortcutType(int shortcutType) {
        this.shortcutType = shortcutType;
    }

    public void setTop(boolean top) {
        this.top = top;
    }
}

/*
 * Configures the lower tab section of a sale page: two tab titles and which tab opens first.
 */
package com.brivavik.bizranking.network.bean;

import java.util.Objects;

/**
 * 品类特卖页面下面栏目 tab 的配置
 */

public class SpecialSalePageMidTabConfigView {
    /** 默认打开 tab */
    private Integer defaultTab;
    /** 编辑推荐标题 */
    private String editorFavorTabTitle;
    /** 猜你喜欢标题 */
    private String yourLikeTabTitle;

    /**
     * 是否默认打开猜你喜欢tab
     */
    public boolean isDefaultGuessYouLikeTab() {
        // Objects.equals boxes the literal 1 and compares by value, so only a stored 1 returns
        // true; null, 0 or any other number returns false.
        return Objects.equals(defaultTab, 1);
    }

    public String getEditorFavorTabTitle() {
        return editorFavorTabTitle;
    }

    public String getYourLikeTabTitle() {
        return yourLikeTabTitle;
    }
}

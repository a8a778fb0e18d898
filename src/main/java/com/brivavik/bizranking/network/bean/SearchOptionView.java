/*
 * Holds a search keyword, an option id and a user type; getUserType maps a null type to -1, while
 * the id comes back as a possibly null Integer.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 品牌榜搜索选项
 */

public class SearchOptionView {
    /** 关键词 */
    private String keyword;
    /** 选项 ID */
    private Integer optionId;
    /** 用户类型 */
    private Integer userType;

    public String getKeyword() {
        return keyword;
    }

    public Integer getOptionId() {
        return optionId;
    }

    public int getUserType() {
        return userType==null?-1:userType;
    }
}

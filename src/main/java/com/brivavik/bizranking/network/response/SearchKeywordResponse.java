/*
 * Carries a search keyword and a department code, and exposes the code only as a clothing check.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.SearchKeyword;

/**
 * 搜索关键词返参类
 */
public class SearchKeywordResponse {

    private SearchKeyword searchKeyword;

    /**
     * When unset, this int stays 0, so isClothesKeyword then returns false.
     */
    private int department;

    public SearchKeyword getSearchKeyword() {
        return searchKeyword;
    }

    // department 为 1 表示服饰类关键词
    public boolean isClothesKeyword() {
        return department == 1;
    }
}

/*
 * Holds hotel search suggestions. getSuggests returns the stored list passed through
 * ListUtils.removeNullObject, once per call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HotelSearchSuggest;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取酒店搜索联想列表返回
 */
public class GetSearchHotelSuggestResponse {

    /*酒店搜索补全提示列表*/
    private List<HotelSearchSuggest> suggests;
    
    public List<HotelSearchSuggest> getSuggests() {
        
        return ListUtils.removeNullObject(suggests);
    }
    
}

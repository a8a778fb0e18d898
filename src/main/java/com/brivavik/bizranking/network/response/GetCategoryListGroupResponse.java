/*
 * Holds book ranking categories grouped into lists; the single outer list is read-only here and
 * may be null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.GroupedBookRankingCategoryList;

import java.util.List;

public class GetCategoryListGroupResponse {
    private List<GroupedBookRankingCategoryList> categoryListGroup;

    public List<GroupedBookRankingCategoryList> getCategoryListGroup() {
        return categoryListGroup;
    }

}

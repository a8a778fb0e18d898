/*
 * Response holding a data source code and quotation project groups. getProjectGroups passes the
 * groups through ListUtils.removeNullObject, while getDataSource returns the boxed value, which
 * stays null when absent.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationQuotationProjectGroupView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetCityQuotationDetailResponse {
    private Integer dataSource;

    private List<DecorationQuotationProjectGroupView> projectGroups;

    public Integer getDataSource() {
        return dataSource;
    }

    public List<DecorationQuotationProjectGroupView> getProjectGroups() {
        return ListUtils.removeNullObject(projectGroups);
    }

}

/*
 * Response holding decoration process groups; getDataList passes the stored list through
 * ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DecorationProcessGroupView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetDecorationProcessInfoResponse {

    private List<DecorationProcessGroupView> dataList;

    public List<DecorationProcessGroupView> getDataList() {
        return ListUtils.removeNullObject(dataList);
    }
}

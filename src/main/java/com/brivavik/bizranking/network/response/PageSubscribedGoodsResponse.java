/*
 * Holds a list of UserSubscribedGoodsVO entries under the field name dataList, exposed read-only.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.UserSubscribedGoodsVO;

import java.util.List;

public class PageSubscribedGoodsResponse {

    private List<UserSubscribedGoodsVO> dataList;

    public List<UserSubscribedGoodsVO> getDataList() {
        return dataList;
    }
}

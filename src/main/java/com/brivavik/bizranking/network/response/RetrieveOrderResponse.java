/*
 * Wraps a list of member order display views; getOrders passes the stored list through
 * ListUtils.removeNullObject before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class RetrieveOrderResponse {

    private List<MemberOrderDisplayView> orders;

    public List<MemberOrderDisplayView> getOrders() {
        return ListUtils.removeNullObject(orders);
    }
}

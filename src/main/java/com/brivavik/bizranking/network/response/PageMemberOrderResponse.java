/*
 * Wraps one DataPage of member order display views and returns it as stored, possibly null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.MemberOrderDisplayView;

public class PageMemberOrderResponse {

    private DataPage<MemberOrderDisplayView> page;

    public DataPage<MemberOrderDisplayView> getPage() {
        return page;
    }
}

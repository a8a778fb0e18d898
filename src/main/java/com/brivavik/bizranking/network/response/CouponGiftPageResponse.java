/*
 * Pairs a DataPage of P25PlatformCouponGiftVO items with a statement string; both getters return
 * the stored references unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.P25PlatformCouponGiftVO;

public class CouponGiftPageResponse {
    private DataPage<P25PlatformCouponGiftVO> dataPage;
    private String statement;

    public DataPage<P25PlatformCouponGiftVO> getDataPage() {
        return dataPage;
    }

    public String getStatement() {
        return statement;
    }

}

/*
 * A read-only refund record linking a refund id to a trade id, with a fee and a refund time.
 */
package com.brivavik.bizranking.network.bean;

import java.math.BigDecimal;

public class TbkRefundRecord {
    private long id;
    private BigDecimal refundFee;
    private long refundTime;
    private long tradeId;

    public long getId() {
        return this.id;
    }

    /**
     * A null fee reads as 0.0f. The float conversion can round fees that have many digits.
     */
    public float getRefundFee() {
        return this.refundFee == null ? 0.0f : this.refundFee.floatValue();
    }

    public long getRefundTime() {
        return this.refundTime;
    }

    public long getTradeId() {
        return this.tradeId;
    }
}

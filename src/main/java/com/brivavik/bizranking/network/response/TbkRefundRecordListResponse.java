/*
 * Wraps the TbkRefundRecord list held in records, which its getter returns as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TbkRefundRecord;

import java.util.List;

public class TbkRefundRecordListResponse {

    private List<TbkRefundRecord> records;

    public List<TbkRefundRecord> getRecords() {
        return records;
    }
}

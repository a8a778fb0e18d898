/*
 * Wraps a list of TbkEventRewardRecord entries under records, returned directly with no null
 * default.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.TbkEventRewardRecord;

import java.util.List;

public class TbkEventRewardRecordListResponse {

    private List<TbkEventRewardRecord> records;

    public List<TbkEventRewardRecord> getRecords() {
        return records;
    }
}

/*
 * Holds one prize record, read through getRecord and replaced through setRecord, with no checks in
 * either direction.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.PrizeRecord;

/**
 * 获取中奖记录返回
 */
public class GetPrizeRecordResponse {

    /**中奖记录详情*/
    private PrizeRecord record;
    
    public PrizeRecord getRecord() {
        
        return record;
    }
    
    public void setRecord(PrizeRecord record) {
        this.record = record;
    }
}

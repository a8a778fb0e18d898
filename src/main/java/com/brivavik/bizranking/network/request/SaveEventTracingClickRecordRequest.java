/*
 * Batches event tracing click records into one request by holding the caller's list reference
 * without copying it.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.EventTracingClickRecord;

import java.util.List;

public class SaveEventTracingClickRecordRequest {
    private List<EventTracingClickRecord> records;
    public SaveEventTracingClickRecordRequest(List<EventTracingClickRecord> records) {
        this.records = records;
    }
}

/*
 * Batches expose records into one request; the caller's list is held by reference.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.ExposeRecord;

import java.util.List;

public class SaveExposeRecordRequest {
    private List<ExposeRecord> records;

    public SaveExposeRecordRequest(List<ExposeRecord> records) {
        this.records = records;
    }
}

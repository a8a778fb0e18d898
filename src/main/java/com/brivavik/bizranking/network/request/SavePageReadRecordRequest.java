/*
 * Batches page read records; unlike the sibling classes, the list field is public and can be
 * replaced after construction.
 */
package com.brivavik.bizranking.network.request;

import com.brivavik.bizranking.network.bean.PageReadRecord;

import java.util.List;

public class SavePageReadRecordRequest {
    public List<PageReadRecord> records;

    public SavePageReadRecordRequest(List<PageReadRecord> records) {
        this.records = records;
    }
}

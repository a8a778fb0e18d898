/*
 * Buffers click-tracking records in a local repository and uploads them in batches through
 * RankingApiClient. putRecordToDB stores each new record until the repository already holds 9; at
 * that point the stored records and the new one are sent together. sendRecords flushes whatever is
 * stored on demand.
 */
package com.brivavik.bizranking.utils;

import com.brivavik.bizranking.database.user.EventTracingClickRecordRepository;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;

import java.util.List;

import javax.annotation.Nullable;

public class EventTraceRecordManager {

    /**
     * The check is an exact equality with 9. With 9 rows stored, the new record is sent along with
     * them (10 in total) instead of being inserted; with any other count, including more than 9,
     * it is inserted.
     */
    public static void putRecordToDB(String page, String viewId, @Nullable String objectId, @Nullable String payload, @Nullable String nextPage){
        EventTracingClickRecord record = new EventTracingClickRecord.Builder().page(page).viewId(viewId).objectId(objectId).payload(payload).nextPage(nextPage).create();
        if (EventTracingClickRecordRepository.count() == 9){
            sendWithLatestRecord(record);
        } else {
            EventTracingClickRecordRepository.insert2(record);
        }
    }

    public static void sendRecords(){
        List<EventTracingClickRecord> records = EventTracingClickRecordRepository.getAllRecords();
        // Skips the network call when nothing is stored.
        if (!records.isEmpty()){
            RankingApiClient.saveEventTracingClickRecords(records);
        }
    }

    /**
     * Appends to the list returned by getAllRecords, so that list must be mutable. On this path
     * the new record is never written to the repository.
     */
    private static void sendWithLatestRecord(EventTracingClickRecord record){
        List<EventTracingClickRecord> records = EventTracingClickRecordRepository.getAllRecords();
        records.add(record);
        RankingApiClient.saveEventTracingClickRecords(records);
    }
}

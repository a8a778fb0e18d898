/*
 * Collects page-read URLs in a local repository and uploads them through RankingApiClient. A new
 * record is stored unless exactly 19 are already stored; in that case the stored records plus the
 * new one are uploaded together instead.
 */
package com.brivavik.bizranking.utils;

import com.brivavik.bizranking.database.user.PageReadRecordRepository;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.PageReadRecord;

import java.util.List;

public class PageReadRecordManager {
    public static void putRecordToDB(String url){
        PageReadRecord pageReadRecord = new PageReadRecord(url);
        if (PageReadRecordRepository.count() == 19){
            sendWithLatestRecord(pageReadRecord);
        }else{
            PageReadRecordRepository.insert3(pageReadRecord);
        }
    }

    /**
     * Uploads nothing when the store is empty.
     */
    public static void sendRecords(){
        if (!PageReadRecordRepository.getAllRecords().isEmpty()){
            RankingApiClient.savePageReadRecords(PageReadRecordRepository.getAllRecords());
        }
    }
    private static void sendWithLatestRecord(PageReadRecord pageReadRecord){
        List<PageReadRecord> list = PageReadRecordRepository.getAllRecords();
        list.add(pageReadRecord);
        RankingApiClient.savePageReadRecords(list);
    }
}

/*
 * Converts exposure beans into database rows, stores them, and uploads them to the ranking API in
 * batches. saveRecords inserts the converted rows and then calls sendRecords, which counts the
 * stored rows and uploads every one of them once there are 50 or more. Rows stay in the database
 * until an upload succeeds, so later checks see them again.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;

import com.brivavik.bizranking.database.AppDatabase;
import com.brivavik.bizranking.database.dao.ExposeRecordDao;
import com.brivavik.bizranking.database.entity.ExposeRecord2;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.VoidResponse;

import java.util.stream.Collectors;

import java.util.List;

public class ExposeRecordManager {

    public static void saveRecords(Context context, List<ExposeRecord> records){
        // Null or empty input returns before any database access, so no upload check runs either.
        if (records == null || records.isEmpty()){
            return;
        }
        // Values copy by position: show time, target type and target id become the row values that
        // sendRecords reads back as timestamp, type and payload.
        List<ExposeRecord2> realRecords = records.stream().map(exposeRecord -> new ExposeRecord2(exposeRecord.getShowTime(),exposeRecord.getTargetType(),exposeRecord.getTargetId())).collect(Collectors.toList());
        AppDatabase.getInstance(context).getExposeRecordDao().insert(realRecords);
        // The threshold is checked on every save: with 48 rows stored, saving 3 more makes 51 and
        // uploads all 51.
        sendRecords(context);
    }

    // Uploads the stored records once at least 50 have accumulated and clears them after a successful upload.
    public static void sendRecords(Context context){
        ExposeRecordDao dao = AppDatabase.getInstance(context).getExposeRecordDao();
        long count = dao.count();
        if (count >= 50L){
            // Reads every stored row, not just 50, so the whole backlog goes in one request.
            List<ExposeRecord2> sentRecords = dao.getAll();
            RankingApiClient.saveExposeRecords(sentRecords.stream().map(exposeRecord -> new ExposeRecord(exposeRecord.getTimestamp(), exposeRecord.getType(), exposeRecord.getPayload())).collect(Collectors.toList()), new RetrofitCallBack<VoidResponse>() {
                @Override
                public void onError(CustomException e) {

                }

                @Override
                public void onSuccess(VoidResponse response) {
                    // Removes only the rows read by getAll for this upload; rows saved since then stay.
                    dao.delete(sentRecords);
                }
            });
        }
    }
}

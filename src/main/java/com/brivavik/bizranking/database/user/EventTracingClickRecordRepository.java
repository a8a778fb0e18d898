/*
 * Converts click-tracking data between the network bean EventTracingClickRecord and the
 * ClickRecord rows kept through AppDatabase's click-record DAO. The static methods insert, read
 * back, count and wipe those rows, and clearAll also zeroes the table's AUTOINCREMENT counter. The
 * instance methods copy rows out of the eventTraceRecord table of the database opened by
 * BizRankingDbHelper. loadLegacyRecords returns the same ClickRecord type that insertAll takes, so
 * its output can be handed straight over. Every method reaches the database through the static
 * context.
 */
package com.brivavik.bizranking.database.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.AppDatabase;
import com.brivavik.bizranking.database.BizRankingDbHelper;
import com.brivavik.bizranking.database.entity.ClickRecord;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;

import java.util.ArrayList;
import java.util.List;

public class EventTracingClickRecordRepository  {
    /**
     * The application context is fetched once, when the class loads, and shared by every static
     * call and every instance.
     */
    private static Context context= BizrankingApp.getInstance().getApplicationContext();
    public EventTracingClickRecordRepository()  {
        super();
    }


    public static void clearAll() {
    AppDatabase.getInstance(context).getEventTracingClickRecordDao().clear();

    // reset the AUTOINCREMENT counter of the table
    String tableName="event_tracing_click_record";
    // sqlite_sequence holds one row per AUTOINCREMENT table, keyed by table name in its name
    // column; the single placeholder binds this name.
    String whereArgs[] = new String[] {tableName};
    ContentValues values = new ContentValues();
    values.clear();
    values.put("seq", 0);
    // The rows are deleted before the counter is set to 0,
    // so the next insert gets id 1 again. If the table never held a row, sqlite_sequence has no
    // entry for it and nothing is updated.
    AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase().update("sqlite_sequence", SQLiteDatabase.CONFLICT_REPLACE, values,"name=?", whereArgs);
  }

    /**
     * Counts by fetching every row through getAll and taking the list size, so the whole table is
     * loaded on each call.
     */
    public static int count(){
    return AppDatabase.getInstance(context).getEventTracingClickRecordDao().getAll().size();
  }


    /**
     * Copies each ClickRecord field by field into a new bean, keeping the order getAll returns; an
     * empty table gives an empty list, not null.
     */
    public static List<EventTracingClickRecord> getAllRecords(){
        List<ClickRecord>listo=AppDatabase.getInstance(context).getEventTracingClickRecordDao().getAll();
        List<EventTracingClickRecord>list=new ArrayList<>();
        for(int i=0;i<listo.size();i++){
            ClickRecord realm=listo.get(i);
            EventTracingClickRecord object=new EventTracingClickRecord();
            object.setPage(realm.getPage());
            object.setViewId(realm.getViewId());
            object.setObjectId(realm.getObjectId());
            object.setPayload(realm.getPayload());
            object.setClickTime(realm.getClickTime());
            object.setSessionId(realm.getSessionId());
            object.setNextPage(realm.getNextPage());
            object.setUserCode(realm.getUserCode());
            list.add(object);
        }
        return list;

    }

    /**
     * Mirrors the mapping in getAllRecords: the same eight fields go in, in the constructor's
     * order, and one row is inserted per call.
     */
    public static void insert2(EventTracingClickRecord eventTracingClickRecord) {
        ClickRecord clickRecord=new ClickRecord(eventTracingClickRecord.getPage(),eventTracingClickRecord.getViewId(),eventTracingClickRecord.getObjectId(),
                eventTracingClickRecord.getPayload(),eventTracingClickRecord.getClickTime(),eventTracingClickRecord.getSessionId(),
                eventTracingClickRecord.getNextPage(),eventTracingClickRecord.getUserCode());
        AppDatabase.getInstance(context).getEventTracingClickRecordDao().insert(clickRecord);
    }


    public List<ClickRecord> loadLegacyRecords(){
        List<ClickRecord> list = new ArrayList<>();

        // A separate database handle is opened here on each call; it is closed on the
        // failing-query path and after the cursor is read.
        SQLiteDatabase db = new BizRankingDbHelper(context).getReadableDatabase();

        Cursor cursor;
        try {
            // Reads all columns of every row; if the query throws, the database is closed and the
            // empty list is returned.
            cursor = db.query("eventTraceRecord", null, null, null, null, null, null);
        } catch (Exception ex) {
            db.close();
            return list;
        }

        if (cursor != null) {
            try {
                // Indexes are looked up once before the loop; each named column must exist, since
                // getColumnIndex gives -1 for a missing one and reading index -1 throws.
                int columnPage = cursor.getColumnIndex("page");
                int columnViewId = cursor.getColumnIndex("view_id");
                int columnObjectId = cursor.getColumnIndex("object_id");
                int columnPayload = cursor.getColumnIndex("payload");
                int columnClickTime = cursor.getColumnIndex("click_time");
                int columnSessionId = cursor.getColumnIndex("session_id");
                int columnNextPage = cursor.getColumnIndex("next_page");
                int columnUserCode = cursor.getColumnIndex("user_code");

                ClickRecord clickRecord;
                while (cursor.moveToNext()) {
                    // A user code that getLong reads as 0 is stored as null, and any other value
                    // is boxed unchanged: 0 becomes null, 42 becomes 42.
                    clickRecord = new ClickRecord(cursor.getString(columnPage),cursor.getString(columnViewId),cursor.getString(columnObjectId),
                            cursor.getString(columnPayload),cursor.getLong(columnClickTime),cursor.getLong(columnSessionId), cursor.getString(columnNextPage),
                            cursor.getLong(columnUserCode) == 0 ? null : cursor.getLong(columnUserCode) );
                    list.add(clickRecord);
                }
            } finally {
                // Cursor and database close even if a row fails to convert; the exception then
                // leaves the method and no partial list is returned.
                cursor.close();
                db.close();
            }
        }

        return list;
    }

    public void insertAll(List<ClickRecord> recordList) {
        // toArray with a zero-length array yields an array sized to the list, which the DAO
        // inserts in one call.
        ClickRecord[] array = recordList.toArray(new ClickRecord[0]);
        AppDatabase.getInstance(context).getEventTracingClickRecordDao().insert(array);
    }

}

/*
 * Stores page-read records through AppDatabase's page-read DAO and converts between the network
 * bean PageReadRecord and the PageReadRecord2 row. The static methods insert single records, read
 * them all back, count and clear the table, and clearAll also zeroes its AUTOINCREMENT counter.
 * The instance pair loadLegacyRecords and insertAll copies rows from the pageReadRecord table of
 * the BizRankingDbHelper database into the DAO, giving every copied row the insurance ranking
 * scheme currently held in preferences. The application context comes once from BizrankingApp when
 * the class loads.
 */
package com.brivavik.bizranking.database.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.AppDatabase;
import com.brivavik.bizranking.database.BizRankingDbHelper;
import com.brivavik.bizranking.database.entity.PageReadRecord2;
import com.brivavik.bizranking.network.bean.PageReadRecord;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.util.ArrayList;
import java.util.List;

public class PageReadRecordRepository {
    private static Context context= BizrankingApp.getInstance().getApplicationContext();
    public PageReadRecordRepository()  {
        super();
    }


    public static void clearAll() {
        AppDatabase.getInstance(context).getPageReadRecordDao().clear();

        // reset the AUTOINCREMENT counter of the table
        String tableName="page_read_record";
        // The placeholder binds the table name, matching the one sqlite_sequence row kept for this
        // table.
        String whereArgs[] = new String[] {tableName};
        ContentValues values = new ContentValues();
        values.clear();
        values.put("seq", 0);
        // The counter is zeroed only after the rows are
        // cleared, so new ids restart at 1. A table that never had rows has no sqlite_sequence
        // entry to update.
        AppDatabase.getInstance(context).getOpenHelper().getReadableDatabase().update("sqlite_sequence", SQLiteDatabase.CONFLICT_REPLACE, values,
                "name=?", whereArgs);
    }

    /**
     * Loads every row only to count them, so the cost grows with the table.
     */
    public static int count(){
        return AppDatabase.getInstance(context).getPageReadRecordDao().getAll().size();
    }


    /**
     * Page, create time and user code are copied directly, while the row's source fills the bean's
     * insuranceAb; the list keeps the DAO's order.
     */
    public static List<PageReadRecord> getAllRecords(){
        List<PageReadRecord2>listo=AppDatabase.getInstance(context).getPageReadRecordDao().getAll();
        List<PageReadRecord>list=new ArrayList<>();
        for(int i=0;i<listo.size();i++){
            PageReadRecord2 realm=listo.get(i);
            PageReadRecord object=new PageReadRecord();
            object.setPage(realm.getPage());
            object.setCreateTime(realm.getCreateTime());
            object.setUserCode(realm.getUserCode());
            object.setInsuranceAb(realm.getSource());
            list.add(object);
        }
        return list;

    }

    /**
     * The bean's insuranceAb is passed as the fourth constructor argument; getAllRecords fills
     * insuranceAb from getSource.
     */
    public static void insert3(PageReadRecord eventTracingClickRecord) {
        PageReadRecord2 clickRecord=new PageReadRecord2(eventTracingClickRecord.getPage(),eventTracingClickRecord.getCreateTime(),
                eventTracingClickRecord.getUserCode(),eventTracingClickRecord.getInsuranceAb());
        AppDatabase.getInstance(context).getPageReadRecordDao().insert(clickRecord);
    }

    public List<PageReadRecord2> loadLegacyRecords(){
        List<PageReadRecord2> list = new ArrayList<>();

        SQLiteDatabase db = new BizRankingDbHelper(context).getReadableDatabase();

        Cursor cursor;
        try {
            // If the query throws, the database is closed and an empty list returned, so callers
            // see the same result as for an empty table.
            cursor = db.query("pageReadRecord", null, null, null, null, null, null);
        } catch (Exception ex) {
            db.close();
            return list;
        }

        if (cursor != null) {
            try {
                int columnPage = cursor.getColumnIndex("page");
                int columnCreateTime = cursor.getColumnIndex("create_time");
                // getColumnIndex yields -1 for an absent column and reading -1 throws, so all
                // three columns must exist.
                int columnUserCode = cursor.getColumnIndex("user_code");

                PageReadRecord2 pageReadRecord;
                while (cursor.moveToNext()) {
                    // No scheme is read from the row: every copied record gets
                    // getInsuranceRankingScheme() as it stands now. A user code read as 0 becomes
                    // null.
                    pageReadRecord = new PageReadRecord2(cursor.getString(columnPage),cursor.getLong(columnCreateTime),
                            cursor.getLong(columnUserCode) == 0 ? null : cursor.getLong(columnUserCode), BizrankingPreHelper.getInsuranceRankingScheme() );
                    list.add(pageReadRecord);
                }
            } finally {
                // Closing in finally frees cursor and database even if a row fails to convert.
                cursor.close();
                db.close();
            }
        }

        return list;
    }

    public void insertAll(List<PageReadRecord2> recordList) {
        // toArray sizes the array to the list and the DAO inserts them all in one call; an empty
        // list gives an empty array.
        PageReadRecord2[] array = recordList.toArray(new PageReadRecord2[0]);
        AppDatabase.getInstance(context).getPageReadRecordDao().insert(array);
    }

}

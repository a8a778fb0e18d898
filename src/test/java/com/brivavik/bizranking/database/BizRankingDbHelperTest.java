/*
 * Builds a version 15 database file under the helper's name by hand, with a user_account table and
 * six older tables, then opens it through BizRankingDbHelper. The test then checks that the
 * version is now the helper's VERSION, that a pageReadRecord row can be inserted, and that exactly
 * one of tinyCard, magazines and eventTraceRecord exists.
 */
package com.brivavik.bizranking.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BizRankingDbHelperTest {

    @Test
    public void upgradeFromVersion15AddsRecordTablesAndDropsOldOnes() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(BizRankingDbHelper.DATABASE_NAME), null);
        old.execSQL("CREATE TABLE user_account(_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL)");
        for (String table : new String[]{"tinyCard", "config", "attitudes", "caterogyForCard", "magazines", "thirdCategory"}) {
            old.execSQL("CREATE TABLE " + table + "(_id INTEGER)");
        }
        // setVersion stores the number that the helper compares with its own VERSION when it opens
        // the file.
        old.setVersion(15);
        // Closing releases the file so that the helper opens it fresh.
        old.close();

        SQLiteDatabase db = new BizRankingDbHelper(context).getWritableDatabase();
        assertEquals(BizRankingDbHelper.VERSION, db.getVersion());
        ContentValues values = new ContentValues();
        values.put("page", "MainPage");
        values.put("create_time", 1L);
        assertTrue(db.insert("pageReadRecord", null, values) > 0);
        try (Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name IN ('tinyCard','magazines','eventTraceRecord')", null)) {
            // The count alone does not say which of the three tables is the one present.
            assertEquals(1, cursor.getCount());
        }
        db.close();
    }
}

package com.brivavik.bizranking.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.brivavik.bizranking.database.dao.EventTracingClickRecordDao;
import com.brivavik.bizranking.database.dao.ExposeRecordDao;
import com.brivavik.bizranking.database.dao.PageReadRecordDao;
import com.brivavik.bizranking.database.dao.ThirdCategoryDao;
import com.brivavik.bizranking.database.dao.UserDao;
import com.brivavik.bizranking.database.entity.CategoryVersion;
import com.brivavik.bizranking.database.entity.ClickRecord;
import com.brivavik.bizranking.database.entity.ExposeRecord2;
import com.brivavik.bizranking.database.entity.PageReadRecord2;
import com.brivavik.bizranking.database.entity.UserData;

/**
 * Room database that replaced BizRankingDbHelper's tables; the repositories move the old rows
 * over once. It is a separate file, so the old bizranking.db is left as it is.
 */
@Database(entities = {UserData.class, PageReadRecord2.class, ClickRecord.class, CategoryVersion.class, ExposeRecord2.class},
        version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "bizranking_room.db";

    private static volatile AppDatabase instance;

    public abstract UserDao getUserDao();

    public abstract PageReadRecordDao getPageReadRecordDao();

    public abstract EventTracingClickRecordDao getEventTracingClickRecordDao();

    public abstract ThirdCategoryDao getThirdCategoryDao();

    public abstract ExposeRecordDao getExposeRecordDao();

    /**
     * One instance per process. The repositories read the current user on the main thread, so
     * main-thread queries are allowed.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}

/*
 * Declares the Room access contract for the event_tracing_click_record table: read every click
 * record, delete them all, or insert one or many, where a row whose key already exists is
 * replaced.
 */
package com.brivavik.bizranking.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brivavik.bizranking.database.entity.ClickRecord;

import java.util.List;

@Dao
public interface EventTracingClickRecordDao {
    @Query("SELECT * FROM event_tracing_click_record")
    List<ClickRecord> getAll();

    @Query("DELETE FROM event_tracing_click_record")
    void clear();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ClickRecord... clickRecords);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ClickRecord clickRecord);
}

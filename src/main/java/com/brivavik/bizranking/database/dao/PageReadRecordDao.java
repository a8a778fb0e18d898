/*
 * Declares Room access to page_read_record: read all rows, delete them all, or insert one or
 * several records, replacing any row whose key already exists.
 */
package com.brivavik.bizranking.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brivavik.bizranking.database.entity.PageReadRecord2;

import java.util.List;

@Dao
public interface PageReadRecordDao {
    @Query("SELECT * FROM page_read_record")
    List<PageReadRecord2> getAll();

    @Query("DELETE FROM page_read_record")
    void clear();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageReadRecord2...records);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageReadRecord2 page);
}

/*
 * Declares Room access to the expose_record table: load all rows, count them, clear the table,
 * insert a list, or delete the rows whose ids match a list. Inserts abort on a key conflict.
 */
package com.brivavik.bizranking.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.brivavik.bizranking.database.entity.ExposeRecord2;

import java.util.List;

@Dao
public interface ExposeRecordDao {

    @Query("SELECT * FROM expose_record")
    List<ExposeRecord2> getAll();

    @Insert
    void insert(List<ExposeRecord2> exposeRecordList);

    @Query("DELETE FROM expose_record")
    void clear();

    @Delete
    void delete(List<ExposeRecord2> exposeRecordList);

    @Query("SELECT COUNT(*) FROM expose_record")
    long count();
}

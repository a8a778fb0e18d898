/*
 * Declares Room access to category_version_new keyed by categoryId: insert one or many
 * CategoryVersion rows, replacing any row with the same key; look one up by category id; or change
 * only its version number.
 */
package com.brivavik.bizranking.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.brivavik.bizranking.database.entity.CategoryVersion;

@Dao
public interface ThirdCategoryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryVersion categoryVersion);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CategoryVersion... categoryVersions);

    /**
     * Returns a single row; Room gives null when no row matches.
     */
    @Query("SELECT * FROM category_version_new WHERE categoryId=:categoryId")
    CategoryVersion findByCategoryId(String categoryId);

    @Query("UPDATE category_version_new SET version=:version WHERE categoryId=:categoryId")
    void updateVersion(String categoryId, int version);
}

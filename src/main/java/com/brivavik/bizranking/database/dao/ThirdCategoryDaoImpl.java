/*
 * Room data-access implementation for category version rows in the category_version_new table. The
 * constructor builds one insertion adapter and one shared UPDATE statement from the given database
 * and keeps them for reuse. The insert and update methods wrap their work in a transaction, while
 * the lookup runs a single query and maps the first row back into a CategoryVersion. Some entity
 * properties map to columns with other names: categoryType is stored in targetType and
 * categoryName in name.
 */
package com.brivavik.bizranking.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivavik.bizranking.database.entity.CategoryVersion;

import java.util.Collections;
import java.util.List;

public final class ThirdCategoryDaoImpl implements ThirdCategoryDao {
  private final RoomDatabase __db;

  /**
   * Compiled once and reused for every insert; it binds a CategoryVersion to the INSERT OR REPLACE
   * statement below.
   */
  private final EntityInsertionAdapter<CategoryVersion> __insertionAdapterOfCategoryVersion;

  /**
   * Shared UPDATE statement. Each acquire must be paired with a release so the compiled statement
   * can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateVersion;

  public ThirdCategoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryVersion = new EntityInsertionAdapter<CategoryVersion>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that conflicts on a key constraint is deleted and the new one
        // written, instead of the insert failing. Placeholders 1 to 8 follow the column order
        // listed here, and bind must use the same order.
        return "INSERT OR REPLACE INTO `category_version_new` (`id`,`categoryId`,`readCount`,`version`,`photoUrl`,`targetType`,`rankingId`,`name`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryVersion value) {
        // Each nullable property binds NULL when it is absent, so a missing id, count or text is
        // stored as SQL NULL rather than as a default value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getCategoryId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategoryId());
        }
        if (value.getReadCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getReadCount());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getVersion());
        }
        if (value.getPhotoUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPhotoUrl());
        }
        // categoryType fills placeholder 6, which is the targetType column.
        if (value.getCategoryType() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getCategoryType());
        }
        if (value.getRankingId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRankingId());
        }
        if (value.getCategoryName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCategoryName());
        }
      }
    };
    this.__preparedStmtOfUpdateVersion = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE category_version_new SET version=? WHERE categoryId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(CategoryVersion version) {
    // Room check that this blocking call is not made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryVersion.insert(version);
      // This is reached only if the insert did not throw; otherwise endTransaction rolls the work
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(CategoryVersion... versions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a failure on any one of them rolls back the whole
      // batch. An empty array inserts nothing.
      __insertionAdapterOfCategoryVersion.insert(versions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateVersion(String categoryId, int version) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally, so the shared
    // statement becomes available again even when the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateVersion.acquire();
    int _argIndex = 1;
    // version binds to placeholder 1 and categoryId to placeholder 2, in the order they appear in
    // the UPDATE.
    _stmt.bindLong(_argIndex, version);
    _argIndex = 2;
    // A null categoryId makes the WHERE clause compare with NULL, which is never true in SQL, so
    // no row is updated.
    if (categoryId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, categoryId);
    }
    __db.beginTransaction();
    try {
      // The row count from executeUpdateDelete is discarded. A categoryId with no matching row
      // leaves the table unchanged and reports nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateVersion.release(_stmt);
    }
  }

  @Override
  public CategoryVersion findByCategoryId(String categoryId) {
    final String _sql = "SELECT * FROM category_version_new WHERE categoryId=?";
    // Takes a pooled query with one argument slot; it is released in the finally block after the
    // cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // As with the update, binding NULL matches no row, so findByCategoryId(null) returns null.
    if (categoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, categoryId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up once by name. If a column is missing, this throws before any
      // row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfReadCount = CursorUtil.getColumnIndexOrThrow(_cursor, "readCount");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfPhotoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "photoUrl");
      final int _cursorIndexOfCategoryType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfRankingId = CursorUtil.getColumnIndexOrThrow(_cursor, "rankingId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final CategoryVersion _result;
      // Only the first row is mapped. If several rows share the categoryId the rest are ignored,
      // and if there are none the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new CategoryVersion();
        final Integer _tmpId;
        // Each column is checked with isNull first, so an SQL NULL stays null in the entity
        // instead of being read as a number.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _result.setCategoryId(_tmpCategoryId);
        final Integer _tmpReadCount;
        if (_cursor.isNull(_cursorIndexOfReadCount)) {
          _tmpReadCount = null;
        } else {
          _tmpReadCount = _cursor.getInt(_cursorIndexOfReadCount);
        }
        _result.setReadCount(_tmpReadCount);
        final Integer _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
        }
        _result.setVersion(_tmpVersion);
        final String _tmpPhotoUrl;
        if (_cursor.isNull(_cursorIndexOfPhotoUrl)) {
          _tmpPhotoUrl = null;
        } else {
          _tmpPhotoUrl = _cursor.getString(_cursorIndexOfPhotoUrl);
        }
        _result.setPhotoUrl(_tmpPhotoUrl);
        final Integer _tmpCategoryType;
        // The targetType column fills categoryType.
        if (_cursor.isNull(_cursorIndexOfCategoryType)) {
          _tmpCategoryType = null;
        } else {
          _tmpCategoryType = _cursor.getInt(_cursorIndexOfCategoryType);
        }
        _result.setCategoryType(_tmpCategoryType);
        final String _tmpRankingId;
        if (_cursor.isNull(_cursorIndexOfRankingId)) {
          _tmpRankingId = null;
        } else {
          _tmpRankingId = _cursor.getString(_cursorIndexOfRankingId);
        }
        _result.setRankingId(_tmpRankingId);
        final String _tmpCategoryName;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategoryName = null;
        } else {
          _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _result.setCategoryName(_tmpCategoryName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released here whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the shared immutable empty list, so callers cannot add to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}

/*
 * Saves and loads page-read records in page_read_record through one shared Room database handle.
 * The constructor prepares a replace-style insert adapter and a reusable table-wide DELETE. Each
 * insert or clear runs in its own transaction, and getAll rebuilds PageReadRecord2 objects from
 * cursor rows. All methods first assert that they are not called inside a suspending transaction.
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

import com.brivavik.bizranking.database.entity.PageReadRecord2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PageReadRecordDaoImpl implements PageReadRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PageReadRecord2> __insertionAdapterOfPageReadRecord2;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PageReadRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPageReadRecord2 = new EntityInsertionAdapter<PageReadRecord2>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, an existing id overwrites that row; an id of 0 is turned into NULL by
        // nullif, so the database supplies a new key.
        return "INSERT OR REPLACE INTO `page_read_record` (`id`,`page`,`createTime`,`userCode`,`insuranceAb`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageReadRecord2 value) {
        stmt.bindLong(1, value.getId());
        if (value.getPage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPage());
        }
        // createTime is a primitive and is always bound; userCode is boxed and is bound as NULL
        // when absent.
        stmt.bindLong(3, value.getCreateTime());
        if (value.getUserCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUserCode());
        }
        // The entity's source value is stored in the insuranceAb column, and getAll reads it back
        // from there.
        if (value.getSource() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSource());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM page_read_record";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final PageReadRecord2... records) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // All records of the call share one transaction, so an exception on any record rolls back
      // the whole batch.
      this.__insertionAdapterOfPageReadRecord2.insert(records);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(final PageReadRecord2 page) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfPageReadRecord2.insert(page);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is released only after the transaction ends, which lets the next clear
    // call reuse it.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfClear.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
      this.__preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<PageReadRecord2> getAll() {
    final String _sql = "SELECT * FROM page_read_record";
    // This is a pooled query with no arguments; it and the cursor are released in finally even if
    // mapping throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceAb");
      // An empty table gives an empty list.
      final List<PageReadRecord2> _result = new ArrayList<PageReadRecord2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getString(_cursorIndexOfPage);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        // userCode stays null for a NULL column instead of becoming 0.
        final Long _tmpUserCode;
        if (_cursor.isNull(_cursorIndexOfUserCode)) {
          _tmpUserCode = null;
        } else {
          _tmpUserCode = _cursor.getLong(_cursorIndexOfUserCode);
        }
        final String _tmpSource;
        if (_cursor.isNull(_cursorIndexOfSource)) {
          _tmpSource = null;
        } else {
          _tmpSource = _cursor.getString(_cursorIndexOfSource);
        }
        final PageReadRecord2 _item = new PageReadRecord2(_tmpPage,_tmpCreateTime,_tmpUserCode,_tmpSource);
        // id is not a constructor argument, so it is assigned after the record is built.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

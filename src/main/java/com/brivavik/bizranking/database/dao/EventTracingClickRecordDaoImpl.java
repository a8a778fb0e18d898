/*
 * Stores and loads click records in event_tracing_click_record through one Room database handle
 * shared by all methods. The constructor builds a reusable insert adapter and a shared DELETE
 * statement. Each write method wraps its work in its own transaction, and getAll maps cursor rows
 * back to ClickRecord objects. Every method first asserts that the caller is not inside a
 * suspending transaction.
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

import com.brivavik.bizranking.database.entity.ClickRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventTracingClickRecordDaoImpl implements EventTracingClickRecordDao {
  /**
   * Database every statement here runs against; it also owns the transactions that the write
   * methods open and close.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClickRecord> __insertionAdapterOfClickRecord;

  /**
   * A single compiled DELETE reused across clear calls; every acquire must be paired with a
   * release.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public EventTracingClickRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClickRecord = new EntityInsertionAdapter<ClickRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a record with id 0 is inserted without
        // an explicit key and the database picks one; any other id replaces the row already
        // holding that id because of OR REPLACE.
        return "INSERT OR REPLACE INTO `event_tracing_click_record` (`id`,`page`,`viewId`,`objectId`,`payload`,`clickTime`,`sessionId`,`nextPage`,`userCode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClickRecord value) {
        // Each bind index follows the column order in the query; text and boxed fields get
        // bindNull when null, while clickTime and sessionId are primitives bound directly.
        stmt.bindLong(1, value.getId());
        if (value.getPage() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPage());
        }
        if (value.getViewId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getViewId());
        }
        if (value.getObjectId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getObjectId());
        }
        if (value.getPayload() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPayload());
        }
        stmt.bindLong(6, value.getClickTime());
        stmt.bindLong(7, value.getSessionId());
        if (value.getNextPage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNextPage());
        }
        if (value.getUserCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getUserCode());
        }
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM event_tracing_click_record";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a string or a number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ClickRecord... clickRecords) {
    // The whole batch runs in one transaction: if any record throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the rows already written by this call.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfClickRecord.insert(clickRecords);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(final ClickRecord clickRecord) {
    // Same transactional path as the batch insert, for a single record.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfClickRecord.insert(clickRecord);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released only after endTransaction, so
    // the next clear call can reuse the compiled DELETE.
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
  public List<ClickRecord> getAll() {
    final String _sql = "SELECT * FROM event_tracing_click_record";
    // The query has no bind arguments; the pooled query object is released in the finally block
    // together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
      final int _cursorIndexOfViewId = CursorUtil.getColumnIndexOrThrow(_cursor, "viewId");
      final int _cursorIndexOfObjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "objectId");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
      final int _cursorIndexOfClickTime = CursorUtil.getColumnIndexOrThrow(_cursor, "clickTime");
      final int _cursorIndexOfSessionId = CursorUtil.getColumnIndexOrThrow(_cursor, "sessionId");
      final int _cursorIndexOfNextPage = CursorUtil.getColumnIndexOrThrow(_cursor, "nextPage");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      // The list is sized to the row count; an empty table gives an empty list, not null.
      final List<ClickRecord> _result = new ArrayList<ClickRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _tmpPage;
        if (_cursor.isNull(_cursorIndexOfPage)) {
          _tmpPage = null;
        } else {
          _tmpPage = _cursor.getString(_cursorIndexOfPage);
        }
        final String _tmpViewId;
        if (_cursor.isNull(_cursorIndexOfViewId)) {
          _tmpViewId = null;
        } else {
          _tmpViewId = _cursor.getString(_cursorIndexOfViewId);
        }
        final String _tmpObjectId;
        if (_cursor.isNull(_cursorIndexOfObjectId)) {
          _tmpObjectId = null;
        } else {
          _tmpObjectId = _cursor.getString(_cursorIndexOfObjectId);
        }
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        // clickTime and sessionId are read as primitives with no null check, while userCode below
        // is kept as a boxed Long so a NULL column stays null.
        final long _tmpClickTime;
        _tmpClickTime = _cursor.getLong(_cursorIndexOfClickTime);
        final long _tmpSessionId;
        _tmpSessionId = _cursor.getLong(_cursorIndexOfSessionId);
        final String _tmpNextPage;
        if (_cursor.isNull(_cursorIndexOfNextPage)) {
          _tmpNextPage = null;
        } else {
          _tmpNextPage = _cursor.getString(_cursorIndexOfNextPage);
        }
        final Long _tmpUserCode;
        if (_cursor.isNull(_cursorIndexOfUserCode)) {
          _tmpUserCode = null;
        } else {
          _tmpUserCode = _cursor.getLong(_cursorIndexOfUserCode);
        }
        final ClickRecord _item = new ClickRecord(_tmpPage,_tmpViewId,_tmpObjectId,_tmpPayload,_tmpClickTime,_tmpSessionId,_tmpNextPage,_tmpUserCode);
        // The constructor takes no id, so the key is copied in afterwards with setId.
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

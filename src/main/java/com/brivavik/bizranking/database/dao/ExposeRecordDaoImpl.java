/*
 * Reads and writes expose records in expose_record through one shared Room database handle. The
 * constructor prepares an insert adapter, an id-keyed delete adapter and a reusable table-wide
 * DELETE. Writes each run inside one transaction, and reads map rows either to ExposeRecord2
 * objects or to a count. Every method first asserts that it is not inside a suspending
 * transaction.
 */
package com.brivavik.bizranking.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brivavik.bizranking.database.entity.ExposeRecord2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ExposeRecordDaoImpl implements ExposeRecordDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ExposeRecord2> __insertionAdapterOfExposeRecord2;

  private final EntityDeletionOrUpdateAdapter<ExposeRecord2> __deletionAdapterOfExposeRecord2;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ExposeRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfExposeRecord2 = new EntityInsertionAdapter<ExposeRecord2>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes the statement fail when the id is already present; because insert runs
        // the whole list in one transaction, none of that list's rows are kept. An id of 0 becomes
        // NULL through nullif, so the database assigns the key.
        return "INSERT OR ABORT INTO `expose_record` (`id`,`showTime`,`targetType`,`targetId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExposeRecord2 value) {
        stmt.bindLong(1, value.getId());
        // The entity's timestamp, type and payload fill the showTime, targetType and targetId
        // columns, in that order.
        stmt.bindLong(2, value.getTimestamp());
        stmt.bindLong(3, value.getType());
        if (value.getPayload() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPayload());
        }
      }
    };
    this.__deletionAdapterOfExposeRecord2 = new EntityDeletionOrUpdateAdapter<ExposeRecord2>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on id alone, so the other fields of the passed record do not affect
        // which row is removed.
        return "DELETE FROM `expose_record` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ExposeRecord2 value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM expose_record";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<ExposeRecord2> getAll() {
    final String _sql = "SELECT * FROM expose_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Column names differ from the entity's accessor names, so each index is looked up by the
      // column's own name: showTime for timestamp, targetType for type, targetId for payload.
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "showTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final List<ExposeRecord2> _result = new ArrayList<ExposeRecord2>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpPayload;
        if (_cursor.isNull(_cursorIndexOfPayload)) {
          _tmpPayload = null;
        } else {
          _tmpPayload = _cursor.getString(_cursorIndexOfPayload);
        }
        // The constructor takes no id; it is set from the id column afterwards.
        final ExposeRecord2 _item = new ExposeRecord2(_tmpTimestamp,_tmpType,_tmpPayload);
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final List<ExposeRecord2> exposeRecordList) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      this.__insertionAdapterOfExposeRecord2.insert(exposeRecordList);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final List<ExposeRecord2> exposeRecordList) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handleMultiple runs the id DELETE once per record inside this single transaction; a record
      // whose id has no row deletes nothing and raises no error.
      this.__deletionAdapterOfExposeRecord2.handleMultiple(exposeRecordList);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void clear() {
    this.__db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, so the compiled statement
    // can be reused by the next call.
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
  public long count() {
    final String _sql = "SELECT COUNT(*) FROM expose_record";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
    try {
      final long _result;
      // COUNT(*) yields one row holding the total, read from column 0; if the cursor were empty,
      // the result falls back to 0.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}

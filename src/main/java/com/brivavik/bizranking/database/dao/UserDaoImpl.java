/*
 * Stores and reads rows of the user_data table through Room, mapping each column to and from a
 * UserData object. Writes go through an insert-or-replace adapter, a full-row update adapter and
 * three reusable statements, and each one runs in its own transaction on the shared RoomDatabase,
 * which commits only when the statement returns without throwing. Reads bind their arguments into
 * a pooled query, find every column by name, and build one UserData from the first row or return
 * null. Most boolean fields pass through BooleanIntConverter, while the nullable canEditGender
 * flag is mapped inline so that NULL survives the round trip. The login column links logout, which
 * clears every row whose login is 1, with getLoggedInUser, which returns the first such row.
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

import com.brivavik.bizranking.database.converter.BooleanIntConverter;
import com.brivavik.bizranking.database.entity.UserData;

import java.util.Collections;
import java.util.List;

/**
 * Implements UserDao against a single RoomDatabase. The adapters and shared statements are built
 * once per instance and reused by every call, so one instance serves all user_data access for that
 * database.
 */
@SuppressWarnings("unchecked")
public final class UserDaoImpl implements UserDao {
  /**
   * The database used by every method here, for transactions, for the thread check, and for
   * running queries; the adapters and statements below are bound to the same object.
   */
  private final RoomDatabase __db;

  /**
   * Reusable INSERT OR REPLACE statement that binds all 35 columns of a UserData; only insert uses
   * it.
   */
  private final EntityInsertionAdapter<UserData> __insertionAdapterOfUserData;

  /**
   * Reusable full-row UPDATE statement that matches on userId; only update uses it, and its handle
   * call returns the number of rows changed.
   */
  private final EntityDeletionOrUpdateAdapter<UserData> __deletionOrUpdateAdapterOfUserData;

  /**
   * Shared DELETE by userId. Calls must acquire it, bind it, and release it so the compiled
   * statement can be reused by the next call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  /**
   * Shared statement that changes only the treasure column of the row with a given userId, leaving
   * every other column as it is.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTreasure;

  /**
   * Shared statement that takes no arguments and sets login to 0 on every row where it is 1.
   */
  private final SharedSQLiteStatement __preparedStmtOfLogout;

  /**
   * Only builds the adapter and statement objects. Room's shared statements compile their SQL when
   * they are first acquired, so the constructor does not touch the database.
   */
  public UserDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserData = new EntityInsertionAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a new row that clashes with an existing row on a key or unique
        // constraint deletes the old row before the new one is written, so inserting a UserData
        // whose userId already exists overwrites that user entirely. The column list order fixes
        // the bind positions 1 to 35 used below.
        return "INSERT OR REPLACE INTO `user_data` (`userId`,`username`,`nickname`,`avatarUrl`,`likeCount`,`followerCount`,`followingCount`,`followed`,`gender`,`fromApp`,`talent`,`talentDesc`,`top`,`token`,`login`,`treasure`,`mobile`,`commentCount`,`videoLikeCount`,`followCount`,`fansCount`,`bio`,`canEditGender`,`collectionCount`,`videoCount`,`weixinOpenId`,`weiboOpenId`,`qqOpenId`,`alipayOpenId`,`createTime`,`serialCode`,`invitedTime`,`lastLaunchTime`,`hasPwd`,`userCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        // Each position matches the column list above: userId is 1, username is 2, and so on up to
        // userCode at 35. Nullable strings bind SQL NULL rather than failing, so a UserData with
        // no nickname stores NULL in column 3. Adding or reordering a column means changing both
        // the SQL text and every later index.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatarUrl());
        }
        // Primitive counters are bound with bindLong, which widens the int values, so no null
        // check is needed or possible here.
        stmt.bindLong(5, value.getLikeCount());
        stmt.bindLong(6, value.getFollowerCount());
        stmt.bindLong(7, value.getFollowingCount());
        final int _tmp;
        // isFollowed is a primitive boolean, so it is turned into an int by BooleanIntConverter.
        // The reads below turn it back with intToBoolean, so both directions must stay in step.
        _tmp = BooleanIntConverter.booleanToInt(value.isFollowed());
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getGender());
        stmt.bindLong(10, value.getFromApp());
        final int _tmp_1;
        _tmp_1 = BooleanIntConverter.booleanToInt(value.isTalent());
        stmt.bindLong(11, _tmp_1);
        if (value.getTalentDesc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTalentDesc());
        }
        final int _tmp_2;
        _tmp_2 = BooleanIntConverter.booleanToInt(value.isTop());
        stmt.bindLong(13, _tmp_2);
        if (value.getToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getToken());
        }
        final int _tmp_3;
        _tmp_3 = BooleanIntConverter.booleanToInt(value.isLogin());
        stmt.bindLong(15, _tmp_3);
        // treasure is stored as an integer column and is also written alone by updateTreasure;
        // both paths bind it as a long.
        stmt.bindLong(16, value.getTreasure());
        if (value.getMobile() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMobile());
        }
        stmt.bindLong(18, value.getCommentCount());
        stmt.bindLong(19, value.getVideoLikeCount());
        stmt.bindLong(20, value.getFollowCount());
        stmt.bindLong(21, value.getFansCount());
        if (value.getBio() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBio());
        }
        // canEditGender is a boxed Boolean with three states. Null binds NULL, true binds 1 and
        // false binds 0, and it does not go through BooleanIntConverter. This lets a later read
        // tell "unset" apart from false.
        final Integer _tmp_4;
        if (value.getCanEditGender() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getCanEditGender() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_4);
        }
        stmt.bindLong(24, value.getCollectionCount());
        stmt.bindLong(25, value.getVideoCount());
        if (value.getWeixinOpenId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getWeixinOpenId());
        }
        if (value.getWeiboOpenId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getWeiboOpenId());
        }
        if (value.getQqOpenId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getQqOpenId());
        }
        if (value.getAlipayOpenId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getAlipayOpenId());
        }
        // createTime, invitedTime and lastLaunchTime are bound as longs, and the readers fetch
        // them with getLong, so values beyond the int range are kept intact.
        stmt.bindLong(30, value.getCreateTime());
        if (value.getSerialCode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSerialCode());
        }
        stmt.bindLong(32, value.getInvitedTime());
        stmt.bindLong(33, value.getLastLaunchTime());
        final int _tmp_5;
        _tmp_5 = BooleanIntConverter.booleanToInt(value.isHasPwd());
        stmt.bindLong(34, _tmp_5);
        // userCode is the last of the 35 parameters. The placeholder count in the VALUES clause
        // must equal this highest index, otherwise SQLite rejects the bind.
        stmt.bindLong(35, value.getUserCode());
      }
    };
    this.__deletionOrUpdateAdapterOfUserData = new EntityDeletionOrUpdateAdapter<UserData>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation throw and undo only this statement. The exception
        // then escapes update before setTransactionSuccessful, so the surrounding transaction also
        // rolls back. Parameters 1 to 35 are the SET values in the same order as the insert, and
        // parameter 36 is the WHERE key.
        return "UPDATE OR ABORT `user_data` SET `userId` = ?,`username` = ?,`nickname` = ?,`avatarUrl` = ?,`likeCount` = ?,`followerCount` = ?,`followingCount` = ?,`followed` = ?,`gender` = ?,`fromApp` = ?,`talent` = ?,`talentDesc` = ?,`top` = ?,`token` = ?,`login` = ?,`treasure` = ?,`mobile` = ?,`commentCount` = ?,`videoLikeCount` = ?,`followCount` = ?,`fansCount` = ?,`bio` = ?,`canEditGender` = ?,`collectionCount` = ?,`videoCount` = ?,`weixinOpenId` = ?,`weiboOpenId` = ?,`qqOpenId` = ?,`alipayOpenId` = ?,`createTime` = ?,`serialCode` = ?,`invitedTime` = ?,`lastLaunchTime` = ?,`hasPwd` = ?,`userCode` = ? WHERE `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserData value) {
        // Positions 1 to 35 are bound exactly as in the insertion adapter. The two bind bodies
        // must be kept identical, or an update would write values into the wrong columns.
        if (value.getUserId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getUserId());
        }
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getNickname());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAvatarUrl());
        }
        stmt.bindLong(5, value.getLikeCount());
        stmt.bindLong(6, value.getFollowerCount());
        stmt.bindLong(7, value.getFollowingCount());
        final int _tmp;
        _tmp = BooleanIntConverter.booleanToInt(value.isFollowed());
        stmt.bindLong(8, _tmp);
        stmt.bindLong(9, value.getGender());
        stmt.bindLong(10, value.getFromApp());
        final int _tmp_1;
        _tmp_1 = BooleanIntConverter.booleanToInt(value.isTalent());
        stmt.bindLong(11, _tmp_1);
        if (value.getTalentDesc() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTalentDesc());
        }
        final int _tmp_2;
        _tmp_2 = BooleanIntConverter.booleanToInt(value.isTop());
        stmt.bindLong(13, _tmp_2);
        if (value.getToken() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getToken());
        }
        final int _tmp_3;
        _tmp_3 = BooleanIntConverter.booleanToInt(value.isLogin());
        stmt.bindLong(15, _tmp_3);
        stmt.bindLong(16, value.getTreasure());
        if (value.getMobile() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getMobile());
        }
        stmt.bindLong(18, value.getCommentCount());
        stmt.bindLong(19, value.getVideoLikeCount());
        stmt.bindLong(20, value.getFollowCount());
        stmt.bindLong(21, value.getFansCount());
        if (value.getBio() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getBio());
        }
        final Integer _tmp_4;
        if (value.getCanEditGender() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.getCanEditGender() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindLong(23, _tmp_4);
        }
        stmt.bindLong(24, value.getCollectionCount());
        stmt.bindLong(25, value.getVideoCount());
        if (value.getWeixinOpenId() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getWeixinOpenId());
        }
        if (value.getWeiboOpenId() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getWeiboOpenId());
        }
        if (value.getQqOpenId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getQqOpenId());
        }
        if (value.getAlipayOpenId() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getAlipayOpenId());
        }
        stmt.bindLong(30, value.getCreateTime());
        if (value.getSerialCode() == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.getSerialCode());
        }
        stmt.bindLong(32, value.getInvitedTime());
        stmt.bindLong(33, value.getLastLaunchTime());
        final int _tmp_5;
        _tmp_5 = BooleanIntConverter.booleanToInt(value.isHasPwd());
        stmt.bindLong(34, _tmp_5);
        stmt.bindLong(35, value.getUserCode());
        // The WHERE key comes from the same userId as the SET value, so an update cannot move a
        // row to a new userId. For userId "a" it sets userId = "a" WHERE userId = "a". A null
        // userId binds NULL, and because NULL = NULL is not true in SQL, no row matches and handle
        // returns 0.
        if (value.getUserId() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A null userId binds NULL, which never equals any value in SQL, so deleting with null
        // removes nothing.
        final String _query = "DELETE FROM user_data WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTreasure = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new treasure value and parameter 2 is the userId. updateTreasure
        // binds them in that order.
        final String _query = "UPDATE user_data SET treasure=? WHERE userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfLogout = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Uses the literal 1 and 0, so it only clears rows whose login was stored as exactly 1.
        // getLoggedInUser relies on the same literal. If several rows are marked logged in, this
        // clears all of them at once.
        final String _query = "UPDATE user_data SET login=0 WHERE login=1";
        return _query;
      }
    };
  }

  /**
   * Returns the value from insertAndReturnId, which is the rowid of the written row. Under OR
   * REPLACE, a replaced row gets a newly written row with its own rowid.
   */
  @Override
  public long insert(final UserData user) {
    // Room throws here when the call breaks its rule against blocking DAO calls inside a
    // suspending transaction. The check comes before beginTransaction, so a violation opens no
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUserData.insertAndReturnId(user);
      // Must run after the insert and before endTransaction. If insertAndReturnId throws, this
      // line is skipped and endTransaction rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both success and failure, so the transaction begun above is always closed and the
      // database is not left locked by an open transaction.
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows matched the UserData's userId and were rewritten. The result is 0 when
   * no such row exists, so a missing user is reported as 0 rather than as an error.
   */
  @Override
  public int update(final UserData user) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle binds the entity and runs executeUpdateDelete. The total starts at 0 and is added
      // to once, so it equals that single statement's row count.
      _total +=__deletionOrUpdateAdapterOfUserData.handle(user);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows deleted. For a userId that exists it is 1 when userId is the row
   * key, and for an unknown or null userId it is 0.
   */
  @Override
  public int deleteByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Acquiring hands out the shared compiled statement, or a fresh one if it is already in use.
    // It must be given back by release in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    // A null argument is bound as SQL NULL instead of throwing. As the WHERE clause compares with
    // =, the delete then matches nothing.
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Binding happens before the transaction starts, and only the execute step runs inside it. Any
    // failure inside still reaches endTransaction and release through the finally block.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the statement is not handed to another caller while this
      // transaction is still open.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  /**
   * Overwrites only the treasure column for the given userId. It returns nothing, so a caller
   * cannot tell whether any row matched.
   */
  @Override
  public void updateTreasure(final String userId, final int treasure) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTreasure.acquire();
    int _argIndex = 1;
    // treasure goes to index 1 and userId to index 2, matching the SET-before-WHERE order of the
    // placeholders. Swapping them would compare userId with the number and change nothing.
    _stmt.bindLong(_argIndex, treasure);
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // The changed-row count is discarded. A missing or null userId completes silently, with no
      // rows changed, and the transaction still commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTreasure.release(_stmt);
    }
  }

  /**
   * Marks every logged-in row as logged out in one statement. Afterwards getLoggedInUser returns
   * null until some row is written again with login set.
   */
  @Override
  public void logout() {
    __db.assertNotSuspendingTransaction();
    // No arguments are bound because the statement's SQL has no placeholders. Acquire and release
    // still happen so the compiled statement is reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfLogout.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfLogout.release(_stmt);
    }
  }

  /**
   * Returns the first row whose login column is exactly 1, or null when there is none. The query
   * has no ORDER BY, so if several rows are marked logged in, which one is returned is not fixed
   * by this code.
   */
  @Override
  public UserData getLoggedInUser() {
    final String _sql = "SELECT * FROM user_data WHERE login=1";
    // Takes a pooled query object sized for zero arguments. It must be released in the finally
    // block so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly, without a transaction and without a cancellation signal. The false
    // flag asks DBUtil not to copy the cursor into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are located by name rather than by position from SELECT *, so a change in table
      // column order does not break the read. A missing column makes CursorUtil throw before any
      // row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
      final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "fromApp");
      final int _cursorIndexOfTalent = CursorUtil.getColumnIndexOrThrow(_cursor, "talent");
      final int _cursorIndexOfTalentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "talentDesc");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfTreasure = CursorUtil.getColumnIndexOrThrow(_cursor, "treasure");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfVideoLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLikeCount");
      final int _cursorIndexOfFollowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followCount");
      final int _cursorIndexOfFansCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fansCount");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfCanEditGender = CursorUtil.getColumnIndexOrThrow(_cursor, "canEditGender");
      final int _cursorIndexOfCollectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionCount");
      final int _cursorIndexOfVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCount");
      final int _cursorIndexOfWeixinOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinOpenId");
      final int _cursorIndexOfWeiboOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "weiboOpenId");
      final int _cursorIndexOfQqOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "qqOpenId");
      final int _cursorIndexOfAlipayOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "alipayOpenId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSerialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serialCode");
      final int _cursorIndexOfInvitedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedTime");
      final int _cursorIndexOfLastLaunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLaunchTime");
      final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPwd");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final UserData _result;
      // Only the first row is read. With no matching row, moveToFirst returns false and the method
      // returns null, so callers must handle null.
      if(_cursor.moveToFirst()) {
        _result = new UserData();
        final String _tmpUserId;
        // Each nullable text column is read as null when the stored value is NULL. Otherwise
        // getString is used, so UserData never receives a string in place of a NULL.
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _result.setUsername(_tmpUsername);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _result.setAvatarUrl(_tmpAvatarUrl);
        // Counter columns are read with getInt and set directly, with no NULL check, unlike the
        // text columns above.
        _result.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
        _result.setFollowerCount(_cursor.getInt(_cursorIndexOfFollowerCount));
        _result.setFollowingCount(_cursor.getInt(_cursorIndexOfFollowingCount));
        final boolean _tmpFollowed;
        final int _tmp;
        // Boolean columns are read as ints and passed through BooleanIntConverter.intToBoolean,
        // which is the inverse of the booleanToInt calls made when binding.
        _tmp = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = BooleanIntConverter.intToBoolean(_tmp);
        _result.setFollowed(_tmpFollowed);
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setFromApp(_cursor.getInt(_cursorIndexOfFromApp));
        final boolean _tmpTalent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTalent);
        _tmpTalent = BooleanIntConverter.intToBoolean(_tmp_1);
        _result.setTalent(_tmpTalent);
        final String _tmpTalentDesc;
        if (_cursor.isNull(_cursorIndexOfTalentDesc)) {
          _tmpTalentDesc = null;
        } else {
          _tmpTalentDesc = _cursor.getString(_cursorIndexOfTalentDesc);
        }
        _result.setTalentDesc(_tmpTalentDesc);
        final boolean _tmpTop;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = BooleanIntConverter.intToBoolean(_tmp_2);
        _result.setTop(_tmpTop);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final boolean _tmpLogin;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLogin);
        _tmpLogin = BooleanIntConverter.intToBoolean(_tmp_3);
        _result.setLogin(_tmpLogin);
        _result.setTreasure(_cursor.getInt(_cursorIndexOfTreasure));
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result.setMobile(_tmpMobile);
        _result.setCommentCount(_cursor.getInt(_cursorIndexOfCommentCount));
        _result.setVideoLikeCount(_cursor.getInt(_cursorIndexOfVideoLikeCount));
        _result.setFollowCount(_cursor.getInt(_cursorIndexOfFollowCount));
        _result.setFansCount(_cursor.getInt(_cursorIndexOfFansCount));
        final String _tmpBio;
        if (_cursor.isNull(_cursorIndexOfBio)) {
          _tmpBio = null;
        } else {
          _tmpBio = _cursor.getString(_cursorIndexOfBio);
        }
        _result.setBio(_tmpBio);
        final Boolean _tmpCanEditGender;
        final Integer _tmp_4;
        // Rebuilds the three-state flag. NULL gives null, 0 gives false, and any other integer
        // gives true, so a stored 1 or 2 both read as true.
        if (_cursor.isNull(_cursorIndexOfCanEditGender)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfCanEditGender);
        }
        _tmpCanEditGender = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setCanEditGender(_tmpCanEditGender);
        _result.setCollectionCount(_cursor.getInt(_cursorIndexOfCollectionCount));
        _result.setVideoCount(_cursor.getInt(_cursorIndexOfVideoCount));
        final String _tmpWeixinOpenId;
        if (_cursor.isNull(_cursorIndexOfWeixinOpenId)) {
          _tmpWeixinOpenId = null;
        } else {
          _tmpWeixinOpenId = _cursor.getString(_cursorIndexOfWeixinOpenId);
        }
        _result.setWeixinOpenId(_tmpWeixinOpenId);
        final String _tmpWeiboOpenId;
        if (_cursor.isNull(_cursorIndexOfWeiboOpenId)) {
          _tmpWeiboOpenId = null;
        } else {
          _tmpWeiboOpenId = _cursor.getString(_cursorIndexOfWeiboOpenId);
        }
        _result.setWeiboOpenId(_tmpWeiboOpenId);
        final String _tmpQqOpenId;
        if (_cursor.isNull(_cursorIndexOfQqOpenId)) {
          _tmpQqOpenId = null;
        } else {
          _tmpQqOpenId = _cursor.getString(_cursorIndexOfQqOpenId);
        }
        _result.setQqOpenId(_tmpQqOpenId);
        final String _tmpAlipayOpenId;
        if (_cursor.isNull(_cursorIndexOfAlipayOpenId)) {
          _tmpAlipayOpenId = null;
        } else {
          _tmpAlipayOpenId = _cursor.getString(_cursorIndexOfAlipayOpenId);
        }
        _result.setAlipayOpenId(_tmpAlipayOpenId);
        // Time columns are read with getLong to match the bindLong calls used when writing them.
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        final String _tmpSerialCode;
        if (_cursor.isNull(_cursorIndexOfSerialCode)) {
          _tmpSerialCode = null;
        } else {
          _tmpSerialCode = _cursor.getString(_cursorIndexOfSerialCode);
        }
        _result.setSerialCode(_tmpSerialCode);
        _result.setInvitedTime(_cursor.getLong(_cursorIndexOfInvitedTime));
        _result.setLastLaunchTime(_cursor.getLong(_cursorIndexOfLastLaunchTime));
        final boolean _tmpHasPwd;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasPwd);
        _tmpHasPwd = BooleanIntConverter.intToBoolean(_tmp_5);
        _result.setHasPwd(_tmpHasPwd);
        // userCode is read as a long, matching position 35 in the bind order. The setters
        // therefore run over the same columns the insert writes.
        _result.setUserCode(_cursor.getLong(_cursorIndexOfUserCode));
      } else {
        // No row matched login=1, so the result is null rather than an empty UserData.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Both happen even if a
      // column lookup threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by userId and returns a new UserData, or null when nothing matches. The
   * mapping from columns to setters is the same as in getLoggedInUser, so a change to one method
   * must be made in the other too.
   */
  @Override
  public UserData getByUserId(final String userId) {
    final String _sql = "SELECT * FROM user_data WHERE userId=?";
    // Pooled query sized for one argument. The userId must be bound at index 1 before DBUtil.query
    // runs it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null userId binds NULL, so userId=? matches no row and the method returns null instead of
    // throwing.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The thread check runs after binding but before the query touches the database. A violation
    // throws while the pooled statement is still unreleased, since the try block has not yet
    // begun.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "likeCount");
      final int _cursorIndexOfFollowerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followerCount");
      final int _cursorIndexOfFollowingCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followingCount");
      final int _cursorIndexOfFollowed = CursorUtil.getColumnIndexOrThrow(_cursor, "followed");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfFromApp = CursorUtil.getColumnIndexOrThrow(_cursor, "fromApp");
      final int _cursorIndexOfTalent = CursorUtil.getColumnIndexOrThrow(_cursor, "talent");
      final int _cursorIndexOfTalentDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "talentDesc");
      final int _cursorIndexOfTop = CursorUtil.getColumnIndexOrThrow(_cursor, "top");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfLogin = CursorUtil.getColumnIndexOrThrow(_cursor, "login");
      final int _cursorIndexOfTreasure = CursorUtil.getColumnIndexOrThrow(_cursor, "treasure");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfCommentCount = CursorUtil.getColumnIndexOrThrow(_cursor, "commentCount");
      final int _cursorIndexOfVideoLikeCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoLikeCount");
      final int _cursorIndexOfFollowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "followCount");
      final int _cursorIndexOfFansCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fansCount");
      final int _cursorIndexOfBio = CursorUtil.getColumnIndexOrThrow(_cursor, "bio");
      final int _cursorIndexOfCanEditGender = CursorUtil.getColumnIndexOrThrow(_cursor, "canEditGender");
      final int _cursorIndexOfCollectionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "collectionCount");
      final int _cursorIndexOfVideoCount = CursorUtil.getColumnIndexOrThrow(_cursor, "videoCount");
      final int _cursorIndexOfWeixinOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "weixinOpenId");
      final int _cursorIndexOfWeiboOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "weiboOpenId");
      final int _cursorIndexOfQqOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "qqOpenId");
      final int _cursorIndexOfAlipayOpenId = CursorUtil.getColumnIndexOrThrow(_cursor, "alipayOpenId");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfSerialCode = CursorUtil.getColumnIndexOrThrow(_cursor, "serialCode");
      final int _cursorIndexOfInvitedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "invitedTime");
      final int _cursorIndexOfLastLaunchTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastLaunchTime");
      final int _cursorIndexOfHasPwd = CursorUtil.getColumnIndexOrThrow(_cursor, "hasPwd");
      final int _cursorIndexOfUserCode = CursorUtil.getColumnIndexOrThrow(_cursor, "userCode");
      final UserData _result;
      // If more than one row has the given userId, only the first one the cursor yields is mapped.
      // When userId is the table key, there is at most one.
      if(_cursor.moveToFirst()) {
        _result = new UserData();
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmpUsername;
        if (_cursor.isNull(_cursorIndexOfUsername)) {
          _tmpUsername = null;
        } else {
          _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
        }
        _result.setUsername(_tmpUsername);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _result.setAvatarUrl(_tmpAvatarUrl);
        _result.setLikeCount(_cursor.getInt(_cursorIndexOfLikeCount));
        _result.setFollowerCount(_cursor.getInt(_cursorIndexOfFollowerCount));
        _result.setFollowingCount(_cursor.getInt(_cursorIndexOfFollowingCount));
        final boolean _tmpFollowed;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFollowed);
        _tmpFollowed = BooleanIntConverter.intToBoolean(_tmp);
        _result.setFollowed(_tmpFollowed);
        _result.setGender(_cursor.getInt(_cursorIndexOfGender));
        _result.setFromApp(_cursor.getInt(_cursorIndexOfFromApp));
        final boolean _tmpTalent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfTalent);
        _tmpTalent = BooleanIntConverter.intToBoolean(_tmp_1);
        _result.setTalent(_tmpTalent);
        final String _tmpTalentDesc;
        if (_cursor.isNull(_cursorIndexOfTalentDesc)) {
          _tmpTalentDesc = null;
        } else {
          _tmpTalentDesc = _cursor.getString(_cursorIndexOfTalentDesc);
        }
        _result.setTalentDesc(_tmpTalentDesc);
        final boolean _tmpTop;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfTop);
        _tmpTop = BooleanIntConverter.intToBoolean(_tmp_2);
        _result.setTop(_tmpTop);
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        _result.setToken(_tmpToken);
        final boolean _tmpLogin;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfLogin);
        _tmpLogin = BooleanIntConverter.intToBoolean(_tmp_3);
        _result.setLogin(_tmpLogin);
        _result.setTreasure(_cursor.getInt(_cursorIndexOfTreasure));
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result.setMobile(_tmpMobile);
        _result.setCommentCount(_cursor.getInt(_cursorIndexOfCommentCount));
        _result.setVideoLikeCount(_cursor.getInt(_cursorIndexOfVideoLikeCount));
        _result.setFollowCount(_cursor.getInt(_cursorIndexOfFollowCount));
        _result.setFansCount(_cursor.getInt(_cursorIndexOfFansCount));
        final String _tmpBio;
        if (_cursor.isNull(_cursorIndexOfBio)) {
          _tmpBio = null;
        } else {
          _tmpBio = _cursor.getString(_cursorIndexOfBio);
        }
        _result.setBio(_tmpBio);
        // Same three-state mapping as in getLoggedInUser: NULL gives null and a non-zero integer
        // gives true.
        final Boolean _tmpCanEditGender;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCanEditGender)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfCanEditGender);
        }
        _tmpCanEditGender = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setCanEditGender(_tmpCanEditGender);
        _result.setCollectionCount(_cursor.getInt(_cursorIndexOfCollectionCount));
        _result.setVideoCount(_cursor.getInt(_cursorIndexOfVideoCount));
        final String _tmpWeixinOpenId;
        if (_cursor.isNull(_cursorIndexOfWeixinOpenId)) {
          _tmpWeixinOpenId = null;
        } else {
          _tmpWeixinOpenId = _cursor.getString(_cursorIndexOfWeixinOpenId);
        }
        _result.setWeixinOpenId(_tmpWeixinOpenId);
        final String _tmpWeiboOpenId;
        if (_cursor.isNull(_cursorIndexOfWeiboOpenId)) {
          _tmpWeiboOpenId = null;
        } else {
          _tmpWeiboOpenId = _cursor.getString(_cursorIndexOfWeiboOpenId);
        }
        _result.setWeiboOpenId(_tmpWeiboOpenId);
        final String _tmpQqOpenId;
        if (_cursor.isNull(_cursorIndexOfQqOpenId)) {
          _tmpQqOpenId = null;
        } else {
          _tmpQqOpenId = _cursor.getString(_cursorIndexOfQqOpenId);
        }
        _result.setQqOpenId(_tmpQqOpenId);
        final String _tmpAlipayOpenId;
        if (_cursor.isNull(_cursorIndexOfAlipayOpenId)) {
          _tmpAlipayOpenId = null;
        } else {
          _tmpAlipayOpenId = _cursor.getString(_cursorIndexOfAlipayOpenId);
        }
        _result.setAlipayOpenId(_tmpAlipayOpenId);
        _result.setCreateTime(_cursor.getLong(_cursorIndexOfCreateTime));
        final String _tmpSerialCode;
        if (_cursor.isNull(_cursorIndexOfSerialCode)) {
          _tmpSerialCode = null;
        } else {
          _tmpSerialCode = _cursor.getString(_cursorIndexOfSerialCode);
        }
        _result.setSerialCode(_tmpSerialCode);
        _result.setInvitedTime(_cursor.getLong(_cursorIndexOfInvitedTime));
        _result.setLastLaunchTime(_cursor.getLong(_cursorIndexOfLastLaunchTime));
        final boolean _tmpHasPwd;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasPwd);
        _tmpHasPwd = BooleanIntConverter.intToBoolean(_tmp_5);
        _result.setHasPwd(_tmpHasPwd);
        _result.setUserCode(_cursor.getLong(_cursorIndexOfUserCode));
      } else {
        // An unknown or null userId leads here, and the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      // Same close-then-release order as in getLoggedInUser, so both the cursor and the pooled
      // query are freed on every path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, so no converter instances need to be supplied to Room for this DAO. The
   * BooleanIntConverter methods are called statically and need no instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

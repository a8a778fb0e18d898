/*
 * Implements AppDatabase for Room: it builds the SQLite open helper, creates and checks the five
 * tables, registers them for change tracking, and hands out one lazily made DAO of each kind. When
 * a file is opened Room calls createAllTables for a new database and onValidateSchema for an
 * existing one; a mismatch between the expected TableInfo and what is on disk stops the open with
 * both schemas in the message. The DAO getters use this instance as their lock, and each DAO
 * receives this database to run its statements.
 */
package com.brivavik.bizranking.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brivavik.bizranking.database.dao.EventTracingClickRecordDao;
import com.brivavik.bizranking.database.dao.EventTracingClickRecordDaoImpl;
import com.brivavik.bizranking.database.dao.ExposeRecordDao;
import com.brivavik.bizranking.database.dao.ExposeRecordDaoImpl;
import com.brivavik.bizranking.database.dao.PageReadRecordDao;
import com.brivavik.bizranking.database.dao.PageReadRecordDaoImpl;
import com.brivavik.bizranking.database.dao.ThirdCategoryDao;
import com.brivavik.bizranking.database.dao.ThirdCategoryDaoImpl;
import com.brivavik.bizranking.database.dao.UserDao;
import com.brivavik.bizranking.database.dao.UserDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, kept in the form room-compiler 2.4 generates. The table
 * definitions follow the column names that the *DaoImpl classes read and write.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAOs, made on first request; volatile so the unlocked null check in each getter sees a
  // DAO that another thread has fully built.
  private volatile UserDao _userDao;

  private volatile PageReadRecordDao _pageReadRecordDao;

  private volatile EventTracingClickRecordDao _eventTracingClickRecordDao;

  private volatile ThirdCategoryDao _thirdCategoryDao;

  private volatile ExposeRecordDao _exposeRecordDao;

  // Wires the schema callback into an open helper made by the configured factory; Room calls this
  // once while building the database.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 1 given to the Delegate must equal the version on AppDatabase's @Database; a
    // file stored at another version would need a migration, and neither getAutoMigrations nor
    // AppDatabase's builder supplies one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // userId is the only key, so the table holds at most one row per user id. Every NOT NULL
        // column must get a value on each insert; the TEXT columns and canEditGender may be left
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_data` (`userId` TEXT NOT NULL, `username` TEXT, `nickname` TEXT, `avatarUrl` TEXT, `likeCount` INTEGER NOT NULL, `followerCount` INTEGER NOT NULL, `followingCount` INTEGER NOT NULL, `followed` INTEGER NOT NULL, `gender` INTEGER NOT NULL, `fromApp` INTEGER NOT NULL, `talent` INTEGER NOT NULL, `talentDesc` TEXT, `top` INTEGER NOT NULL, `token` TEXT, `login` INTEGER NOT NULL, `treasure` INTEGER NOT NULL, `mobile` TEXT, `commentCount` INTEGER NOT NULL, `videoLikeCount` INTEGER NOT NULL, `followCount` INTEGER NOT NULL, `fansCount` INTEGER NOT NULL, `bio` TEXT, `canEditGender` INTEGER, `collectionCount` INTEGER NOT NULL, `videoCount` INTEGER NOT NULL, `weixinOpenId` TEXT, `weiboOpenId` TEXT, `qqOpenId` TEXT, `alipayOpenId` TEXT, `createTime` INTEGER NOT NULL, `serialCode` TEXT, `invitedTime` INTEGER NOT NULL, `lastLaunchTime` INTEGER NOT NULL, `hasPwd` INTEGER NOT NULL, `userCode` INTEGER NOT NULL, PRIMARY KEY(`userId`))");
        // AUTOINCREMENT ids are not reused after rows are deleted. userCode may be null here,
        // unlike in user_data, so a record can be stored without a user code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `page_read_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page` TEXT, `createTime` INTEGER NOT NULL, `userCode` INTEGER, `insuranceAb` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `event_tracing_click_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `page` TEXT, `viewId` TEXT, `objectId` TEXT, `payload` TEXT, `clickTime` INTEGER NOT NULL, `sessionId` INTEGER NOT NULL, `nextPage` TEXT, `userCode` INTEGER)");
        // Unlike the other tables, every column here may be null, the id included, so
        // onValidateSchema below expects notNull false for all eight columns.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_version_new` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `categoryId` TEXT, `readCount` INTEGER, `version` INTEGER, `photoUrl` TEXT, `targetType` INTEGER, `rankingId` TEXT, `name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `expose_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `showTime` INTEGER NOT NULL, `targetType` INTEGER NOT NULL, `targetId` TEXT)");
        // room_master_table holds the schema identity hash that Room compares on each later open
        // to detect a schema that no longer matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the identity hash passed after this delegate, or later
        // opens fail.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5f10769c46254e5d59f869ece9e773cb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Used by Room on a destructive migration: drops all five tables in the order they are
        // created, then tells each registered callback.
        _db.execSQL("DROP TABLE IF EXISTS `user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `page_read_record`");
        _db.execSQL("DROP TABLE IF EXISTS `event_tracing_click_record`");
        _db.execSQL("DROP TABLE IF EXISTS `category_version_new`");
        _db.execSQL("DROP TABLE IF EXISTS `expose_record`");
        // The null check covers a database built without callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open database on the RoomDatabase and starts change tracking for the five
        // tables before any callback sees it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text search sync triggers before a migration; with no FTS tables declared
        // in this class there are none to drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Map sized by the column count of user_data, 35, with one entry per column.
        final HashMap<String, TableInfo.Column> _columnsUserData = new HashMap<String, TableInfo.Column>(35);
        // In each Column the boolean is notNull and the int is the position in the primary key: 1
        // for the key column, 0 for all others.
        _columnsUserData.put("userId", new TableInfo.Column("userId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("likeCount", new TableInfo.Column("likeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("followerCount", new TableInfo.Column("followerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("followingCount", new TableInfo.Column("followingCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("followed", new TableInfo.Column("followed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("gender", new TableInfo.Column("gender", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("fromApp", new TableInfo.Column("fromApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("talent", new TableInfo.Column("talent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("talentDesc", new TableInfo.Column("talentDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("top", new TableInfo.Column("top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("login", new TableInfo.Column("login", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("treasure", new TableInfo.Column("treasure", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("commentCount", new TableInfo.Column("commentCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("videoLikeCount", new TableInfo.Column("videoLikeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("followCount", new TableInfo.Column("followCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("fansCount", new TableInfo.Column("fansCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("bio", new TableInfo.Column("bio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // canEditGender is the only INTEGER column in user_data that may be null, matching the
        // CREATE statement above.
        _columnsUserData.put("canEditGender", new TableInfo.Column("canEditGender", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("collectionCount", new TableInfo.Column("collectionCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("videoCount", new TableInfo.Column("videoCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("weixinOpenId", new TableInfo.Column("weixinOpenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("weiboOpenId", new TableInfo.Column("weiboOpenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("qqOpenId", new TableInfo.Column("qqOpenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("alipayOpenId", new TableInfo.Column("alipayOpenId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("serialCode", new TableInfo.Column("serialCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("invitedTime", new TableInfo.Column("invitedTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("lastLaunchTime", new TableInfo.Column("lastLaunchTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserData.put("hasPwd", new TableInfo.Column("hasPwd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // userCode is NOT NULL here but may be null in page_read_record and
        // event_tracing_click_record; any change to one side needs the CREATE statement and this
        // check changed together.
        _columnsUserData.put("userCode", new TableInfo.Column("userCode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserData = new TableInfo("user_data", _columnsUserData, _foreignKeysUserData, _indicesUserData);
        // Reads the table as SQLite reports it; a missing table has no columns, so it compares
        // unequal and fails validation.
        final TableInfo _existingUserData = TableInfo.read(_db, "user_data");
        if (! _infoUserData.equals(_existingUserData)) {
          // The message names the table and its entity class and prints both schemas, which Room
          // puts into the exception it throws.
          return new RoomOpenHelper.ValidationResult(false, "user_data(com.brivavik.bizranking.database.entity.UserData).\n"
                  + " Expected:\n" + _infoUserData + "\n"
                  + " Found:\n" + _existingUserData);
        }
        final HashMap<String, TableInfo.Column> _columnsPageReadRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsPageReadRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageReadRecord.put("page", new TableInfo.Column("page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // createTime is required while page and insuranceAb may be null.
        _columnsPageReadRecord.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageReadRecord.put("userCode", new TableInfo.Column("userCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPageReadRecord.put("insuranceAb", new TableInfo.Column("insuranceAb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageReadRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageReadRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPageReadRecord = new TableInfo("page_read_record", _columnsPageReadRecord, _foreignKeysPageReadRecord, _indicesPageReadRecord);
        final TableInfo _existingPageReadRecord = TableInfo.read(_db, "page_read_record");
        if (! _infoPageReadRecord.equals(_existingPageReadRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "page_read_record(com.brivavik.bizranking.database.entity.PageReadRecord2).\n"
                  + " Expected:\n" + _infoPageReadRecord + "\n"
                  + " Found:\n" + _existingPageReadRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsEventTracingClickRecord = new HashMap<String, TableInfo.Column>(9);
        _columnsEventTracingClickRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("page", new TableInfo.Column("page", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("viewId", new TableInfo.Column("viewId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("objectId", new TableInfo.Column("objectId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("clickTime", new TableInfo.Column("clickTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // clickTime and sessionId are the only required values besides id.
        _columnsEventTracingClickRecord.put("sessionId", new TableInfo.Column("sessionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("nextPage", new TableInfo.Column("nextPage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventTracingClickRecord.put("userCode", new TableInfo.Column("userCode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventTracingClickRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventTracingClickRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEventTracingClickRecord = new TableInfo("event_tracing_click_record", _columnsEventTracingClickRecord, _foreignKeysEventTracingClickRecord, _indicesEventTracingClickRecord);
        final TableInfo _existingEventTracingClickRecord = TableInfo.read(_db, "event_tracing_click_record");
        if (! _infoEventTracingClickRecord.equals(_existingEventTracingClickRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "event_tracing_click_record(com.brivavik.bizranking.database.entity.ClickRecord).\n"
                  + " Expected:\n" + _infoEventTracingClickRecord + "\n"
                  + " Found:\n" + _existingEventTracingClickRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryVersionNew = new HashMap<String, TableInfo.Column>(8);
        // This id alone is declared nullable, matching its CREATE clause, which has no NOT NULL;
        // marking it true here would fail every open.
        _columnsCategoryVersionNew.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("readCount", new TableInfo.Column("readCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("photoUrl", new TableInfo.Column("photoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("targetType", new TableInfo.Column("targetType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("rankingId", new TableInfo.Column("rankingId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCategoryVersionNew.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryVersionNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryVersionNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryVersionNew = new TableInfo("category_version_new", _columnsCategoryVersionNew, _foreignKeysCategoryVersionNew, _indicesCategoryVersionNew);
        final TableInfo _existingCategoryVersionNew = TableInfo.read(_db, "category_version_new");
        if (! _infoCategoryVersionNew.equals(_existingCategoryVersionNew)) {
          return new RoomOpenHelper.ValidationResult(false, "category_version_new(com.brivavik.bizranking.database.entity.CategoryVersion).\n"
                  + " Expected:\n" + _infoCategoryVersionNew + "\n"
                  + " Found:\n" + _existingCategoryVersionNew);
        }
        final HashMap<String, TableInfo.Column> _columnsExposeRecord = new HashMap<String, TableInfo.Column>(4);
        _columnsExposeRecord.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // showTime and targetType are required; targetId may be null.
        _columnsExposeRecord.put("showTime", new TableInfo.Column("showTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposeRecord.put("targetType", new TableInfo.Column("targetType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExposeRecord.put("targetId", new TableInfo.Column("targetId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExposeRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExposeRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExposeRecord = new TableInfo("expose_record", _columnsExposeRecord, _foreignKeysExposeRecord, _indicesExposeRecord);
        final TableInfo _existingExposeRecord = TableInfo.read(_db, "expose_record");
        if (! _infoExposeRecord.equals(_existingExposeRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "expose_record(com.brivavik.bizranking.database.entity.ExposeRecord2).\n"
                  + " Expected:\n" + _infoExposeRecord + "\n"
                  + " Found:\n" + _existingExposeRecord);
        }
        // Reached only when all five tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5f10769c46254e5d59f869ece9e773cb", "5f10769c46254e5d59f869ece9e773cb");
    // Opens the file named in the configuration, so the name AppDatabase's builder passes decides
    // which database file is used.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder's configuration; with none set, Room uses its framework
    // SQLite helper factory.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables and no database views, so both maps are empty and only the five entity
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the CREATE statements; a table missing from this list would never
    // notify observers of its changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_data","page_read_record","event_tracing_click_record","category_version_new","expose_record");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed, which AppDatabase's
    // builder does.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five DELETEs run in one transaction, so either every table is emptied or, if one
      // fails, none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `user_data`");
      _db.execSQL("DELETE FROM `page_read_record`");
      _db.execSQL("DELETE FROM `event_tracing_click_record`");
      _db.execSQL("DELETE FROM `category_version_new`");
      _db.execSQL("DELETE FROM `expose_record`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction is ended even when a DELETE throws; the checkpoint then copies write-ahead
      // log contents into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so the file is shrunk only when no outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Lists, per DAO, the converter classes its implementation reports needing.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(PageReadRecordDao.class, PageReadRecordDaoImpl.getRequiredConverters());
    _typeConvertersMap.put(EventTracingClickRecordDao.class, EventTracingClickRecordDaoImpl.getRequiredConverters());
    // ThirdCategoryDaoImpl supplies its list through emptyClassList rather than
    // getRequiredConverters.
    _typeConvertersMap.put(ThirdCategoryDao.class, ThirdCategoryDaoImpl.emptyClassList());
    _typeConvertersMap.put(ExposeRecordDao.class, ExposeRecordDaoImpl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs, since schema version 1 has no earlier version to migrate from.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Arrays.asList with no arguments gives an empty fixed-size list, so Room adds no automatic
    // migrations.
    return Arrays.asList();
  }

  @Override
  public UserDao getUserDao() {
    // Double-checked creation: the unlocked read returns an existing DAO without taking the lock,
    // and the second check inside synchronized(this) keeps two threads from each making one. The
    // getters below repeat the same pattern.
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          // Each DAO takes this database and runs its statements through it.
          _userDao = new UserDaoImpl(this);
        }
        return _userDao;
      }
    }
  }

  @Override
  public PageReadRecordDao getPageReadRecordDao() {
    if (_pageReadRecordDao != null) {
      return _pageReadRecordDao;
    } else {
      synchronized(this) {
        if(_pageReadRecordDao == null) {
          // One PageReadRecordDao per database instance, made on first request.
          _pageReadRecordDao = new PageReadRecordDaoImpl(this);
        }
        return _pageReadRecordDao;
      }
    }
  }

  @Override
  public EventTracingClickRecordDao getEventTracingClickRecordDao() {
    if (_eventTracingClickRecordDao != null) {
      return _eventTracingClickRecordDao;
    } else {
      synchronized(this) {
        if(_eventTracingClickRecordDao == null) {
          // One EventTracingClickRecordDao per database instance, made on first request.
          _eventTracingClickRecordDao = new EventTracingClickRecordDaoImpl(this);
        }
        return _eventTracingClickRecordDao;
      }
    }
  }

  @Override
  public ThirdCategoryDao getThirdCategoryDao() {
    if (_thirdCategoryDao != null) {
      return _thirdCategoryDao;
    } else {
      synchronized(this) {
        if(_thirdCategoryDao == null) {
          // One ThirdCategoryDao per database instance, made on first request.
          _thirdCategoryDao = new ThirdCategoryDaoImpl(this);
        }
        return _thirdCategoryDao;
      }
    }
  }

  @Override
  public ExposeRecordDao getExposeRecordDao() {
    if (_exposeRecordDao != null) {
      return _exposeRecordDao;
    } else {
      synchronized(this) {
        if(_exposeRecordDao == null) {
          // One ExposeRecordDao per database instance, made on first request.
          _exposeRecordDao = new ExposeRecordDaoImpl(this);
        }
        return _exposeRecordDao;
      }
    }
  }
}

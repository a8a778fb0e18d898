/*
 * Creates and migrates the app's SQLite schema on top of the platform's SQLiteOpenHelper. The
 * platform calls onCreate for a new database file and onUpgrade when the stored schema version is
 * below VERSION. Each table's CREATE statement comes from a create…Sql method. That method lists
 * TableColumn name and type pairs and passes them to buildCreateTableSql, so onCreate and the
 * migration steps share one definition per table. onUpgrade walks a fall-through switch from the
 * stored version to the end. Its column additions go through addColumnIfMissing, which asks
 * columnExists first.
 */
package com.brivavik.bizranking.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

public class BizRankingDbHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "bizranking.db";
    /**
     * Stored as the database's schema version. Raising it makes the next open run onUpgrade with
     * the old value, so each bump needs a matching case in the switch there.
     */
    public static final int VERSION = 16;

    public BizRankingDbHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(createUserAccountSql());
        db.execSQL(createThirdCategorySql());
        db.execSQL(createEventTraceRecordSql());
        db.execSQL(createPageReadRecordSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion == newVersion) {
            return;
        }
        // No case ends in break, so control enters at the stored version and runs every later case
        // in order. For example, oldVersion 12 adds has_pwd, then user_code, then creates
        // eventTraceRecord and pageReadRecord and drops five tables. A value outside 1 to 15
        // matches no case and changes nothing.
        switch (oldVersion) {
            case 1:
            case 2:
            case 3:
            case 4:
                // Every column added here is also listed in createUserAccountSql, because new
                // installs take that path instead. The DEFAULT 0 fills rows that already exist.
                addColumnIfMissing(db, "user_account", "treasure", "ALTER TABLE user_account ADD COLUMN treasure INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "mobile", "ALTER TABLE user_account ADD COLUMN mobile TEXT");
            case 5:
                addColumnIfMissing(db, "user_account", "commentcount", "ALTER TABLE user_account ADD COLUMN commentcount INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "videolikecount", "ALTER TABLE user_account ADD COLUMN videolikecount INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "followcount", "ALTER TABLE user_account ADD COLUMN followcount INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "fanscount", "ALTER TABLE user_account ADD COLUMN fanscount INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "bio", "ALTER TABLE user_account ADD COLUMN bio TEXT");
                addColumnIfMissing(db, "user_account", "can_edit_gender", "ALTER TABLE user_account ADD COLUMN can_edit_gender INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "collection_count", "ALTER TABLE user_account ADD COLUMN collection_count INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "video_count", "ALTER TABLE user_account ADD COLUMN video_count INTEGER DEFAULT 0");
            case 6:
                addColumnIfMissing(db, "user_account", "weixinOpenId", "ALTER TABLE user_account ADD COLUMN weixinOpenId TEXT");
                addColumnIfMissing(db, "user_account", "weiboOpenId", "ALTER TABLE user_account ADD COLUMN weiboOpenId TEXT");
                addColumnIfMissing(db, "user_account", "qqOpenId", "ALTER TABLE user_account ADD COLUMN qqOpenId TEXT");
                addColumnIfMissing(db, "user_account", "alipayOpenId", "ALTER TABLE user_account ADD COLUMN alipayOpenId TEXT");
            case 7:
            case 8:
                addColumnIfMissing(db, "user_account", "createTime", "ALTER TABLE user_account ADD COLUMN createTime INTEGER DEFAULT 0");
            case 9:
                // A database at version 9 gets thirdCategory here and then falls into case 10,
                // which drops and recreates it. Either way the table ends up rebuilt from
                // createThirdCategorySql, and its earlier rows are gone. Entering at 10 expects
                // the table to exist already.
                db.execSQL(createThirdCategorySql());
            case 10:
                db.execSQL("DROP TABLE thirdCategory");
                db.execSQL(createThirdCategorySql());
            case 11:
                addColumnIfMissing(db, "user_account", "serialCode", "ALTER TABLE user_account ADD COLUMN serialCode TEXT");
                addColumnIfMissing(db, "user_account", "invitedTime", "ALTER TABLE user_account ADD COLUMN invitedTime INTEGER DEFAULT 0");
                addColumnIfMissing(db, "user_account", "lastLaunchTime", "ALTER TABLE user_account ADD COLUMN lastLaunchTime INTEGER DEFAULT 0");
            case 12:
                addColumnIfMissing(db, "user_account", "has_pwd", "ALTER TABLE user_account ADD COLUMN has_pwd INTEGER DEFAULT 0");
            case 13:
            case 14:
                addColumnIfMissing(db, "user_account", "user_code", "ALTER TABLE user_account ADD COLUMN user_code INTEGER DEFAULT 0");
            case 15:
                // Uses plain CREATE TABLE, so the two tables must not exist yet. For stored
                // versions below 16, only this case creates them. The five tables dropped next are
                // not defined by any create method here.
                db.execSQL(createEventTraceRecordSql());
                db.execSQL(createPageReadRecordSql());
                db.execSQL("DROP TABLE tinyCard");
                db.execSQL("DROP TABLE config");
                db.execSQL("DROP TABLE attitudes");
                db.execSQL("DROP TABLE caterogyForCard");
                db.execSQL("DROP TABLE magazines");
        }
    }

    /**
     * Learns the table's column names from a query that returns no rows (LIMIT 0), then looks up
     * columnName in the cursor, where getColumnIndex gives -1 when it is absent. Any exception,
     * such as a missing table, is swallowed and reported as false. The cursor is closed on every
     * path.
     */
    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        Cursor cursor = null;
        boolean exist = false;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            exist = (cursor != null && cursor.getColumnIndex(columnName) != -1);
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return exist;
    }

    /**
     * Lists the user_account columns in table order. _id is the autoincrement key and user_id may
     * not be null. ON CONFLICT REPLACE means that inserting an existing user_id deletes the old
     * row and inserts the new one, which gets a fresh _id.
     */
    private String createUserAccountSql() {
        List<TableColumn> tableColumns = new LinkedList<>();
        tableColumns.add(new TableColumn("_id", PRIMARY_KEY_TYPE));
        tableColumns.add(new TableColumn("user_id", TEXT_NOT_NULL_TYPE));
        tableColumns.add(new TableColumn("username", TEXT_TYPE));
        tableColumns.add(new TableColumn("nickname", TEXT_TYPE));
        tableColumns.add(new TableColumn("avatarurl", TEXT_TYPE));
        tableColumns.add(new TableColumn("likecount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("followercount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("followingcount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("followed", INTEGER_TYPE));
        tableColumns.add(new TableColumn("gender", INTEGER_TYPE));
        tableColumns.add(new TableColumn("fromapp", INTEGER_TYPE));
        tableColumns.add(new TableColumn("talent", INTEGER_TYPE));
        tableColumns.add(new TableColumn("talentdesc", TEXT_TYPE));
        tableColumns.add(new TableColumn("top", INTEGER_TYPE));
        tableColumns.add(new TableColumn("token", TEXT_TYPE));
        tableColumns.add(new TableColumn("login", INTEGER_TYPE));
        tableColumns.add(new TableColumn("treasure", INTEGER_TYPE));
        tableColumns.add(new TableColumn("mobile", TEXT_TYPE));
        tableColumns.add(new TableColumn("commentcount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("videolikecount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("followcount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("fanscount", INTEGER_TYPE));
        tableColumns.add(new TableColumn("bio", TEXT_TYPE));
        tableColumns.add(new TableColumn("can_edit_gender", INTEGER_TYPE));
        tableColumns.add(new TableColumn("collection_count", INTEGER_TYPE));
        tableColumns.add(new TableColumn("video_count", INTEGER_TYPE));
        tableColumns.add(new TableColumn("weixinOpenId", TEXT_TYPE));
        tableColumns.add(new TableColumn("weiboOpenId", TEXT_TYPE));
        tableColumns.add(new TableColumn("qqOpenId", TEXT_TYPE));
        tableColumns.add(new TableColumn("alipayOpenId", TEXT_TYPE));
        tableColumns.add(new TableColumn("createTime", INTEGER_TYPE));
        tableColumns.add(new TableColumn("serialCode", TEXT_TYPE));
        tableColumns.add(new TableColumn("invitedTime", INTEGER_TYPE));
        tableColumns.add(new TableColumn("lastLaunchTime", INTEGER_TYPE));
        tableColumns.add(new TableColumn("has_pwd", INTEGER_TYPE));
        tableColumns.add(new TableColumn("user_code", INTEGER_TYPE));
        return buildCreateTableSql("user_account", tableColumns, "UNIQUE (user_id) ON CONFLICT REPLACE");
    }

    /**
     * category_name is built with the one-argument TableColumn, so its type is null and
     * buildCreateTableSql writes it as the word null. UNIQUE (category_id) uses SQLite's default
     * conflict action, so a second insert with the same category_id fails instead of replacing the
     * row.
     */
    private String createThirdCategorySql() {
        List<TableColumn> tableColumns = new LinkedList<>();
        tableColumns.add(new TableColumn("_id", PRIMARY_KEY_TYPE));
        tableColumns.add(new TableColumn("category_id", TEXT_TYPE));
        tableColumns.add(new TableColumn("version", INTEGER_COLUMN_TYPE));
        tableColumns.add(new TableColumn("read_count", INTEGER_COLUMN_TYPE));
        tableColumns.add(new TableColumn("category_type", INTEGER_COLUMN_TYPE));
        tableColumns.add(new TableColumn("category_photo_url", TEXT_TYPE));
        tableColumns.add(new TableColumn("ranking_id", TEXT_TYPE));
        tableColumns.add(new TableColumn("category_name"));
        return buildCreateTableSql("thirdCategory", tableColumns, "UNIQUE (category_id)");
    }

    private String createEventTraceRecordSql() {
        List<TableColumn> tableColumns = new LinkedList<>();
        tableColumns.add(new TableColumn("_id", PRIMARY_KEY_TYPE));
        tableColumns.add(new TableColumn("page", TEXT_TYPE));
        tableColumns.add(new TableColumn("view_id", TEXT_TYPE));
        tableColumns.add(new TableColumn("object_id", TEXT_TYPE));
        tableColumns.add(new TableColumn("payload", TEXT_TYPE));
        tableColumns.add(new TableColumn("click_time", INTEGER_COLUMN_TYPE));
        tableColumns.add(new TableColumn("session_id", INTEGER_COLUMN_TYPE));
        tableColumns.add(new TableColumn("next_page", TEXT_TYPE));
        tableColumns.add(new TableColumn("user_code", INTEGER_COLUMN_TYPE));
        return buildCreateTableSql("eventTraceRecord", tableColumns, null);
    }

    private String createPageReadRecordSql() {
        List<TableColumn> tableColumns = new LinkedList<>();
        tableColumns.add(new TableColumn("_id", PRIMARY_KEY_TYPE));
        tableColumns.add(new TableColumn("page", TEXT_TYPE));
        tableColumns.add(new TableColumn("create_time", INTEGER_COLUMN_TYPE));
        tableColumns.add(new TableColumn("user_code", INTEGER_COLUMN_TYPE));
        return buildCreateTableSql("pageReadRecord", tableColumns, null);
    }

    /**
     * Appends each column as "name type," and then either adds the constraint or, when it is null
     * or empty, removes the trailing comma. For pageReadRecord this gives CREATE TABLE
     * pageReadRecord(_id INTEGER PRIMARY KEY AUTOINCREMENT,page TEXT,create_time INTEGER,user_code
     * INTEGER). For user_account the comma after user_code stays and the statement ends with
     * ,UNIQUE (user_id) ON CONFLICT REPLACE). StringBuilder appends a null type as the text null.
     */
    private String buildCreateTableSql(String tableName, List<TableColumn> tableColumns, String constraint) {
        StringBuilder sb = new StringBuilder();
        sb.append(CREATE_TABLE);
        sb.append(' ');
        sb.append(tableName);
        sb.append('(');
        for (TableColumn tableColumn : tableColumns) {
            sb.append(tableColumn.getName()).append(' ').append(tableColumn.getType()).append(',');
        }
        if (!TextUtils.isEmpty(constraint)) {
            sb.append(constraint);
        } else {
            // Removes the comma after the last column. This assumes at least one column, which
            // every caller here supplies.
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append(')');
        return sb.toString();
    }

    /**
     * Runs sqliteStatement only when columnExists reports the column missing, and ignores any
     * failure from it, so a repeated or partial migration does not throw. Because columnExists
     * also returns false for a missing table, the ALTER is then attempted and its error discarded.
     */
    private void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String sqliteStatement) {
        if (!columnExists(db, tableName, columnName)) {
            try {
                db.execSQL(sqliteStatement);
            } catch (Exception e) {
            }
        }
    }

    // region 常量相关

    private static final String CREATE_TABLE = "CREATE TABLE";

    private static final String PRIMARY_KEY_TYPE = "INTEGER PRIMARY KEY AUTOINCREMENT";
    private static final String TEXT_TYPE = "TEXT";
    private static final String TEXT_NOT_NULL_TYPE = "TEXT NOT NULL";
    private static final String REAL_TYPE = "REAL";
    private static final String INTEGER_TYPE = "INTEGER";

    /**
     * Holds the same text as INTEGER_TYPE, so columns declared with either constant get an
     * identical type.
     */
    private static final String INTEGER_COLUMN_TYPE = "INTEGER";

    // endregion
}

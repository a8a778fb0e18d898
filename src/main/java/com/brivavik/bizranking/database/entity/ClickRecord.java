/*
 * Room entity for the table event_tracing_click_record. Each row records one click: page, view id,
 * object id, a payload string, click time, session id, next page and an optional user code. No
 * field overrides its column name, so the columns carry the field names.
 */
package com.brivavik.bizranking.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "event_tracing_click_record"
)
public class ClickRecord {

    /**
     * The id stays 0 until the row is inserted. With autoGenerate, Room treats 0 as unset and lets
     * SQLite assign the value.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo
    private String page;

    @ColumnInfo
    private String viewId;

    @ColumnInfo
    private String objectId;

    @ColumnInfo
    private String payload;

    @ColumnInfo
    private long clickTime;

    @ColumnInfo
    private long sessionId;

    @ColumnInfo
    private String nextPage;

    /**
     * Declared as Long rather than long, so this column accepts null when no user code is given.
     * clickTime and sessionId are primitive and always hold a number.
     */
    @ColumnInfo
    private Long userCode;


    /**
     * Takes every column except id. Its parameter names match the field names, which lets Room use
     * it for reading, and id is filled afterwards through setId.
     */
    public ClickRecord(String page, String viewId, String objectId, String payload, long clickTime, long sessionId, String nextPage, Long userCode) {

        this.page = page;
        this.viewId = viewId;
        this.objectId = objectId;
        this.payload = payload;
        this.clickTime = clickTime;
        this.sessionId = sessionId;
        this.nextPage = nextPage;
        this.userCode = userCode;
    }

    public long getClickTime() {
        return clickTime;
    }

    public int getId() {
        return id;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPage() {
        return page;
    }

    public String getPayload() {
        return payload;
    }

    public long getSessionId() {
        return sessionId;
    }

    public Long getUserCode() {
        return userCode;
    }

    public String getViewId() {
        return viewId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserCode(Long userCode) {
        this.userCode = userCode;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }
}

package com.brivavik.bizranking.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "expose_record")
public class ExposeRecord2 {
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Field and column names differ here: timestamp is stored as showTime, type as targetType and
     * payload as targetId. SQL queries against the table must use the column names.
     */
    @ColumnInfo(name = "showTime")
    private long timestamp;

    @ColumnInfo(name = "targetType")
    private int type;

    @ColumnInfo(name = "targetId")
    private String payload;

    public ExposeRecord2(long timestamp, int type, String payload) {
        this.timestamp = timestamp;
        this.type = type;
        this.payload = payload;
    }

    public int getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setType(int type) {
        this.type = type;
    }
}

package com.brivavik.bizranking.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "page_read_record"
)
public class PageReadRecord2 {
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo
    private String page;

    @ColumnInfo
    private long createTime;

    /**
     * Boxed Long, so the column may be null, while createTime is primitive and defaults to 0.
     */
    @ColumnInfo
    private Long userCode;

    // 来源
    @ColumnInfo(name = "insuranceAb")
    private String source;

    /**
     * Takes every column but id, which SQLite assigns on insert. Keep in mind that the source
     * field is stored in the column insuranceAb, so SQL against this table must use that name.
     */
    public PageReadRecord2(String page, long createTime, Long userCode, String source) {
        this.page = page;
        this.createTime = createTime;
        this.userCode = userCode;
        this.source = source;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getPage() {
        return page;
    }

    public Long getUserCode() {
        return userCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserCode(Long userCode) {
        this.userCode = userCode;
    }
}

/*
 * Room entity for the table category_version_new. Each row holds one category's id, display name,
 * photo URL, ranking id, version, type and read count.
 */
package com.brivavik.bizranking.database.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(
        tableName = "category_version_new"
)
public class CategoryVersion {
    @ColumnInfo
    private String categoryId;
    /**
     * Declared as Integer, so a new object's id is null, and Room leaves it for SQLite to assign
     * on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private Integer id;
    /**
     * Stored in the column name, just as categoryType is stored in targetType. The other fields
     * use their own names as column names, such as categoryId and photoUrl.
     */
    @ColumnInfo(name = "name")
    private String categoryName;
    @ColumnInfo
    private String photoUrl;
    @ColumnInfo
    private String rankingId;
    @ColumnInfo
    private Integer version;
    @ColumnInfo(name = "targetType")
    private Integer categoryType;
    @ColumnInfo
    private Integer readCount;

    /**
     * With no other constructor available, Room builds rows through this constructor and then
     * fills them with the setters.
     */
    public CategoryVersion(){}


    public String getCategoryId() {
        return categoryId;
    }

    public Integer getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getRankingId() {
        return rankingId;
    }

    public Integer getVersion() {
        return version;
    }

    public Integer getCategoryType() {
        return categoryType;
    }

    public Integer getReadCount() {
        return readCount;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setRankingId(String rankingId) {
        this.rankingId = rankingId;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public void setCategoryType(Integer categoryType) {
        this.categoryType = categoryType;
    }

    public void setReadCount(Integer readCount) {
        this.readCount = readCount;
    }
}

/*
 * Holds one search-result column with its type, material id, image and titles, plus the TYPE
 * constants naming the column kinds.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 搜索结果专栏
 */

public class SpecialSaleColumn {
    /** 专栏类型 {@link com.brivavik.bizranking.network.bean.SpecialSaleColumn.TYPE}*/
    private String columnType;
    /** 实体 ID*/
    private long materialId;
    /** 图标 */
    private String photoUrl;
    /** 副标题 */
    private String subTitle;
    /** 主标题 */
    private String title;

    /**
     * Returned as a raw String; compare it with TYPE.NEARBY or TYPE.NORMAL using equals, and
     * expect null or other strings too, since nothing here restricts the value.
     */
    public String getColumnType() {
        return columnType;
    }

    public long getMaterialId() {
        return materialId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    /**
     * 搜索结果专栏类型
     */
    public interface TYPE{
        /** 附近专栏 */
        String NEARBY="NEARBY";
        /** 普通搜索专栏 */
        String NORMAL="NORMAL";
    }
}

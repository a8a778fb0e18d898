/*
 * Pages through items of one section using an offset and a limit.
 */
package com.brivavik.bizranking.network.request;

/**
 * 按标签id及分页信息查询
 */
public class SectionIdWithPagingRequest {

    /**
     * 标签id
     */
    private String sectionId;
    private int type;
    /**
     *  页尺寸
     */
    private int limit;
    /**
     * 开始位置
     */
    private int offset;

    /**
     * Arguments arrive as offset, then limit. For example, offset 20 and limit 10 asks for the
     * items at positions 20 to 29.
     */
    public SectionIdWithPagingRequest(String sectionId, int type, int offset, int limit) {
        this.sectionId = sectionId;
        this.type = type;
        this.limit = limit;
        this.offset = offset;
    }

}

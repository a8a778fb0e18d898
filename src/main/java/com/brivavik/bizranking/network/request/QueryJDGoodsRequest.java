/*
 * Holds keyword, sort, paging and filter options for a goods query. Its two constructors fill
 * different subsets of fields and leave the rest at defaults: false for primitive flags, null for
 * boxed values and strings.
 */
package com.brivavik.bizranking.network.request;

public class QueryJDGoodsRequest {
    private String keyword;
    private int sortType;
    private int page;
    private int size;
    private boolean owner;
    private boolean isPinGou;
    private boolean isHot;
    private boolean hasCoupon;
    private boolean isSeckill;
    private Long catLeafId;
    private String searchRecordType;
    /**
     * This field is boxed, so it stays null unless the second constructor sets it.
     */
    private Boolean isBybt;

    /**
     * Sets the pin-gou, hot and seckill flags and the leaf category id, and leaves
     * searchRecordType and isBybt null.
     */
    public QueryJDGoodsRequest(String keyword, int sortType, int page, int size, boolean owner,
                               boolean isPinGou, boolean isHot, boolean hasCoupon ,boolean isSeckill, Long catLeafId) {
        this.keyword = keyword;
        this.sortType = sortType;
        this.page = page;
        this.size = size;
        this.owner = owner;
        this.isPinGou = isPinGou;
        this.isHot = isHot;
        this.hasCoupon = hasCoupon;
        this.isSeckill = isSeckill;
        this.catLeafId = catLeafId;
    }

    /**
     * Fills keyword, paging, owner and coupon options plus search record type and isBybt;
     * isPinGou, isHot and isSeckill stay false and catLeafId stays null.
     */
    public QueryJDGoodsRequest(String keyword, int sortType, int page, int size, boolean owner, boolean hasCoupon, String searchRecordType, Boolean isBybt) {
        this.keyword = keyword;
        this.sortType = sortType;
        this.page = page;
        this.size = size;
        this.owner = owner;
        this.hasCoupon = hasCoupon;
        this.searchRecordType = searchRecordType;
        this.isBybt = isBybt;
    }
}

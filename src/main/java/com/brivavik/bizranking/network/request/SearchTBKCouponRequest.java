/*
 * Describes a paged coupon search with sort, global, tmall, material and category options. Two
 * constructors fill different subsets of the fields, and whatever a constructor skips keeps its
 * Java default: false for booleans, null for Long, String and Boolean.
 */
package com.brivavik.bizranking.network.request;

public class SearchTBKCouponRequest {
    /**
     * 搜索入参
     */
    private String input;
    /**
     * 页码
     */
    private int page;
    /**
     * 页尺寸
     */
    private int size;
    /**
     * 排序方式
     */
    private int sortType;
    /**
     * 是否海淘
     */
    private boolean onGlobal;
    /**
     * 类目ID
     */
    private Long catLeafId;
    /**
     * 是否天猫
     */
    private boolean isTmall;
    /**
     * 用于标记本次搜索是通过剪切板发起的
     */
    private boolean isClipBoardSearch;
    /**
     * 物料ID
     */
    private Long materialId;

    /**
     * 是否有券
     */
    private boolean hasCoupon;
    /**
     * Set only by the second constructor; otherwise null.
     */
    private String searchRecordType;
    private Boolean isBybt;

    /**
     * Leaves hasCoupon false and searchRecordType and isBybt null.
     */
    public SearchTBKCouponRequest(String input, int page, int size, int sortType, boolean onGlobal, Long catLeafId, boolean isTmall, boolean isClipBoardSearch, Long materialId) {
        this.input = input;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
        this.onGlobal = onGlobal;
        this.catLeafId = catLeafId;
        this.isTmall = isTmall;
        this.isClipBoardSearch = isClipBoardSearch;
        this.materialId = materialId;
    }

    /**
     * Leaves catLeafId null and isClipBoardSearch false. isBybt is a boxed Boolean and may be
     * passed as null, unlike the primitive flags.
     */
    public SearchTBKCouponRequest(String input, int page, int size, int sortType, boolean onGlobal, boolean isTmall, Long materialId, boolean hasCoupon, String searchRecordType,Boolean isBybt) {
        this.input = input;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
        this.onGlobal = onGlobal;
        this.isTmall = isTmall;
        this.materialId = materialId;
        this.hasCoupon = hasCoupon;
        this.searchRecordType = searchRecordType;
        this.isBybt = isBybt;
    }
}

/*
 * Holds keyword, page, size and sort type for a goods query, and each of the four constructors
 * adds a different set of optional filters. Any field that a constructor does not set stays null,
 * since every optional filter is a Boolean or a String. The chosen overload therefore decides
 * which filters are present in the request.
 */
package com.brivavik.bizranking.network.request;

public class QueryPlatformGoodsRequest {
    private String keyword;
    private int page;
    private int size;
    private int sortType;
    private Boolean withSelf;
    private String searchRecordType;
    private Boolean withCoupon;
    private String listId;
    private Boolean withSubsidy;
    private String deviceType;
    private String deviceValue;

    /**
     * Adds list id, coupon and subsidy filters; withSelf and both device fields stay null.
     */
    public QueryPlatformGoodsRequest(String keyword, int page, int size, int sortType,
                                     String listId, Boolean withCoupon, Boolean withSubsidy, String searchRecordType
    ) {
        this.keyword = keyword;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
        this.listId = listId;
        this.withCoupon = withCoupon;
        this.withSubsidy = withSubsidy;
        this.searchRecordType = searchRecordType;
    }

    /**
     * Adds self and coupon filters; listId, withSubsidy and both device fields stay null.
     */
    public QueryPlatformGoodsRequest(String keyword, int page, int size, int sortType, Boolean withSelf, Boolean withCoupon, String searchRecordType) {
        this.keyword = keyword;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
        this.withSelf = withSelf;
        this.withCoupon = withCoupon;
        this.searchRecordType = searchRecordType;
    }

    /**
     * Adds device type and value, and every Boolean filter and listId stays null. This overload
     * differs from the withSelf one only by String versus Boolean in the fifth and sixth
     * parameters, so argument types pick between them.
     */
    public QueryPlatformGoodsRequest(String keyword, int page, int size, int sortType, String deviceType, String deviceValue, String searchRecordType) {
        this.keyword = keyword;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
        this.deviceType = deviceType;
        this.deviceValue = deviceValue;
        this.searchRecordType = searchRecordType;
    }

    /**
     * Sets only the base fields, and every optional filter stays null.
     */
    public QueryPlatformGoodsRequest(String keyword, int page, int size, int sortType, String searchRecordType) {
        this.keyword = keyword;
        this.page = page;
        this.size = size;
        this.sortType = sortType;
        this.searchRecordType = searchRecordType;
    }
}

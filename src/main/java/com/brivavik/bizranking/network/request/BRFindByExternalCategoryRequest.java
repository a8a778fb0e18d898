/*
 * Holds the lookup keys for an external category: a user type, a category id that is a primitive
 * and so always sent, a boxed shop id that may be null, and a brand name.
 */
package com.brivavik.bizranking.network.request;

public class BRFindByExternalCategoryRequest
{
    private int userType;
    private long externalCategoryId;
    private Long tmallShopId;
    private String externalBrandName;

    public BRFindByExternalCategoryRequest(int userType, long externalCategoryId, Long tmallShopId, String externalBrandName) {
        this.userType = userType;
        this.externalCategoryId = externalCategoryId;
        this.tmallShopId = tmallShopId;
        this.externalBrandName = externalBrandName;
    }
}

/*
 * Read-only holder of a store entry with link, id, nick and user type.
 */
package com.brivavik.bizranking.network.bean;

@SuppressWarnings("unused")
public class BookFlagShipStores {

    private String link;
    private Long storeId;
    private String storeNick;
    private Integer userType;

    public String getLink() {
        return link;
    }

    /**
     * A null storeId is reported as -1 rather than null.
     */
    public long getStoreId() {
        return null == storeId ? -1 : storeId;
    }

    public String getStoreNick() {
        return storeNick;
    }

    /**
     * Likewise a null userType becomes -1, so callers test for -1.
     */
    public int getUserType() {
        return null == userType ? -1 : userType;
    }

}

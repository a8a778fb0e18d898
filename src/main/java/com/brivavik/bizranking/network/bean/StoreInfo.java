/*
 * Holds a store's name and link, plus a user type whose getter maps null to -1.
 */
package com.brivavik.bizranking.network.bean;

public class StoreInfo {

    private String link;
    private String name;
    private Integer userType;


    public StoreInfo() {
    }


    public String getLink() {
        return this.link;
    }


    public String getName() {
        return this.name;
    }


    public int getUserType() {
        return this.userType != null ? this.userType.intValue() : -1;
    }

}

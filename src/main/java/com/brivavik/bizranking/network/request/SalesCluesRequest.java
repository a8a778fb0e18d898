/*
 * Holds a user name, sex code, phone and city id together with two numeric ids, crdId and cmdId,
 * for one submission.
 */
package com.brivavik.bizranking.network.request;

public class SalesCluesRequest {
    private long crdId;
    private String userName;
    private int sex;
    private String phone;
    private int cityId;
    private int cmdId;

    public SalesCluesRequest(long crdId,String userName, int sex, String phone, int cityId, int cmdId) {
        this.crdId = crdId;
        this.userName = userName;
        this.sex = sex;
        this.phone = phone;
        this.cityId = cityId;
        this.cmdId = cmdId;
    }
}

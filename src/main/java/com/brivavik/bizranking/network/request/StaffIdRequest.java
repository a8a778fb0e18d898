/*
 * Holds a staff id and a conversation type, both kept as strings, set only in the constructor.
 */
package com.brivavik.bizranking.network.request;

public class StaffIdRequest {
    private String staffId;
    private String conversationType;

    public StaffIdRequest(String staffId, String conversationType) {
        this.staffId = staffId;
        this.conversationType = conversationType;
    }
}

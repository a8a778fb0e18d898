/*
 * Holds the inviter code as the only field of a request object.
 */
package com.brivavik.bizranking.network.request;

public class AddInvitedRecordRequest {

    private String inviterCode;

    public AddInvitedRecordRequest(String inviterCode) {
        this.inviterCode = inviterCode;
    }

}

/*
 * Carries an int type and a uid, set once in the constructor, with no getters.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddABRankingRecordRequest {

    private int type;
    private String uid;

    public AddABRankingRecordRequest(int type, String uid){
        this.type = type;
        this.uid = uid;
    }

}

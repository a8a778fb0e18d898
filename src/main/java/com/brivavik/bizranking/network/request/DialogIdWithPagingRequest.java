/*
 * Holds a dialog id with offset and limit paging values; the constructor order is id, offset,
 * limit.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class DialogIdWithPagingRequest {

    private String dialogId;
    private int offset;
    private int limit;

    public DialogIdWithPagingRequest(String dialogId, int offset, int limit){
        this.dialogId = dialogId;
        this.offset = offset;
        this.limit = limit;
    }

}

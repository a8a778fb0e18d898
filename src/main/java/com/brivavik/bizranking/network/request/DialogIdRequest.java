/*
 * Carries one dialog id string, set in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class DialogIdRequest {
    private String dialogId;

    public DialogIdRequest(String dialogId) {
        this.dialogId = dialogId;
    }
}

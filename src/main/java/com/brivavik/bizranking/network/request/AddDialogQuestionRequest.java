/*
 * Carries a question text and the dialog id it belongs to, set once in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddDialogQuestionRequest {

    private String dialogId;
    private String question;

    public AddDialogQuestionRequest(String dialogId, String question){
        this.dialogId = dialogId;
        this.question = question;
    }

}

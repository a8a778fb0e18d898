/*
 * Carries an answer text with the dialog id and the question id it replies to; the fields are set
 * only in the constructor.
 */
package com.brivavik.bizranking.network.request;

@SuppressWarnings("unused")
public class AddDialogAnswerRequest {

    private String answer;
    private String dialogId;
    private String replyQuestionId;

    public AddDialogAnswerRequest(String answer, String dialogId, String replyQuestionId){
        this.answer = answer;
        this.dialogId = dialogId;
        this.replyQuestionId = replyQuestionId;
    }

}

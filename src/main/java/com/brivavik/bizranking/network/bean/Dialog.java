/*
 * The constructor sets only title, description and photo URL; answerCount, questionCount,
 * dialogId, user and stared have getters, but nothing in this class sets them.
 */
package com.brivavik.bizranking.network.bean;

public class Dialog {

    private int answerCount;
    private String descr;
    private String dialogId;
    private String photoUrl;
    private int questionCount;
    private String title;
    private User user;
    private boolean stared;

    /**
     * A new dialog as its creator sends it; the server fills in the rest.
     */
    public Dialog(String photoUrl, String title, String descr) {
        // Every field not assigned here starts at its Java default: 0 for both counts, null for
        // dialogId and user, and false for stared.
        this.photoUrl = photoUrl;
        this.title = title;
        this.descr = descr;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getDescr() {
        return descr;
    }

    public String getDialogId() {
        return dialogId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public boolean isStared() {
        return stared;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }
}

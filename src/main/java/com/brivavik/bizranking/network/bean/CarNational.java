/*
 * Holds a national entry's id, title and explanation text, with a setter for each.
 */
package com.brivavik.bizranking.network.bean;

public class CarNational {
    private String explanation;
    private Integer nationalId;
    private String title;

    public String getExplanation() {
        return explanation;
    }

    /**
     * The id is handed out as text: 12 becomes "12", and a missing id becomes an empty string.
     */
    public String getNationalId() {
        return nationalId == null ? "" : String.valueOf(nationalId);
    }

    public String getTitle() {
        return title;
    }

    public void setExplanation(String explanation) {
        this.explanation = explanation;
    }

    public void setNationalId(Integer nationalId) {
        this.nationalId = nationalId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

/*
 * Holds a suggested evaluation's link, photos, reason and refusal reason, along with its review
 * state, whose codes are defined as constants.
 */
package com.brivavik.bizranking.network.bean;

import java.util.List;

public class SuggestEvaluationView {
    /**
     * Codes 0 to 4, compared against getState(); the byte result widens to int in the comparison.
     */
    public static final int STATE_EVALUATION_NOT_PASSED = 4;
    public static final int STATE_EVALUATION_PASSED = 3;
    public static final int STATE_REVIEW_NOT_PASSED = 2;
    public static final int STATE_REVIEW_PASSED = 1;
    public static final int STATE_UNDER_REVIEW = 0;
    private long createTime;
    private Integer id;
    private String link;
    private List<String> photoUrls;
    private String reason;
    private String refusalReason;
    private Byte state;

    public long getCreateTime() {
        return this.createTime;
    }

    /**
     * A null id reads as 0.
     */
    public int getId() {
        return this.id == null ? 0 : this.id.intValue();
    }

    public String getLink() {
        return this.link;
    }

    public List<String> getPhotoUrls() {
        return this.photoUrls;
    }

    public String getReason() {
        return this.reason;
    }

    public String getRefusalReason() {
        return this.refusalReason;
    }

    /**
     * A null state reads as 0, which equals STATE_UNDER_REVIEW, so a missing state looks like an
     * entry still under review.
     */
    public byte getState() {
        return this.state == null ? (byte) 0 : this.state.byteValue();
    }
}

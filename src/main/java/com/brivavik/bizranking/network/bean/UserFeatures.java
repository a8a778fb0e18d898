/*
 * Holds per-user flags for paying without a password prompt, having ordered and having withdrawn,
 * stored as nullable Booleans. Each getter turns null into false, so after setFreeToPay(null) the
 * getter returns false, the same as after setFreeToPay(false). The setters accept null as it is.
 */
package com.brivavik.bizranking.network.bean;

public class UserFeatures {

    private Boolean freeToPay;
    private Boolean ordered;
    private String userId;
    private Boolean withdrawn;

    public boolean getFreeToPay() {
        return freeToPay == null ? false : freeToPay.booleanValue();
    }

    public boolean getOrdered() {
        return ordered == null ? false : ordered.booleanValue();
    }

    public String getUserId() {
        return userId;
    }

    public boolean getWithdrawn() {
        return withdrawn == null ? false : withdrawn.booleanValue();
    }

    public void setFreeToPay(Boolean freeToPay) {
        this.freeToPay = freeToPay;
    }

    public void setOrdered(Boolean ordered) {
        this.ordered = ordered;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWithdrawn(Boolean withdrawn) {
        this.withdrawn = withdrawn;
    }
}

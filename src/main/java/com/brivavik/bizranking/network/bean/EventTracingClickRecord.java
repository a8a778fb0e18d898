/*
 * Describes one tracked click: the page, view and object, an optional payload and next page, plus
 * the click time, session id and user code. A record is normally made through Builder, whose
 * fluent setters collect the caller's values and whose create method passes the builder to the
 * constructor. That constructor fills the remaining fields itself, so the click time and session
 * come from the moment of creation, not from the builder. The no-argument constructor and the
 * setters leave every field to the caller, and clickTime and sessionId stay 0 until set.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.Serializable;

public class EventTracingClickRecord implements Serializable {

    private Long userCode;
    private String viewId;
    private String page;
    private String nextPage;
    private long clickTime;
    private String objectId;
    private String payload;
    private long sessionId;

    public long getClickTime() {
        return clickTime;
    }

    public String getNextPage() {
        return nextPage;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getPage() {
        return page;
    }

    public String getPayload() {
        return payload;
    }

    public long getSessionId() {
        return sessionId;
    }

    public Long getUserCode() {
        return userCode;
    }

    public String getViewId() {
        return viewId;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserCode(Long userCode) {
        this.userCode = userCode;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public EventTracingClickRecord() {
    }

    /**
     * Stamps clickTime with System.currentTimeMillis and sessionId from
     * BizrankingPreHelper.getEventSessionId. userCode stays null when UserRepository reports no
     * current user.
     */
    public EventTracingClickRecord(Builder builder) {
        this.page = builder.page;
        this.viewId = builder.viewId;
        this.objectId = builder.objectId;
        this.payload = builder.payload;
        this.clickTime = System.currentTimeMillis();
        this.sessionId = BizrankingPreHelper.getEventSessionId();
        if (UserRepository.getCurrentUser() != null) {
            this.userCode = UserRepository.getCurrentUser().getUserCode();
        }
        this.nextPage = builder.nextPage;
    }

    public static class Builder {
        private String page;
        private String viewId;
        private String objectId;
        private String payload;
        private String nextPage;

        /**
         * Each call builds a new record from the builder's current values and a fresh timestamp,
         * so one builder can create several records.
         */
        public EventTracingClickRecord create() {
            return new EventTracingClickRecord(this);
        }

        public Builder nextPage(String nextPage) {
            this.nextPage = nextPage;
            return this;
        }

        public Builder objectId(String objectId) {
            this.objectId = objectId;
            return this;
        }

        public Builder page(String page) {
            this.page = page;
            return this;
        }

        public Builder payload(String payload) {
            this.payload = payload;
            return this;
        }

        public Builder viewId(String viewId) {
            this.viewId = viewId;
            return this;
        }
    }
}

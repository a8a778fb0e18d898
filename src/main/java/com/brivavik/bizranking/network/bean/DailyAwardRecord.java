/*
 * Records for one user five boolean task flags: launch, reading articles, reading city rankings,
 * reading rankings and sharing. Each flag is a primitive boolean, so any task never set reads as
 * false, and every field has a plain getter and setter.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;

/**
 * 任务记录
 */
public class DailyAwardRecord implements Serializable{
    /**
     * The only field that can be null; nothing here checks it.
     */
    private String userId;
    /**
     * Like each flag below, a plain boolean with no derived logic; nothing here clears flags, so
     * resetting them is up to the caller.
     */
    private boolean launchFlag;
    private boolean readArticleSpFlag;
    private boolean readCityRankingFlag;
    private boolean readRankingFlag;
    private boolean shareArticleRankingFlag;

    public String getUserId() {
        return userId;
    }

    public boolean isLaunchFlag() {
        return launchFlag;
    }

    public boolean isReadArticleSpFlag() {
        return readArticleSpFlag;
    }

    public boolean isReadCityRankingFlag() {
        return readCityRankingFlag;
    }

    public boolean isReadRankingFlag() {
        return readRankingFlag;
    }

    public boolean isShareArticleRankingFlag() {
        return shareArticleRankingFlag;
    }

    public void setLaunchFlag(boolean launchFlag) {
        this.launchFlag = launchFlag;
    }

    public void setReadArticleSpFlag(boolean readArticleSpFlag) {
        this.readArticleSpFlag = readArticleSpFlag;
    }

    public void setReadCityRankingFlag(boolean readCityRankingFlag) {
        this.readCityRankingFlag = readCityRankingFlag;
    }

    public void setReadRankingFlag(boolean readRankingFlag) {
        this.readRankingFlag = readRankingFlag;
    }

    public void setShareArticleRankingFlag(boolean shareArticleRankingFlag) {
        this.shareArticleRankingFlag = shareArticleRankingFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

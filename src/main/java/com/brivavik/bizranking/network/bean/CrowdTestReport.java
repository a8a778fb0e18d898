/*
 * Holds one report tied to a crowd test by testId: its author, title, cover, content, link, read
 * and comment counts, creation time and a starred flag. Each field has a plain getter and setter,
 * and nothing here derives a value or checks input.
 */
package com.brivavik.bizranking.network.bean;

/**
 * @Description 报告
 */
public class CrowdTestReport {
    private String clickUrl;
    /**
     * Primitive, so it reads 0 when never set; readCount behaves the same.
     */
    private int commentCount;
    private String content;
    private String cover;
    private long createTime;
    private int readCount;
    private String reportId;
    /**
     * Primitive, so an unset flag reads as false.
     */
    private boolean stared;
    private String testId;
    private String title;
    /**
     * Author object; it stays null until set, so callers reading its fields must check first.
     */
    private User user;

    public String getClickUrl() {
        return clickUrl;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public String getReportId() {
        return reportId;
    }

    public String getTestId() {
        return testId;
    }

    public String getTitle() {
        return title;
    }

    public User getUser() {
        return user;
    }

    public boolean isStared() {
        return stared;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setStared(boolean stared) {
        this.stared = stared;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUser(User user) {
        this.user = user;
    }
}

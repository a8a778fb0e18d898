/*
 * Holds one crowd-testing campaign: product details, a deposit in cents, quota and applicant
 * counts, winners, deadlines and flags such as whether the user applied. Two methods derive a
 * CrowdTestState from the clock, endTime, state and the winner list: getTestState gives a campaign
 * phase and getDetailState a phase that also looks at the requested flag. The int constants name
 * codes for deposit status and campaign state; of them only STATE_REPORT_PUBLISHED is read by the
 * code here. Several fields are boxed and may be null, and some getters map null to a default.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 众测
 */
public class CrowdTest implements Serializable{
    /**
     * 众测状态
     */
    public enum CrowdTestState{
        /**
         * getTestState returns only STATE_CAN_APPLY, STATE_TESTING or STATE_CLOSED; getDetailState
         * returns only STATE_CAN_APPLY, STATE_APPLIED, STATE_WAIT_FOR_LIST or STATE_USERS_LIST.
         */
        STATE_CAN_APPLY,
        STATE_TESTING,
        STATE_CLOSED,
        STATE_APPLIED,
        STATE_WAIT_FOR_LIST,
        STATE_USERS_LIST;
    }

    //押金状态 0：未支付，1：已支付押金，2：已退还押金',
    public static final int DEPOSIT_UN_PAY = 0;
    public static final int DEPOSIT_PAID = 1;
    public static final int DEPOSIT_REFUNDED = 2;

    //众测状态
    public static final int STATE_ON_SHELF = 1;
    public static final int STATE_AWARDED = 2;
    public static final int STATE_REPORT_PUBLISHED = 3;

    private String description;
    private String title;
    private String productName;
    private List<String> photoUrls;
    /**
     * Integer hundredths; getFloatDeposit gives the whole-unit amount.
     */
    private int deposit;//分
    private List<User> awardees;
    private long endTime;
    private String taskId;
    private Integer threshold;
    private Boolean requested;//是否已报名
    private Integer amount;//名额数量
    private Float price;
    private Integer requestCount;//申请人数
    private Integer friendsAssistanceAwardeeNum;//点赞获奖的人数
    private long reportDeadline;//报告上传截止时间
    /**
     * Only compared with STATE_REPORT_PUBLISHED here; every other code, including the default 0,
     * is treated alike.
     */
    private int state;
    private int depositState;//押金状态
    private Boolean top;//是否置顶
    private long topTime;
    private String testId;
    private String clickUrl;
    private String requestHint;//申请时的提示语
    private long requestTime;//申请的时间
    private long createTime;
    private String rule;
    private int issue;
    private boolean choosed;

    public Integer getAmount() {
        return amount;
    }

    public List<User> getAwardees() {
        return awardees;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDeposit() {
        return deposit;
    }

    public int getDepositState() {
        return depositState;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Up to endTime the result depends only on whether the user applied; after it, on whether the
     * report is published or winners are listed.
     */
    public CrowdTestState getDetailState() {
        // The end time itself still counts as open. A missing requested flag reads as false,
        // as in getRequested().
        if(System.currentTimeMillis() <= endTime){
            if(Boolean.TRUE.equals(requested)){
                return CrowdTestState.STATE_APPLIED;
            }else{
                return CrowdTestState.STATE_CAN_APPLY;
            }
        }else{
            // Once the report is published the users list state is returned even if awardees is
            // empty.
            if(state == STATE_REPORT_PUBLISHED){
                return CrowdTestState.STATE_USERS_LIST;
            }else{
                // Null and empty winner lists are treated the same and give STATE_WAIT_FOR_LIST.
                return (awardees == null || awardees.isEmpty()) ? CrowdTestState.STATE_WAIT_FOR_LIST : CrowdTestState.STATE_USERS_LIST;
            }
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public float getFloatDeposit() {
        // Casts before dividing so fractions are kept: 1990 becomes 19.9 rather than the integer
        // 19.
        return (float) deposit / 100;
    }

    public Integer getFriendsAssistanceAwardeeNum() {
        return friendsAssistanceAwardeeNum;
    }

    public int getIssue() {
        return issue;
    }

    public List<String> getPhotoUrls() {
        return photoUrls;
    }

    public String getPrice() {
        // A missing price returns the literal "0.0" without going through subZeroAndDot; a set
        // price is first turned into text by String.valueOf, so 12.5f becomes "12.5" before the
        // helper.
        return price == null ? "0.0" : PlatformUtil.subZeroAndDot(String.valueOf(price));
    }

    public String getProductName() {
        return productName;
    }

    public long getReportDeadline() {
        return reportDeadline;
    }

    public int getRequestCount() {
        // A missing count reads as 0.
        return requestCount == null ? 0 : requestCount;
    }

    public String getRequestHint() {
        return requestHint;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public Boolean getRequested() {
        // Maps null to false but keeps the boxed Boolean return type.
        return requested == null ? false : requested;
    }

    public String getRule() {
        return rule;
    }

    public int getState() {
        return state;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTestId() {
        return testId;
    }

    public CrowdTestState getTestState() {
        // Uses the same inclusive endTime boundary as getDetailState; after it, only a published
        // report gives STATE_CLOSED and every other state gives STATE_TESTING.
        if(System.currentTimeMillis() <= endTime){
            return CrowdTestState.STATE_CAN_APPLY;
        }else if(state == STATE_REPORT_PUBLISHED){
            return CrowdTestState.STATE_CLOSED;
        }else{
            return CrowdTestState.STATE_TESTING;
        }
    }

    public Integer getThreshold() {
        return threshold;
    }

    public String getTitle() {
        return title;
    }

    public Boolean getTop() {
        return top;
    }

    public long getTopTime() {
        return topTime;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setAwardees(List<User> awardees) {
        this.awardees = awardees;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeposit(int deposit) {
        this.deposit = deposit;
    }

    public void setDepositState(int depositState) {
        this.depositState = depositState;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFriendsAssistanceAwardeeNum(Integer friendsAssistanceAwardeeNum) {
        this.friendsAssistanceAwardeeNum = friendsAssistanceAwardeeNum;
    }

    public void setIssue(int issue) {
        this.issue = issue;
    }

    public void setPhotoUrls(List<String> photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setReportDeadline(long reportDeadline) {
        this.reportDeadline = reportDeadline;
    }

    public void setRequestCount(Integer requestCount) {
        this.requestCount = requestCount;
    }

    public void setRequestHint(String requestHint) {
        this.requestHint = requestHint;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public void setRequested(Boolean requested) {
        this.requested = requested;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setThreshold(Integer threshold) {
        this.threshold = threshold;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(Boolean top) {
        this.top = top;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }
}

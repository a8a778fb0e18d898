/*
 * Record of one page read, stamped at construction with the current time, the current user's code
 * and the stored insurance ranking scheme value. The no-argument constructor leaves every field
 * empty, and each field has a setter for filling or overriding it later.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

public class PageReadRecord {

    private String page;
    private long createTime;
    private Long userCode;
    private String insuranceAb;

    /**
     * Leaves the strings and userCode null and createTime at 0, for code that fills the record
     * through the setters.
     */
    public PageReadRecord(){

    }

    /**
     * Captures the state at the moment of construction; later changes to the current user or to
     * the stored scheme do not update an existing record.
     */
    public PageReadRecord(String page) {
        this.page = page;
        createTime = System.currentTimeMillis();
        // When getCurrentUser() returns null, userCode stays null, so getUserCode must be treated
        // as nullable.
        userCode = UserRepository.getCurrentUser() != null
                ? Long.valueOf(UserRepository.getCurrentUser().getUserCode()) : null;
        insuranceAb = BizrankingPreHelper.getInsuranceRankingScheme();
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getInsuranceAb() {
        return insuranceAb;
    }

    public String getPage() {
        return page;
    }

    public Long getUserCode() {
        return userCode;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setInsuranceAb(String insuranceAb) {
        this.insuranceAb = insuranceAb;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setUserCode(Long userCode) {
        this.userCode = userCode;
    }
}

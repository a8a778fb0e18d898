/*
 * Holds a user's account summary: the current balance, cumulative and pending amounts per reward
 * kind, an invite count and identity and payout fields. Every amount is stored in hundredths, and
 * each amount getter divides it by 100 to return a float. The primitive amount fields read as 0
 * when unset. The boxed totals and specialId are checked for null explicitly so their getters
 * never fail on unboxing.
 */
package com.brivavik.bizranking.network.bean;

public class TbkUserInfoView {

    private String userId;
    private int inviteCount;
    private int cashbackTreasure;
    private int cumulativeCashback;
    private int pendingCashback;
    private int cumulativeLifeActivityCashback;
    private int pendingLifeActivityCashback;
    private long cumulativeInviteReward;
    private int pendingSuggestReward;
    private long cumulativeSuggestReward;
    private long cumulativeGroupBuyingReward;
    private int pendingGroupBuyingCashback;
    /**
     * These two totals are boxed, unlike the other amounts, so they can be null and their getters
     * handle that case first.
     */
    private Long totalCumulativeCashback;
    private Integer totalPendingCashback;
    private String idCardNo;
    private String realName;
    private String alipayAccount;
    private Long specialId;

    public String getAlipayAccount() {
        return alipayAccount;
    }

    /**
     * The balance is stored in hundredths, so 2550 returns 25.5f. A negative stored value stays
     * negative here, and isAccountException reads the same raw field.
     */
    public float getCashbackTreasure() {
        return cashbackTreasure / 100.f;
    }

    public float getCumulativeCashback() {
        return cumulativeCashback / 100.0f;
    }

    public float getCumulativeGroupBuyingReward() {
        return cumulativeGroupBuyingReward / 100.0f;
    }

    public float getCumulativeInviteReward() {
        return cumulativeInviteReward / 100.0f;
    }

    public float getCumulativeLifeActivityCashback() {
        return cumulativeLifeActivityCashback / 100.0f;
    }

    public float getCumulativeSuggestReward() {
        return cumulativeSuggestReward / 100.0f;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public float getPendingCashback() {
        return pendingCashback / 100.0f;
    }

    public float getPendingGroupBuyingCashback() {
        return pendingGroupBuyingCashback / 100.0f;
    }

    public float getPendingLifeActivityCashback() {
        return pendingLifeActivityCashback / 100.0f;
    }

    public float getPendingSuggestReward() {
        return pendingSuggestReward / 100.0f;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Never returns null: a missing id becomes 0L, so callers can unbox the result without a null
     * check.
     */
    public Long getSpecialId() {
        if (specialId == null) {
            return 0L;
        } else {
            return specialId;
        }
    }

    /**
     * A null total gives 0f; otherwise the value is divided by 100, so 98765 gives 987.65f.
     */
    public float getTotalCumulativeCashback() {
        if (totalCumulativeCashback == null) {
            return 0f;
        } else {
            return totalCumulativeCashback / 100.0f;
        }
    }

    /**
     * Same rule as the cumulative total: null becomes 0f, and 500 becomes 5.0f.
     */
    public float getTotalPendingCashback() {
        if (totalPendingCashback == null) {
            return 0f;
        } else {
            return totalPendingCashback / 100.0f;
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 即时余额判定为负数，则为账户异常
     */
    public boolean isAccountException() {
        return cashbackTreasure < 0;
    }

    /**
     * Only the identity and payout-account fields have setters; the amount fields have none in
     * this class.
     */
    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSpecialId(Long specialId) {
        this.specialId = specialId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

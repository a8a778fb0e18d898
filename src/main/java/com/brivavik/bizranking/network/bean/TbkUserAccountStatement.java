/*
 * Holds one account statement entry: an amount in hundredths, a creation time, a user and record
 * id, an operation type code, a remark and a state. The TYPE_ and STATE_ constants name the codes
 * that the type and state fields hold. getFloatAmount and getOperationType turn missing boxed
 * values into zero, so callers can compare and display them without null checks.
 */
package com.brivavik.bizranking.network.bean;

public class TbkUserAccountStatement {

    /**
     * 到账类型（1=淘宝反现到账);
     * （2=提现)
     * （3=返货抵扣）
     * （4=到店反现到账）
     * （5=活动返现到账）
     * （6=好友购物到账）
     *
     */

    public static final int TYPE_TB_SUBSIDY_ARRIVAL = 1;            // 账单类型：淘宝、京东，到账
    public static final int TYPE_WITHDRAW = 2;                      // 账单类型：提现
    public static final int TYPE_RETURN_DEDUCTION = 3;              // 账单类型：返货抵扣
    public static final int TYPE_REVIEW = 4;                        // 账单类型：到店反现到账
    public static final int TYPE_INVITE_REWARD = 5;                 // 账单类型：活动返现到账
    public static final int TYPE_FRIENDS_FINISH_SHOPPING = 6;       // 账单类型：好友购物到账
    /**
     * The type codes are not contiguous: after 6 they jump to 9, 13, 14, 30 and 31.
     */
    public static final int TYPE_JD_SUBSIDY_ARRIVAL = 9;            // 账单类型：京东到账（9=到账）
    public static final int TYPE_EXCHANGED_TLJ = 13;                // 兑换TLJ
    public static final int TYPE_REFUND_BALANCE_WITHOUT_EXCHANGE_TLJ = 14;  // 退返现余额，没有兑换成TLJ
    public static final int TYPE_WITHDRAW_WECHAT = 30;                      // 提现至微信
    public static final int TYPE_WITHDRAW_WECHAT_REVIEW = 31;                      // 提现至微信  审核

    /**
     * Only states 0 and 2 have constants here. Because state is a primitive int, an unset state
     * reads as 0, which equals STATE_PROCESSING.
     */
    public static final int STATE_PROCESSING = 0;
    public static final int STATE_FAILED = 2;

    private long createTime;
    private Integer amount;
    private String userId;
    private String recordId;
    private Integer operationType;
    private String remark;
    private int state;

    public long getCreateTime() {
        return createTime;
    }

    /**
     * Converts the stored hundredths to a float, for example 1234 becomes 12.34f. A null amount
     * yields 0.0f instead of failing on unboxing.
     */
    public float getFloatAmount() {
        if (null == amount) {
            return 0.0f;
        } else {
            return amount / 100.0f;
        }
    }

    /**
     * A missing type is reported as 0, a value that matches none of the TYPE_ constants above.
     */
    public int getOperationType() {
        if (operationType == null) {
            return 0;
        } else {
            return operationType.intValue();
        }
    }

    public String getRecordId() {
        return recordId;
    }

    public String getRemark() {
        return remark;
    }

    public int getState() {
        return state;
    }

    public String getUserId() {
        return userId;
    }
}

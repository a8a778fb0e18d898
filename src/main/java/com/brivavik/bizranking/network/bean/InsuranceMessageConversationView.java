/*
 * Describes an insurance consultation conversation: its id, the user and staff ids, a secret, the
 * virtual staff member shown to the user and a nested bundle of copywriting texts. The tip getters
 * reach into that bundle and return an empty string when the bundle is absent. The secret is also
 * defaulted to an empty string, while the other fields are returned as stored.
 */
package com.brivavik.bizranking.network.bean;

/**
 * 咨询文案
 */
public class InsuranceMessageConversationView {
    /**
     * Nested text bundle that may be null, which is why every tip getter below checks it first.
     */
    private InsuranceMessageConversationCopywriting conversationCopywriting;
    private Long conversationId;
    private String secret;
    private String staffId;
    private String userId;
    private String virtualStaffAvatarUrl;
    private String virtualStaffGrade;
    private String virtualStaffId;
    private String virtualStaffName;
    private String virtualStaffPracticingCertificateNo;

    public InsuranceMessageConversationCopywriting getConversationCopywriting() {
        return conversationCopywriting;
    }

    public Long getConversationId() {
        return conversationId;
    }

    //普通会话欢迎提示语
    public String getNormalConversationWelcomeTips() {
        // Only a missing bundle becomes an empty string. If the bundle exists but the tip inside
        // it is null, null is passed through.
        return conversationCopywriting == null ? "" : conversationCopywriting.getNormalConversationWelcomeTips();
    }

    //离线提示语
    public String getOfflineTips() {
        return conversationCopywriting == null ? "" : conversationCopywriting.getOfflineTips();
    }

    /**
     * The two plan B tips follow the same rule: an empty string when the bundle is missing,
     * otherwise the bundle's value unchanged.
     */
    public String getPlanBRankingTips1() {
        return conversationCopywriting == null ? "" : conversationCopywriting.getPlanBRankingTips1();
    }

    public String getPlanBRankingTips2() {
        return conversationCopywriting == null ? "" : conversationCopywriting.getPlanBRankingTips2();
    }

    /**
     * Never null, so callers can pass it on without checking; an absent secret becomes an empty
     * string.
     */
    public String getSecret() {
        return secret == null ? "" : secret;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getUserId() {
        return userId;
    }

    //VIP会话欢迎提示语
    public String getVipConversationWelcomeTips() {
        return conversationCopywriting == null ? "" : conversationCopywriting.getVipConversationWelcomeTips();
    }

    public String getVirtualStaffAvatarUrl() {
        return virtualStaffAvatarUrl;
    }

    public String getVirtualStaffGrade() {
        return virtualStaffGrade;
    }

    public String getVirtualStaffId() {
        return virtualStaffId;
    }

    public String getVirtualStaffName() {
        return virtualStaffName;
    }

    public String getVirtualStaffPracticingCertificateNo() {
        return virtualStaffPracticingCertificateNo;
    }
}

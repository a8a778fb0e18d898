/*
 * Holds the text snippets for an insurance consultation conversation: welcome tips for normal and
 * VIP conversations, an offline notice and two plan B ranking tips.
 * InsuranceMessageConversationView exposes these through null-safe pass-through getters.
 */
package com.brivavik.bizranking.network.bean;

public class InsuranceMessageConversationCopywriting {
    private String normalConversationWelcomeTips;
    private String offlineTips;
    private String planBRankingTips1;
    private String planBRankingTips2;
    private String vipConversationWelcomeTips;

    public String getNormalConversationWelcomeTips() {
        return normalConversationWelcomeTips;
    }

    public String getOfflineTips() {
        return offlineTips;
    }

    public String getPlanBRankingTips1() {
        return planBRankingTips1;
    }

    public String getPlanBRankingTips2() {
        return planBRankingTips2;
    }

    public String getVipConversationWelcomeTips() {
        return vipConversationWelcomeTips;
    }
}

/*
 * Carries the reward rule text, returned unchanged by getRule.
 */
package com.brivavik.bizranking.network.response;

/**
 * 获取赠送规则返回
 */
public class GetRewardRuleResponse {

    private String rule;
    
    public String getRule() {
        return rule;
    }
}

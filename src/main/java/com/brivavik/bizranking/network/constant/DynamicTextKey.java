/*
 * Declares string constants, implicitly public, static and final as interface fields, whose values
 * spell each constant's name in upper camel case, so callers share one literal per key instead of
 * retyping it.
 */
package com.brivavik.bizranking.network.constant;

public interface DynamicTextKey {
    String COMMING_ACCOUNT_ILLUSTRATE = "CommingAccountIllustrate";
    String INVITATION_SKILLS = "InvitationSkills";
    String INVITE_REWARD_ILLUSTRATE = "InviteRewardIllustrate";
    String DOUBLE_ELEVEN_EVENT_REWARD_RULES = "DoubleElevenEventRewardRules";
    String FREE_TO_PAY_RULE = "FreeToPayRule";
    String INSURANCE_TEST_SHARE_CONFIGURATION = "InsuranceTestShareConfiguration";
    String INSURANCE_PRINCIPLE_CONFIGURATION = "InsurancePrincipleConfiguration";
    String SURGERY_LEVEL_STATEMENT = "SurgeryLevelStatement";
}

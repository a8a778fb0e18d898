package com.brivavik.bizranking.constant;

/**
 * 比价报告按入口类型取苏宁推广位（取值见 SuningPromotionId）
 */
public final class SuningPositionIds {

    /**
     * No entry type of a comparison request has a slot of its own among the SuningPromotionId values, so
     * this gives null for every entry type and GeneratePlatformGoodsUrlManager makes the link
     * without one.
     */
    public static String fromEntryType(int entryType) {
        return null;
    }
}

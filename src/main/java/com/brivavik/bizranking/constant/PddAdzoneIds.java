package com.brivavik.bizranking.constant;

/**
 * 比价报告按入口类型取拼多多推广位（取值见 PddAdzoneId）
 */
public final class PddAdzoneIds {

    /**
     * No entry type of a comparison request has a slot of its own among the PddAdzoneId values, so
     * this gives null for every entry type and GeneratePlatformGoodsUrlManager makes the link
     * without one.
     */
    public static String fromEntryType(int entryType) {
        return null;
    }
}

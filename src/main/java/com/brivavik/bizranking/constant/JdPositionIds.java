package com.brivavik.bizranking.constant;

/**
 * 比价报告按入口类型取京东联盟推广位（取值见 JdPositionId）
 */
public final class JdPositionIds {

    /**
     * No entry type of a comparison request has a slot of its own among the JdPositionId values, so
     * this gives null for every entry type and GeneratePlatformGoodsUrlManager makes the link
     * without one.
     */
    public static Long fromEntryType(int entryType) {
        return null;
    }
}

/*
 * Record of a behavior string on a target id and target type, with a record type and source,
 * stamped with its creation time.
 */
package com.brivavik.bizranking.network.bean;

public class InterfaceCallRecord {

    private int recordType; // 记录类型

    private String targetId;

    private String behavior; // 用户行为

    private int targetType;

    private String source;

    private long createTime; // 创建时间

    public InterfaceCallRecord(int recordType,String targetId, String behavior, int targetType, String source) {
        this.recordType = recordType;
        this.targetId = targetId;
        this.behavior = behavior;
        this.targetType = targetType;
        this.source = source;
        // Taken from System.currentTimeMillis at construction, so it is in epoch milliseconds and
        // cannot be passed in.
        this.createTime = System.currentTimeMillis();
    }

}

package com.brivavik.bizranking.constant;

public interface KuaiShouAdZoneId {

    /**
     * Both ids are opaque strings and must be copied verbatim, including case.
     */
    String adZoneA = "ks_1695789874_102_5e_MT6RtEQ0";
    String adZoneB = "ks_1695789874_102_0SSwESRvF0c";

}

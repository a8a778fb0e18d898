/*
 * Holds a pool's name and pool id as strings, returned unchanged.
 */
package com.brivavik.bizranking.network.bean;

public class JDPingouPool {
    private String name;
    private String poolId;

    public String getName() {
        return name;
    }

    public String getPoolId() {
        return poolId;
    }
}

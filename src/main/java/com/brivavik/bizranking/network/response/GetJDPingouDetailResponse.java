/*
 * Carries the list of JDPingouPool entries from a detail response, returned unchanged and possibly
 * null.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.JDPingouPool;

import java.util.List;

public class GetJDPingouDetailResponse {

    private List<JDPingouPool> pools;

    public List<JDPingouPool> getPools() {
        return pools;
    }
}

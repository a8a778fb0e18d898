/*
 * Maps String keys to lists of DouyinCity entries and keeps a separate hotCity list; both getters
 * return the stored collections unchanged.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.DouyinCity;

import java.util.List;
import java.util.Map;

public class DouyinAddressVO {
    private Map<String, List<DouyinCity>> cities;
    private List<DouyinCity> hotCity;

    public Map<String, List<DouyinCity>> getCities() {
        return cities;
    }

    public List<DouyinCity> getHotCity() {
        return hotCity;
    }
}

/*
 * Holds cities grouped in a map from a String key to a list of YicheCity. The getter returns the
 * map exactly as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.YicheCity;

import java.util.List;
import java.util.Map;

public class ListAllYicheCityResponse {
    private Map<String,List<YicheCity>> cities;

    public Map<String, List<YicheCity>> getCities() {
        return cities;
    }
}

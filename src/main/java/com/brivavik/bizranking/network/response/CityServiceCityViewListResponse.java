/*
 * Holds a list of CityServiceCityView entries under the field name directories, which its getter
 * returns as stored.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceCityView;

import java.util.List;

public class CityServiceCityViewListResponse {
    private List<CityServiceCityView> directories;

    public List<CityServiceCityView> getDirectories() {
        return directories;
    }
}

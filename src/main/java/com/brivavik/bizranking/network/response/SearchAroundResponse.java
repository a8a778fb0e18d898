/*
 * Holds the sites from a search-around response and can return them ordered by MapUtil distance
 * from a given site, compared on latitude and longitude.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.Site;
import com.brivavik.bizranking.utils.MapUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchAroundResponse {

    private List<Site> sites;

    public List<Site> getSites() {
        return sites;
    }

    /**
     * 按与给定地点的距离由近到远返回地点列表的副本，给定地点本身排在最前
     */
    public List<Site> orderSitesByDistance(Site center) {
        // Sorting a copy leaves the order seen through getSites() untouched.
        List<Site> orderedSites = new ArrayList<>(sites);
        // Each comparison recomputes both distances from center, so sorting n sites makes on the
        // order of n log n distance calls; Float.compare puts smaller distances first.
        Collections.sort(orderedSites, (o1, o2) -> Float.compare(
                MapUtil.calculateDistance(center.getLatitude(), center.getLongitude(), o1.getLatitude(), o1.getLongitude()),
                MapUtil.calculateDistance(center.getLatitude(), center.getLongitude(), o2.getLatitude(), o2.getLongitude())));
        return orderedSites;
    }
}

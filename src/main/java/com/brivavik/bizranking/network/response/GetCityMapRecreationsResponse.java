/*
 * Response wrapping a recreation ranking list for the city map; getRecreations passes the stored
 * list through ListUtils.removeNullObject on every call.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceRecreationRankingView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetCityMapRecreationsResponse {
    private List<CityServiceRecreationRankingView> recreations;

    public List<CityServiceRecreationRankingView> getRecreations() {
        return ListUtils.removeNullObject(recreations);
    }

}

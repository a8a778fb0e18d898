/*
 * Mutable holder for one city ranking, returned exactly as stored or set, with no null handling.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityRanking;

public class GetCityRankingByIdResponse {

    private CityRanking cityRanking;

    /**
     * 获取cityRanking数据
     */
    public CityRanking getCityRanking() {
        return cityRanking;
    }

    /**
     * 根据json解析的cityRanking数据
     */
    public void setCityRanking(CityRanking cityRanking) {
        this.cityRanking = cityRanking;
    }


}

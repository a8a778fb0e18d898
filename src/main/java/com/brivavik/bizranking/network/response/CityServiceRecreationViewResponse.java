/*
 * Wraps one CityServiceRecreationView in a field named detail, exposed read-only through
 * getDetail.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceRecreationView;

public class CityServiceRecreationViewResponse {
    private CityServiceRecreationView detail;

    public CityServiceRecreationView getDetail() {
        return detail;
    }
}

/*
 * Holds per-department ranking views and one general ranking for a city, returned exactly as
 * stored. With no setters, both are set only by reflection or deserialization.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.HospitalDepartmentDisplayView;
import com.brivavik.bizranking.network.bean.HospitalGeneralRankingDisplayView;

import java.util.List;

public class ListHospitalRankingByCityIdResponse {

    private List<HospitalDepartmentDisplayView> departments;
    private HospitalGeneralRankingDisplayView general;

    public List<HospitalDepartmentDisplayView> getDepartments() {
        return departments;
    }

    public HospitalGeneralRankingDisplayView getGeneral() {
        return general;
    }
}

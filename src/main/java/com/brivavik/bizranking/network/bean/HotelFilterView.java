/*
 * Filter options for hotel search: districts with their business areas, grades, hot business areas
 * and an initial map location.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class HotelFilterView {
    private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;
    private List<CityServiceFilterGradeView> grades;
    private List<CityServiceFilterBusinessAreaView> hotBusinessAreas;
    private GeoPoint initialLocation;

    public List<CityServiceFilterDistrictBusinessAreaView> getDistrictBusinessAreas() {
        // When any hot areas exist, puts a hard-coded hot business area group at index 0, so the
        // first entry is not from districtBusinessAreas. It inserts into the list that
        // removeNullObject returns, which must therefore accept additions. Each call builds a new
        // group.
        List<CityServiceFilterDistrictBusinessAreaView> result = ListUtils.removeNullObject(districtBusinessAreas);
        if (!getHotBusinessAreas().isEmpty()) {
            result.add(0, new CityServiceFilterDistrictBusinessAreaView(null, "热门商圈", getHotBusinessAreas()));
        }
        return result;
    }

    public List<CityServiceFilterGradeView> getGrades() {
        return ListUtils.removeNullObject(grades);
    }

    public List<CityServiceFilterBusinessAreaView> getHotBusinessAreas() {
        return ListUtils.removeNullObject(hotBusinessAreas);
    }

    public GeoPoint getInitialLocation() {
        return initialLocation;
    }
}

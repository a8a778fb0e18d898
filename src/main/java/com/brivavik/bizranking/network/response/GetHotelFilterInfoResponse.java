/*
 * Hotel filter options for a city: distances, district business areas, hot business areas, grades,
 * price ranges and hotel scenes, plus a boxed total count. Every list getter goes through
 * ListUtils.removeNullObject. getDistrictBusinessAreas also merges the hot business areas into the
 * district list.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceHotelFilterSceneView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetHotelFilterInfoResponse {
    private Integer totalCount;
    private List<CityServiceFilterDistanceView> distances;
    private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;
    private List<CityServiceFilterBusinessAreaView> hotBusinessAreas;
    private List<CityServiceFilterGradeView> grades;
    private List<CityServiceFilterPriceRangeView> priceRanges;
    private List<CityServiceHotelFilterSceneView> hotelScenes;//酒店场景

    public List<CityServiceFilterDistanceView> getDistances() {
        return ListUtils.removeNullObject(distances);
    }

    /**
     * Calls getHotBusinessAreas twice; when that list is non-empty, it becomes one group inserted
     * at index 0. For example, hot areas [A, B] and districts [D1, D2] give [group of A and B, D1,
     * D2], and with no hot areas the result is [D1, D2].
     */
    public List<CityServiceFilterDistrictBusinessAreaView> getDistrictBusinessAreas() {
        List<CityServiceFilterDistrictBusinessAreaView> all = ListUtils.removeNullObject(districtBusinessAreas);
        // 有热门商圈时，将其作为第一个分组插入
        if(!getHotBusinessAreas().isEmpty()) {
            // A new group object is built on every call, with null as its first constructor
            // argument and 热门商圈 as its label.
            all.add(0, new CityServiceFilterDistrictBusinessAreaView(null, "热门商圈", getHotBusinessAreas()));
        }
        return all;
    }

    public List<CityServiceFilterGradeView> getGrades() {
        return ListUtils.removeNullObject(grades);
    }

    public List<CityServiceFilterBusinessAreaView> getHotBusinessAreas() {
        return ListUtils.removeNullObject(hotBusinessAreas);
    }

    public List<CityServiceHotelFilterSceneView> getHotelScenes() {
        return ListUtils.removeNullObject(hotelScenes);
    }

    public List<CityServiceFilterPriceRangeView> getPriceRanges() {
        return ListUtils.removeNullObject(priceRanges);
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}

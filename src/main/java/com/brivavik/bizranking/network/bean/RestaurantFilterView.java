/*
 * Restaurant filter options from the server: a start location plus cuisine, district, grade and
 * hot-area lists, each list getter running its field through ListUtils.removeNullObject on every
 * call.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 餐厅筛选选项
 */
public class RestaurantFilterView{
    private GeoPoint initialLocation;

    private List<CityServiceRestaurantFilterCuisineView> cuisines;

    private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;

    private List<CityServiceFilterGradeView> grades;

    private List<CityServiceFilterBusinessAreaView> hotBusinessAreas;

    public List<CityServiceRestaurantFilterCuisineView> getCuisines() {
        return ListUtils.removeNullObject(cuisines);
    }

    /**
     * When hot areas exist, inserts a synthetic group at index 0 with a null first argument, a
     * fixed label and those areas, so the hot group always leads the district list and is rebuilt
     * on each call.
     */
    public List<CityServiceFilterDistrictBusinessAreaView> getDistrictBusinessAreas() {
        List<CityServiceFilterDistrictBusinessAreaView> list = ListUtils.removeNullObject(districtBusinessAreas);
        if(!getHotBusinessAreas().isEmpty()){
            list.add(0, new CityServiceFilterDistrictBusinessAreaView(null, "热门商圈", getHotBusinessAreas()));
        }
        return list;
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

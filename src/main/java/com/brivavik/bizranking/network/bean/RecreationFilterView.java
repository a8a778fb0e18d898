/*
 * Holds the filter options for a recreation search (district business areas, categories, hot
 * business areas, grades and an initial GeoPoint) and hands each list out through
 * ListUtils.removeNullObject.
 */
package com.brivavik.bizranking.network.bean;

import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class RecreationFilterView {

    private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;
    private List<CityServiceFilterCategoryView> categories;
    private List<CityServiceFilterBusinessAreaView> hotBusinessAreas;
    private List<CityServiceFilterGradeView> grades;
    private GeoPoint initialLocation;

    public List<CityServiceFilterCategoryView> getCategories() {
        return ListUtils.removeNullObject(categories);
    }

    public List<CityServiceFilterDistrictBusinessAreaView> getDistrictBusinessAreas() {
        List<CityServiceFilterDistrictBusinessAreaView> viewList = ListUtils.removeNullObject(districtBusinessAreas);
        // When hot business areas exist, a group labelled "热门商圈" is inserted at index 0 with a
        // null first argument and those areas, so it heads the district list; the hot areas are
        // fetched through their getter twice.
        if (!getHotBusinessAreas().isEmpty()) {
            viewList.add(0, new CityServiceFilterDistrictBusinessAreaView(null, "热门商圈", getHotBusinessAreas()));
        }
        return viewList;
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

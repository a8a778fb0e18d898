/*
 * Supplies the filter options for recreation listings: categories, distances, district business
 * areas, grades and hot business areas. Each list getter passes its field through
 * ListUtils.removeNullObject. getDistrictBusinessAreas also reads getHotBusinessAreas. When that
 * result is non-empty, it puts a 热门商圈 group holding the hot areas at index 0, ahead of the
 * district groups.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterCategoryView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistanceView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取休闲娱乐筛选信息返回
 */

public class GetRecreationFilterInfoResponse {
	
	/**
	 * 分类列表
	 */
	private List<CityServiceFilterCategoryView> categories;

    /**
     * 距离列表
     */
	private List<CityServiceFilterDistanceView> distances;

    /**
     * 商圈列表
     */
	private List<CityServiceFilterDistrictBusinessAreaView> districtBusinessAreas;

    /**
     * 等级列表
     */
	private List<CityServiceFilterGradeView> grades;

    /**
     * 热门商圈列表
     */
	private List<CityServiceFilterBusinessAreaView> hotBusinessAreas;

    /**
     * 分类列表
     */
	public List<CityServiceFilterCategoryView> getCategories() {
		return ListUtils.removeNullObject(categories);
	}

    /**
     * 距离列表
     */
	public List<CityServiceFilterDistanceView> getDistances() {
		return ListUtils.removeNullObject(distances);
	}

    /**
     * 商圈列表，热门商圈不为空时插在首位
     */
	public List<CityServiceFilterDistrictBusinessAreaView> getDistrictBusinessAreas() {
		List<CityServiceFilterDistrictBusinessAreaView> businessAreas = ListUtils.removeNullObject(districtBusinessAreas);
		List<CityServiceFilterBusinessAreaView> hotBusinessAreas = getHotBusinessAreas();
		// The code calls isEmpty and add on these results, so it relies on removeNullObject
		// returning a non-null list that accepts additions.
		if ( !hotBusinessAreas.isEmpty() ) {
			// The group is built with a null first argument and wraps the hot areas. For example,
			// 2 hot areas and 3 district groups yield 4 entries, with the hot group first.
			businessAreas.add(0, new CityServiceFilterDistrictBusinessAreaView(null, "热门商圈", hotBusinessAreas));
		}
		return businessAreas;
	}

    /**
     * 等级列表
     */
	public List<CityServiceFilterGradeView> getGrades() {
		return ListUtils.removeNullObject(grades);
	}

    /**
     * 热门商圈列表
     */
	public List<CityServiceFilterBusinessAreaView> getHotBusinessAreas() {
		return ListUtils.removeNullObject(hotBusinessAreas);
	}
}

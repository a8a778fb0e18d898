/*
 * Supplies the restaurant filter options: cuisines, dining scenes, district business areas,
 * grades, hot business areas and price ranges, plus a merchant total. Every list getter passes its
 * field through ListUtils.removeNullObject, and totalCount comes back as a nullable Integer.
 * getDistrictBusinessAreas follows the same rule as GetRecreationFilterInfoResponse, prepending a
 * 热门商圈 group built from getHotBusinessAreas when it has entries.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceFilterBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterDistrictBusinessAreaView;
import com.brivavik.bizranking.network.bean.CityServiceFilterGradeView;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterCuisineView;
import com.brivavik.bizranking.network.bean.CityServiceRestaurantFilterDiningSceneView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

/**
 * 获取美食筛选信息返回
 */

public class GetRestaurantFilterInfoResponse {
	
	/**
	 * 菜品列表
	 */
	private List<CityServiceRestaurantFilterCuisineView> cuisines;

    /**
     * 就餐场景列表
     */
	private List<CityServiceRestaurantFilterDiningSceneView> diningScenes;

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
     * 人均花费列表
     */
	private List<CityServiceFilterPriceRangeView> priceRanges;

    /**
     * 商家总数
     */
	private Integer totalCount;

    /**
     * 菜品列表
     */
	public List<CityServiceRestaurantFilterCuisineView> getCuisines() {
		return ListUtils.removeNullObject(cuisines);
	}

    /**
     * 就餐场景列表
     */
	public List<CityServiceRestaurantFilterDiningSceneView> getDiningScenes() {
		return ListUtils.removeNullObject(diningScenes);
	}

    /**
     * 商圈列表，热门商圈不为空时插在首位
     */
	public List<CityServiceFilterDistrictBusinessAreaView> getDistrictBusinessAreas() {
		List<CityServiceFilterDistrictBusinessAreaView> businessAreas = ListUtils.removeNullObject(districtBusinessAreas);
		// Calls the getter rather than the field, so the hot group gets the same removeNullObject
		// processing that callers of getHotBusinessAreas see.
		List<CityServiceFilterBusinessAreaView> hotBusinessAreas = getHotBusinessAreas();
		// isEmpty here and add below rely on both results being non-null, modifiable lists. For
		// example, 1 hot area and 4 district groups return 5 groups with the hot group at index 0.
		// With no hot areas, the 4 district groups come back alone.
		if ( !hotBusinessAreas.isEmpty() ) {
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

    /**
     * 人均花费列表
     */
	public List<CityServiceFilterPriceRangeView> getPriceRanges() {
		return ListUtils.removeNullObject(priceRanges);
	}

    /**
     * 商家总数
     */
	public Integer getTotalCount() {
		return totalCount;
	}
}

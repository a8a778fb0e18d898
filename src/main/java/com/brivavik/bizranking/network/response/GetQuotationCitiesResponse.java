/*
 * Holds quotation cities. getCities passes the stored list through ListUtils.removeNullObject on
 * every call before returning it.
 */
package com.brivavik.bizranking.network.response;

import com.brivavik.bizranking.network.bean.CityServiceCityView;
import com.brivavik.bizranking.utils.ListUtils;

import java.util.List;

public class GetQuotationCitiesResponse {
	private List<CityServiceCityView> cities;
	
	public List<CityServiceCityView> getCities() {
		return ListUtils.removeNullObject(cities);
	}
}

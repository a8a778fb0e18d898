package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.IntHotelIdRequest;
import com.brivavik.bizranking.network.request.GetHotelPageRequest;
import com.brivavik.bizranking.network.request.GetSearchHotelSuggestRequest;
import com.brivavik.bizranking.network.request.IdentifySearchSuggestTypeRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.request.LongitudeLatitudeCityCodeRequest;
import com.brivavik.bizranking.network.request.SearchHotelRequest;
import com.brivavik.bizranking.network.response.CityServiceHotelViewResponse;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetHotelFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetHotelPageResponse;
import com.brivavik.bizranking.network.response.GetSearchHotelSuggestResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchHotelResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 *酒店API
 */
public interface HotelAPI {
    /** 根据地理位置返回酒店服务的城市列表 */
    @POST("app/hotel/getHotelCities.do") Call<GetCityServiceCitiesResponse> getHotelCities(@Body LongitudeLatitudeCityCodeRequest request);
    /** 获取酒店搜索联想 */
    @POST("app/hotel/getSearchSuggest.do") Call<GetSearchHotelSuggestResponse> getSearchSuggest(@Body GetSearchHotelSuggestRequest request);
    /** 搜索酒店 */
    @POST("app/hotel/searchHotel.do") Call<SearchHotelResponse> searchHotel(@Body SearchHotelRequest request);
    /** 获取城市酒店页面 */
    @POST("app/hotel/getHotelPage.do") Call<GetHotelPageResponse> getHotelPage(@Body GetHotelPageRequest request);
    /** 获取酒店详情信息 */
    @POST("app/hotel/getHotelDetail") Call<CityServiceHotelViewResponse> getHotelDetail(@Body IntHotelIdRequest request);
    /** 获取该城市的酒店过滤条件 */
    @POST("app/hotel/getHotelFilterInfo.do") Call<GetHotelFilterInfoResponse> getHotelFilterInfo(@Body IntCityIdRequest request);
    /** 识别搜索建议类型 */
    @POST("app/hotel/identifySearchSuggestType.do") Call<IdentifySearchSuggestTypeResponse> identifySearchSuggestType(@Body IdentifySearchSuggestTypeRequest request);
}

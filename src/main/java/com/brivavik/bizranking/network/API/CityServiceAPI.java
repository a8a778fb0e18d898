/*
 * Declares Retrofit POST endpoints under app/cityService/. One turns a longitude/latitude request
 * into a city code, and the others fetch map data for recreations, hotels and restaurants, plus
 * base map info. Each call takes its own request type, returns a Call that does nothing until it
 * is executed or enqueued, and shares no state with the other calls.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetCityMapBaseInfoRequest;
import com.brivavik.bizranking.network.request.GetCityMapHotelsRequest;
import com.brivavik.bizranking.network.request.GetCityMapRecreationsRequest;
import com.brivavik.bizranking.network.request.GetCityMapRestaurantsRequest;
import com.brivavik.bizranking.network.request.LongitudeLatitudeRequest;
import com.brivavik.bizranking.network.response.GetCityCodeByGeoPointResponse;
import com.brivavik.bizranking.network.response.GetCityMapBaseInfoResponse;
import com.brivavik.bizranking.network.response.GetCityMapHotelsResponse;
import com.brivavik.bizranking.network.response.GetCityMapRecreationsResponse;
import com.brivavik.bizranking.network.response.GetCityMapRestaurantsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CityServiceAPI {

    /**
     * A request built from the returned city code can only be made after this Call completes:
     * execute() blocks until the response arrives, and enqueue() delivers it later on a callback.
     */
    @POST("app/cityService/getCityCodeByGeoPoint.do")
    Call<GetCityCodeByGeoPointResponse> getCityCodeByGeoPoint(
            @Body
                    LongitudeLatitudeRequest request
    );

    @POST("app/cityService/getCityMapRecreations.do")
    Call<GetCityMapRecreationsResponse> getCityMapRecreations(
            @Body
                    GetCityMapRecreationsRequest request
    );

    @POST("app/cityService/getCityMapHotels.do")
    Call<GetCityMapHotelsResponse> getCityMapHotels(
            @Body
                    GetCityMapHotelsRequest request
    );

    @POST("app/cityService/getCityMapRestaurants.do")
    Call<GetCityMapRestaurantsResponse> getCityMapRestaurants(
            @Body
                    GetCityMapRestaurantsRequest request
    );

    @POST("app/cityService/getCityMapBaseInfo.do")
    Call<GetCityMapBaseInfoResponse> getCityMapBaseInfo(
            @Body
                    GetCityMapBaseInfoRequest request
    );
}

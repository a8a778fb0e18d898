/*
 * Wraps the restaurant endpoints as static methods over one lazily created RestaurantAPI proxy.
 * The calls follow the recreation ones, but several requests carry extra area or type arguments.
 * Each method turns its arguments, or a request object built by the caller, into a Call and
 * enqueues it on ApiClient's shared instance with the caller's tag. getCityServiceRestaurantView
 * takes a RetrofitCallBack and passes it straight through; the other methods wrap a
 * ResponseCallBack in an anonymous RetrofitCallBack that forwards success and error as received.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetRestaurantCitiesRequest;
import com.brivavik.bizranking.network.request.GetRestaurantFilterInfoRequest;
import com.brivavik.bizranking.network.request.GetRestaurantPageRequest;
import com.brivavik.bizranking.network.request.GetSearchRestaurantSuggestRequest;
import com.brivavik.bizranking.network.request.IdentifySearchSuggestTypeRequest;
import com.brivavik.bizranking.network.request.IntRestaurantIdRequest;
import com.brivavik.bizranking.network.request.SearchRestaurantRequest;
import com.brivavik.bizranking.network.response.CityServiceRestaurantViewResponse;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetRestaurantFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetRestaurantPageResponse;
import com.brivavik.bizranking.network.response.GetSearchRestaurantSuggestResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchRestaurantResponse;

import retrofit2.Call;

public class RestaurantNetwork {
    /**
     * volatile ensures that the reference written inside the synchronized block is seen fully
     * constructed by threads that read it in the unlocked outer check.
     */
    private static volatile RestaurantAPI restaurantApi;
    /**
     * Double-checked lazy creation. The outer null test avoids locking after the first call. The
     * inner test stops a thread that waited on the lock from creating a second proxy.
     */
    private static RestaurantAPI getRestaurantApi(){
        if(restaurantApi == null){
            synchronized (RestaurantNetwork.class){
                if(restaurantApi == null){
                    restaurantApi = ApiClient.getInstance().getRetrofit().create(RestaurantAPI.class);
                }
            }
        }
        return restaurantApi;
    }

    /**
     * Sends the coordinates, cityCode and areaCode in a GetRestaurantCitiesRequest. The reply has
     * the same GetCityServiceCitiesResponse type as the recreation city lookup.
     */
    public static void getCityServiceRestaurants(Double longitude, Double latitude, String cityCode, String areaCode, String tag, final ResponseCallBack<GetCityServiceCitiesResponse> callBack){
        Call<GetCityServiceCitiesResponse> call = getRestaurantApi().getRestaurantCities(new GetRestaurantCitiesRequest(longitude, latitude, cityCode, areaCode));
        // This anonymous RetrofitCallBack only adapts enqueueWithTag's callback type to the
        // caller's ResponseCallBack and adds no handling of its own.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityServiceCitiesResponse>() {
            @Override
            public void onSuccess(GetCityServiceCitiesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * Passes the caller's RetrofitCallBack directly to enqueueWithTag, without the forwarding
     * wrapper the other methods add.
     */
    public static void getCityServiceRestaurantView(int restaurantId, String tag, RetrofitCallBack<CityServiceRestaurantViewResponse> callBack){
        Call<CityServiceRestaurantViewResponse> call = getRestaurantApi().getRestaurantDetail(new IntRestaurantIdRequest(restaurantId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * cityId and type are boxed Integers and both go into GetRestaurantFilterInfoRequest, so this
     * signature accepts null for either one.
     */
    public static void getRestaurantFilterInfo(Integer cityId, Integer type, String tag, final ResponseCallBack<GetRestaurantFilterInfoResponse> callBack){
        Call<GetRestaurantFilterInfoResponse> call = getRestaurantApi().getRestaurantFilterInfo(new GetRestaurantFilterInfoRequest(cityId, type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRestaurantFilterInfoResponse>() {
            @Override
            public void onSuccess(GetRestaurantFilterInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * The GetRestaurantPageRequest built by the caller is sent as the body without changes.
     */
    public static void getRestaurantPage(GetRestaurantPageRequest request, String tag, final ResponseCallBack<GetRestaurantPageResponse> callBack){
        Call<GetRestaurantPageResponse> call = getRestaurantApi().getRestaurantPage(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRestaurantPageResponse>() {
            @Override
            public void onSuccess(GetRestaurantPageResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * Unlike the recreation suggest call, cityId, type and input all come from the caller and go
     * into a GetSearchRestaurantSuggestRequest.
     */
    public static void getSearchRestaurantSuggest(Integer cityId, Integer type, String input, String tag, final ResponseCallBack<GetSearchRestaurantSuggestResponse> callBack){
        Call<GetSearchRestaurantSuggestResponse> call = getRestaurantApi().getRestaurantSearchSuggest(new GetSearchRestaurantSuggestRequest(cityId, type, input));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSearchRestaurantSuggestResponse>() {
            @Override
            public void onSuccess(GetSearchRestaurantSuggestResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Uses the three-argument IdentifySearchSuggestTypeRequest constructor, which adds type to
     * cityId and input, and calls RestaurantAPI's identifySearchSuggestType.
     */
    public static void identifySearchRestaurantSuggestType(Integer cityId, Integer type, String input, String tag, final ResponseCallBack<IdentifySearchSuggestTypeResponse> callBack){
        Call<IdentifySearchSuggestTypeResponse> call = getRestaurantApi().identifySearchSuggestType(new IdentifySearchSuggestTypeRequest(cityId, type, input));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IdentifySearchSuggestTypeResponse>() {
            @Override
            public void onSuccess(IdentifySearchSuggestTypeResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Forwards a SearchRestaurantRequest built by the caller unchanged, as getRestaurantPage does.
     */
    public static void searchRestaurant(SearchRestaurantRequest request, String tag, final ResponseCallBack<SearchRestaurantResponse> callBack){
        Call<SearchRestaurantResponse> call = getRestaurantApi().searchRestaurant(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchRestaurantResponse>() {
            @Override
            public void onSuccess(SearchRestaurantResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
}

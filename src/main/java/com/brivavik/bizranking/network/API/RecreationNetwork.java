/*
 * Wraps the recreation endpoints (cities, detail, filter info, paged listing, search suggestions,
 * suggestion type and search) as static methods over one lazily created RecreationAPI proxy. Most
 * methods build a request from separate arguments, while getRecreationPage and searchRecreation
 * take a request object the caller has already built and send it as is. Every call goes through
 * ApiClient's enqueueWithTag with the caller's tag. getCityServiceRecreationView passes the
 * caller's RetrofitCallBack directly; the other methods adapt a ResponseCallBack with an anonymous
 * forwarder.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetRecreationPageRequest;
import com.brivavik.bizranking.network.request.GetSearchRecreationSuggestResponse;
import com.brivavik.bizranking.network.request.IdentifySearchSuggestTypeRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.request.IntRecreationIdRequest;
import com.brivavik.bizranking.network.request.LongitudeLatitudeCityCodeRequest;
import com.brivavik.bizranking.network.request.SearchProvinceCityInputRequest;
import com.brivavik.bizranking.network.request.SearchRecreationRequest;
import com.brivavik.bizranking.network.response.CityServiceRecreationViewResponse;
import com.brivavik.bizranking.network.response.GetCityServiceCitiesResponse;
import com.brivavik.bizranking.network.response.GetRecreationFilterInfoResponse;
import com.brivavik.bizranking.network.response.GetRecreationPageResponse;
import com.brivavik.bizranking.network.response.IdentifySearchSuggestTypeResponse;
import com.brivavik.bizranking.network.response.SearchRecreationResponse;

import retrofit2.Call;

public class RecreationNetwork {
    private static RecreationAPI recreationApi;
    /**
     * Double-checked creation keeps one shared proxy once it is built. The lock is taken only
     * while recreationApi is still null.
     */
    private static RecreationAPI getRecreationApi(){
        if(recreationApi == null){
            synchronized (RecreationNetwork.class){
                if(recreationApi == null){
                    recreationApi = ApiClient.getInstance().getRetrofit().create(RecreationAPI.class);
                }
            }
        }
        return recreationApi;
    }

    /**
     * longitude and latitude are boxed Doubles, so a caller may pass null for either and it
     * reaches LongitudeLatitudeCityCodeRequest unchanged. The reply type,
     * GetCityServiceCitiesResponse, is also used by RestaurantNetwork's city lookup.
     */
    public static void getCityServiceCities(Double longitude, Double latitude, String cityCode, String tag, final ResponseCallBack<GetCityServiceCitiesResponse> callBack){
        Call<GetCityServiceCitiesResponse> call = getRecreationApi().getRecreationCities(new LongitudeLatitudeCityCodeRequest(longitude, latitude, cityCode));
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
     * Takes a RetrofitCallBack rather than a ResponseCallBack and enqueues it directly, with no
     * forwarding wrapper.
     */
    public static void getCityServiceRecreationView(int recreationId, String tag, RetrofitCallBack<CityServiceRecreationViewResponse> callBack){
        Call<CityServiceRecreationViewResponse> call = getRecreationApi().getRecreationDetail(new IntRecreationIdRequest(recreationId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * cityId is a boxed Integer, so this signature accepts null and passes it to IntCityIdRequest
     * as is.
     */
    public static void getRecreationFilterInfo(Integer cityId, String tag, final ResponseCallBack<GetRecreationFilterInfoResponse> callBack){
        Call<GetRecreationFilterInfoResponse> call = getRecreationApi().getRecreationFilterInfo(new IntCityIdRequest(cityId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRecreationFilterInfoResponse>() {
            @Override
            public void onSuccess(GetRecreationFilterInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * The caller builds the GetRecreationPageRequest, so paging and filters are set there. This
     * method passes the object on unchanged.
     */
    public static void getRecreationPage(GetRecreationPageRequest request, String tag, final ResponseCallBack<GetRecreationPageResponse> callBack){
        Call<GetRecreationPageResponse> call = getRecreationApi().getRecreationPage(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRecreationPageResponse>() {
            @Override
            public void onSuccess(GetRecreationPageResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * The first argument of SearchProvinceCityInputRequest is always null here, so only cityId and
     * input come from the caller.
     */
    public static void getSearchRecreationSuggest(Integer cityId, String input, String tag, final ResponseCallBack<GetSearchRecreationSuggestResponse> callBack){
        Call<GetSearchRecreationSuggestResponse> call = getRecreationApi().getRecreationSearchSuggest(new SearchProvinceCityInputRequest(null, cityId, input));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSearchRecreationSuggestResponse>() {
            @Override
            public void onSuccess(GetSearchRecreationSuggestResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Uses the two-argument IdentifySearchSuggestTypeRequest constructor. RestaurantNetwork uses a
     * three-argument form of the same class that adds a type.
     */
    public static void identifySearchSuggestType(Integer cityId, String input, String tag, final ResponseCallBack<IdentifySearchSuggestTypeResponse> callBack){
        Call<IdentifySearchSuggestTypeResponse> call = getRecreationApi().identifySearchSuggestType(new IdentifySearchSuggestTypeRequest(cityId, input));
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
     * Like getRecreationPage, it forwards a SearchRecreationRequest built by the caller without
     * changes.
     */
    public static void searchRecreation(SearchRecreationRequest request, String tag, final ResponseCallBack<SearchRecreationResponse> callBack){
        Call<SearchRecreationResponse> call = getRecreationApi().searchRecreation(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchRecreationResponse>() {
            @Override
            public void onSuccess(SearchRecreationResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
}

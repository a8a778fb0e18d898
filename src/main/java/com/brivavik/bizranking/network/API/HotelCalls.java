/*
 * Builds hotel and city-service requests from loose arguments, issues them through a lazily
 * created HotelAPI proxy and queues them on the shared ApiClient under a caller tag. Every method
 * except getCityServiceHotel accepts a ResponseCallBack, which is not handed to ApiClient
 * directly; instead an anonymous RetrofitCallBack relays success and error to it.
 * getCityServiceHotel passes its RetrofitCallBack straight through. The methods are independent
 * and may be called in any order once ApiClient can supply a Retrofit instance.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.IntHotelIdRequest;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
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

public class HotelCalls {
    /**
     * Volatile for the same publication guarantee that the double-checked lock in getHotelApi
     * relies on.
     */
    private static volatile HotelAPI hotelApi;

    /**
     * Creates the proxy at most once; later calls take the unlocked fast path and return the
     * cached instance.
     */
    private static HotelAPI getHotelApi() {
        if (hotelApi == null) {
            synchronized (HotelCalls.class) {
                if (hotelApi == null) {
                    hotelApi = ApiClient.getInstance().getRetrofit().create(HotelAPI.class);
                }
            }
        }
        return hotelApi;
    }


    /**
     * Longitude, latitude and city code are packed into a single request body; the boxed Doubles
     * are forwarded as given, with no checks here.
     */
    public static void listCityServiceCities(Double longitude, Double latitude, String cityCode, String tag, ResponseCallBack<GetCityServiceCitiesResponse> callBack) {

        Call<GetCityServiceCitiesResponse> call = getHotelApi().getHotelCities(new LongitudeLatitudeCityCodeRequest(longitude, latitude, cityCode));
        // Adapter: ApiClient expects a RetrofitCallBack, so this anonymous one relays onSuccess
        // and onError unchanged to the ResponseCallBack, and nothing else RetrofitCallBack may
        // declare is overridden. The same adapter shape repeats in the other ResponseCallBack
        // methods below.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityServiceCitiesResponse>() {
            @Override
            public void onSuccess(GetCityServiceCitiesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * Unlike the methods around it, this takes a RetrofitCallBack, so it goes to ApiClient without
     * an adapter; the int id is wrapped in IntHotelIdRequest to form the body.
     */
    public static void getCityServiceHotel(int hotelId, String tag, RetrofitCallBack<CityServiceHotelViewResponse> callBack) {

        Call<CityServiceHotelViewResponse> call = getHotelApi().getHotelDetail(new IntHotelIdRequest(hotelId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }



    /**
     * Only the city id goes into the body; the response is relayed through the same success and
     * error adapter.
     */
    public static void getHotelFilterInfo(Integer cityId , String tag, ResponseCallBack<GetHotelFilterInfoResponse> callBack) {

        Call<GetHotelFilterInfoResponse> call = getHotelApi().getHotelFilterInfo(new IntCityIdRequest(cityId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetHotelFilterInfoResponse>() {
            @Override
            public void onSuccess(GetHotelFilterInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);

    }


    /**
     * Takes a prebuilt GetHotelPageRequest and sends it as-is, so every field of the body is
     * whatever the caller set.
     */
    public static void getHotelPage(GetHotelPageRequest request, String tag , ResponseCallBack<GetHotelPageResponse> callBack){
        Call<GetHotelPageResponse> call = getHotelApi().getHotelPage(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetHotelPageResponse>() {
            @Override
            public void onSuccess(GetHotelPageResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * Page number, page size and keyword become one GetSearchHotelSuggestRequest in that
     * constructor order; swapping pageNo and pageSize here would silently change the paging sent.
     */
    public static void getSearchHotelSuggest(Integer pageNo ,Integer pageSize, String keyword, String tag,  ResponseCallBack<GetSearchHotelSuggestResponse> callBack) {

        Call<GetSearchHotelSuggestResponse> call = getHotelApi().getSearchSuggest(new GetSearchHotelSuggestRequest(pageNo, pageSize,keyword));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSearchHotelSuggestResponse>() {
            @Override
            public void onSuccess(GetSearchHotelSuggestResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    public static void identifySearchSuggestType(Integer cityId, String keyword, String tag,  ResponseCallBack<IdentifySearchSuggestTypeResponse> callBack){

        Call<IdentifySearchSuggestTypeResponse> call = getHotelApi().identifySearchSuggestType(new IdentifySearchSuggestTypeRequest(cityId, keyword));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IdentifySearchSuggestTypeResponse>() {
            @Override
            public void onSuccess(IdentifySearchSuggestTypeResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }



    /**
     * Like getHotelPage, the full request object is built by the caller; this method only wraps
     * the callback.
     */
    public static void searchHotel(SearchHotelRequest request, String tag, ResponseCallBack<SearchHotelResponse> callBack){

        Call<SearchHotelResponse> call = getHotelApi().searchHotel(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchHotelResponse>() {
            @Override
            public void onSuccess(SearchHotelResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }
}

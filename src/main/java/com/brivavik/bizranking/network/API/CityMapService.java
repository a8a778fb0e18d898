/*
 * Static entry points for city-map lookups: resolving a city code from a coordinate, fetching a
 * city's base map info, and paging hotels, recreations and restaurants inside a map area. Each
 * public method packs its arguments into a request object and asks the CityServiceAPI proxy for a
 * Retrofit Call. It then hands that call, with the caller's tag, to the shared ApiClient. The
 * outcome comes back through an anonymous RetrofitCallBack that forwards onSuccess and onError
 * unchanged to the caller's ResponseCallBack. The proxy in cityServiceApi is the only shared
 * state, and getCityServiceApi builds it on first use.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.GeoPoint;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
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

public class CityMapService {

    /**
     * Retrofit proxy shared by every method in this class; it stays null until the first request
     * and is then reused.
     */
    private static CityServiceAPI cityServiceApi;

    /**
     * Longitude goes first into LongitudeLatitudeRequest, matching this method's parameter order;
     * nothing here checks the values, so a swapped pair would be sent as given.
     */
    public static void getCityCodeByGeoPoint(double longitude, double latitude, String tag, final ResponseCallBack<GetCityCodeByGeoPointResponse> callBack) {
        Call<GetCityCodeByGeoPointResponse> call = getCityServiceApi().getCityCodeByGeoPoint(new LongitudeLatitudeRequest(longitude, latitude));
        // The adapter only relays results, so callBack must be non-null: it is dereferenced
        // whichever adapter method runs.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityCodeByGeoPointResponse>() {
            @Override
            public void onSuccess(GetCityCodeByGeoPointResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * cityCode and type are copied into the request as given, with no validation here.
     */
    public static void getCityMapBaseInfo(String cityCode, String type, String tag, final ResponseCallBack<GetCityMapBaseInfoResponse> callBack) {
        Call<GetCityMapBaseInfoResponse> call = getCityServiceApi().getCityMapBaseInfo(new GetCityMapBaseInfoRequest(cityCode, type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityMapBaseInfoResponse>() {
            @Override
            public void onSuccess(GetCityMapBaseInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * The boxed Integer and Double parameters let callers pass null, which flows straight into
     * GetCityMapHotelsRequest together with the two corner points.
     */
    public static void getCityMapHotels(Integer page, Integer pageSize, Double longitude, Double latitude,
                                        GeoPoint topLeftPoint, GeoPoint bottomRightPoint, String tag, final ResponseCallBack<GetCityMapHotelsResponse> callBack) {
        Call<GetCityMapHotelsResponse> call = getCityServiceApi().getCityMapHotels(new GetCityMapHotelsRequest(page, pageSize, longitude, latitude, topLeftPoint, bottomRightPoint));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityMapHotelsResponse>() {
            @Override
            public void onSuccess(GetCityMapHotelsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Same shape as getCityMapHotels plus a category, which goes third in the request constructor,
     * right after pageSize.
     */
    public static void getCityMapRecreations(Integer page, Integer pageSize, Integer category, Double longitude,
                                             Double latitude, GeoPoint topLeftPoint, GeoPoint bottomRightPoint, String tag, final ResponseCallBack<GetCityMapRecreationsResponse> callBack) {
        Call<GetCityMapRecreationsResponse> call = getCityServiceApi().getCityMapRecreations(new GetCityMapRecreationsRequest(page, pageSize, category,
                longitude, latitude, topLeftPoint, bottomRightPoint));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityMapRecreationsResponse>() {
            @Override
            public void onSuccess(GetCityMapRecreationsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Identical argument layout to getCityMapRecreations; only the request type and the proxy
     * method called differ.
     */
    public static void getCityMapRestaurants(Integer page, Integer pageSize, Integer category,
                                             Double longitude, Double latitude, GeoPoint topLeftPoint, GeoPoint bottomRightPoint, String tag, final ResponseCallBack<GetCityMapRestaurantsResponse> callBack) {
        Call<GetCityMapRestaurantsResponse> call = getCityServiceApi().getCityMapRestaurants(new GetCityMapRestaurantsRequest(page, pageSize, category,
                longitude, latitude, topLeftPoint, bottomRightPoint));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityMapRestaurantsResponse>() {
            @Override
            public void onSuccess(GetCityMapRestaurantsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Double-checked lazy creation. The unlocked null test skips the lock once the proxy exists.
     * The second test, inside the class lock, stops two threads that both saw null from each
     * creating a proxy.
     */
    private static CityServiceAPI getCityServiceApi() {
        if (cityServiceApi == null) {
            synchronized (CityMapService.class) {
                if (cityServiceApi == null) {
                    // Created from ApiClient's Retrofit instance, so the proxy uses that
                    // instance's configuration.
                    cityServiceApi = ApiClient.getInstance().getRetrofit().create(CityServiceAPI.class);
                }
            }
        }
        return cityServiceApi;
    }

}

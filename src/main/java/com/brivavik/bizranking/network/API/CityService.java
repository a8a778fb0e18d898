/*
 * Exposes the city endpoints (businesses, city rankings, ranking categories and location searches)
 * as static methods sharing one lazily created CityAPI proxy. Each method builds a request object
 * from its arguments, gets a Call from the proxy and passes it to ApiClient.enqueueWithTag with a
 * RetrofitCallBack that forwards success and error to the caller's ResponseCallBack. The tag is
 * passed on unchanged. searchAround is the one method that reshapes its input before sending it.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AdCodeRequest;
import com.brivavik.bizranking.network.request.BusinessIdRequest;
import com.brivavik.bizranking.network.request.GetCityPageDataRequest;
import com.brivavik.bizranking.network.request.GetCityRankingByIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.SearchAroundRequest;
import com.brivavik.bizranking.network.request.SearchRandAreaRequest;
import com.brivavik.bizranking.network.response.BusinessListResponse;
import com.brivavik.bizranking.network.response.GetBusinessByIdResponse;
import com.brivavik.bizranking.network.response.GetCityRankingByIdResponse;
import com.brivavik.bizranking.network.response.ListBusinessResponse;
import com.brivavik.bizranking.network.response.ListCityRankingCategoriesResponse;
import com.brivavik.bizranking.network.response.SearchAroundResponse;
import com.brivavik.bizranking.network.response.SearchRandAreaResponse;

import retrofit2.Call;

public class CityService {
    /**
     * Single CityAPI proxy shared by every method, null until getCityApi first runs.
     */
    private static CityAPI cityApi = null;

    /**
     * Looks up one business by its string id; getCityApi is declared below but is called here on
     * first use like everywhere else.
     */
    public static void getBusinessById(String businessId, String tag, final ResponseCallBack<GetBusinessByIdResponse> callBack) {
        Call<GetBusinessByIdResponse> call = getCityApi().getBusinessById(new BusinessIdRequest(businessId));
        ApiClient.getInstance()
                .enqueueWithTag(call, new RetrofitCallBack<GetBusinessByIdResponse>() {
                    @Override
                    public void onSuccess(GetBusinessByIdResponse response) {
                        callBack.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callBack.onError(e);
                    }
                }, tag);
    }

    /**
     * Creates the proxy from ApiClient's Retrofit on first use and returns it on every later call.
     * A second null test inside the class lock stops a thread that waited on the lock from
     * building another proxy.
     */
    private static CityAPI getCityApi() {
        if (cityApi == null) {
            synchronized (CityService.class) {
                if (cityApi == null) {
                    cityApi = ApiClient.getInstance().getRetrofit().create(CityAPI.class);
                }
            }
        }
        return cityApi;
    }

    /**
     * Fetches one city ranking by its id, wrapped in GetCityRankingByIdRequest.
     */
    public static void getCityRankingById(String cityRankingId, String tag, final ResponseCallBack<GetCityRankingByIdResponse> callBack) {
        final Call<GetCityRankingByIdResponse> call = getCityApi().getCityRankingById(new GetCityRankingByIdRequest(cityRankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityRankingByIdResponse>() {
            @Override
            public void onSuccess(GetCityRankingByIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Cursor-style paging: lastId marks where the previous page ended and isIsnext is forwarded
     * with it, all three packed into GetCityPageDataRequest and sent to listCityAroundContent.
     */
    public static void listBusinessPage(String categoryId, String lastId, boolean isIsnext, String tag, final ResponseCallBack<BusinessListResponse> callBack) {
        Call<BusinessListResponse> call = getCityApi().listCityAroundContent(new GetCityPageDataRequest(categoryId, lastId, isIsnext));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BusinessListResponse>() {
            @Override
            public void onSuccess(BusinessListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Lists ranking categories for the area identified by adCode, sent as an AdCodeRequest to
     * listCityContentCategories.
     */
    public static void listCityRankingCategories(String adCode, String tag, final ResponseCallBack<ListCityRankingCategoriesResponse> callBack) {
        Call<ListCityRankingCategoriesResponse> call = getCityApi().listCityContentCategories(new AdCodeRequest(adCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCityRankingCategoriesResponse>() {

            @Override
            public void onSuccess(ListCityRankingCategoriesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches the businesses of one ranking through listRankingBusinessWithSubbranch, keyed by the
     * ranking's string id.
     */
    public static void listBusinesses(String rankingId, String tag, final ResponseCallBack<ListBusinessResponse> callBack) {
        Call<ListBusinessResponse> call = getCityApi().listRankingBusinessWithSubbranch(new RankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListBusinessResponse>() {
            @Override
            public void onSuccess(ListBusinessResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Parameters arrive longitude first, but the request string puts latitude first; distance is
     * forwarded as given.
     */
    public static void searchAround(double lng, double lat, int distance, String tag, final ResponseCallBack<SearchAroundResponse> callback) {
        // Plain double concatenation, e.g. lng 116.4 and lat 39.9 give "39.9,116.4".
        // Double.toString formatting applies, so a value such as 0.0001 is written as 1.0E-4.
        String location = lat + "," + lng;
        Call<SearchAroundResponse> call = getCityApi().searchAround(new SearchAroundRequest(location, distance));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchAroundResponse>() {
            @Override
            public void onSuccess(SearchAroundResponse searchAroundResponse) {
                callback.onSuccess(searchAroundResponse);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Sends cityCode and limit in one SearchRandAreaRequest; limit is passed through without any
     * range check here.
     */
    public static void searchRandArea(String cityCode, int limit, String tag, final ResponseCallBack<SearchRandAreaResponse> callback) {
        Call<SearchRandAreaResponse> call = getCityApi().searchRandArea(new SearchRandAreaRequest(cityCode, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchRandAreaResponse>() {
            @Override
            public void onSuccess(SearchRandAreaResponse searchRandAreaResponse) {
                callback.onSuccess(searchRandAreaResponse);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }
}

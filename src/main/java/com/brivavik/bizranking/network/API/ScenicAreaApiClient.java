/*
 * Exposes the ScenicAreaAPI endpoints as static methods that build a request object from plain
 * arguments and enqueue the resulting Call on the shared ApiClient with a caller tag. The
 * ScenicAreaAPI proxy is created lazily once and cached in a volatile static field behind
 * getScenicAreaApi. Two methods, getRouteDetail and getScenicAreaView, hand the caller's
 * RetrofitCallBack straight to ApiClient. All the others wrap a ResponseCallBack in an anonymous
 * RetrofitCallBack that forwards success and error unchanged. No method returns data or depends on
 * another having been called.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetProvinceScenicAreaPageRequest;
import com.brivavik.bizranking.network.request.GetRouteSingleDayMapRequest;
import com.brivavik.bizranking.network.request.IntRouteIdRequest;
import com.brivavik.bizranking.network.request.ListAllScenicAreaRankingItemRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.ScenicAreaIdRequest;
import com.brivavik.bizranking.network.request.SearchCityInputPageRequest;
import com.brivavik.bizranking.network.request.SearchProvinceCityInputRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetProvinceScenicAreaPageResponse;
import com.brivavik.bizranking.network.response.GetRouteDetailResponse;
import com.brivavik.bizranking.network.response.GetRouteSingleDayMapResponse;
import com.brivavik.bizranking.network.response.GetScenicAreaProvincesResponse;
import com.brivavik.bizranking.network.response.GetSearchScenicAreaSuggestResponse;
import com.brivavik.bizranking.network.response.ListAllScenicAreaRankingItemResponse;
import com.brivavik.bizranking.network.response.ListScenicAreaNationalRankingItemResponse;
import com.brivavik.bizranking.network.response.PageUnReleasedScenicAreaResponse;
import com.brivavik.bizranking.network.response.ScenicAreaGeneralSearchResponse;
import com.brivavik.bizranking.network.response.ScenicAreaViewResponse;
import com.brivavik.bizranking.network.response.SearchScenicAreaRankingResponse;
import com.brivavik.bizranking.network.response.SearchScenicAreaResponse;

import retrofit2.Call;

public class ScenicAreaApiClient {

    /**
     * Shared proxy, null until first use; volatile so that a thread skipping the lock still sees
     * the instance written inside it.
     */
    private static volatile ScenicAreaAPI scenicAreaAPI;

    /**
     * The outer check avoids locking once the proxy exists; the inner check, under the class lock,
     * keeps two racing first callers from each creating a proxy and one overwriting the other.
     */
    private static ScenicAreaAPI getScenicAreaApi() {
        if (scenicAreaAPI != null) {
            return scenicAreaAPI;
        }
        synchronized (ScenicAreaApiClient.class) {
            if (scenicAreaAPI != null) {
                return scenicAreaAPI;
            }
            // Retrofit builds the proxy for ScenicAreaAPI from ApiClient's shared Retrofit
            // instance; the assignment completes before the lock is released.
            return scenicAreaAPI = ApiClient
                    .getInstance().getRetrofit().create(ScenicAreaAPI.class);
        }
    }

    /**
     * Passes the caller's RetrofitCallBack to enqueueWithTag without an adapter, so the caller
     * receives exactly the callbacks ApiClient produces; the int route id is wrapped in
     * IntRouteIdRequest.
     */
    public static void getRouteDetail(int id, String tag,
                         final RetrofitCallBack<GetRouteDetailResponse> callback) {
        Call<GetRouteDetailResponse> serviceCall = getScenicAreaApi()
                .getRouteDetail(new IntRouteIdRequest(id));
        ApiClient.getInstance().enqueueWithTag(serviceCall, callback, tag);
    }

    /**
     * orderWay is a boxed Integer, so null can be passed; it goes into the
     * ListAllScenicAreaRankingItemRequest constructor with no default applied here.
     */
    public static void listAllScenicAreaRankingItem(Integer orderWay, final String tag,
                         final ResponseCallBack<ListAllScenicAreaRankingItemResponse> callback) {
        Call<ListAllScenicAreaRankingItemResponse> serviceCall = getScenicAreaApi()
                .listAllScenicAreaRankingItem(new ListAllScenicAreaRankingItemRequest(orderWay));

        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<ListAllScenicAreaRankingItemResponse>() {
                    @Override
                    public void onSuccess(ListAllScenicAreaRankingItemResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * Takes no filter: the request is a fresh VoidRequest, so each call asks for the same ranking
     * and only the tag and callback differ.
     */
    public static void listScenicAreaNationalRankingItem(final String tag,
                         final ResponseCallBack<ListScenicAreaNationalRankingItemResponse>
                                 callback) {
        Call<ListScenicAreaNationalRankingItemResponse> serviceCall = getScenicAreaApi()
                .listScenicAreaNationalRankingItem(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<ListScenicAreaNationalRankingItemResponse>() {
                    @Override
                    public void onSuccess(ListScenicAreaNationalRankingItemResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * pageNo and pageSize go into PageSizeRequest in that order; both are primitive ints, so the
     * caller must always supply them.
     */
    public static void pageUnReleasedScenicArea(int pageNo, int pageSize, String tag,
                         final ResponseCallBack<PageUnReleasedScenicAreaResponse> callback) {
        Call<PageUnReleasedScenicAreaResponse> serviceCall = getScenicAreaApi()
                .pageUnReleasedScenicArea(new PageSizeRequest(pageNo, pageSize));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<PageUnReleasedScenicAreaResponse>() {
                    @Override
                    public void onSuccess(PageUnReleasedScenicAreaResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * Builds the same SearchCityInputPageRequest as searchScenicArea from the same five values, in
     * the order words, page number, page size, search type, order type. Only the endpoint and the
     * response type differ, so keep both methods in step when the request changes.
     */
    public static void searchScenicAreaRanking(final String searchWords, Integer pageNo, Integer pageSize,
                         Integer searchtype, Integer ordertype, String tag,
                         final ResponseCallBack<SearchScenicAreaRankingResponse> callback) {
        Call<SearchScenicAreaRankingResponse> serviceCall = getScenicAreaApi()
                .searchScenicAreaRanking(new SearchCityInputPageRequest(searchWords, pageNo, pageSize, searchtype, ordertype));

        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<SearchScenicAreaRankingResponse>() {
                    @Override
                    public void onSuccess(SearchScenicAreaRankingResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * Same request as searchScenicAreaRanking, sent to searchScenicArea and returned as
     * SearchScenicAreaResponse; the boxed Integer parameters may be null and reach the request
     * constructor as null.
     */
    public static void searchScenicArea(String searchWords, Integer pageNo, Integer pageSize,
                         Integer searchtype, Integer ordertype, String tag,
                         final ResponseCallBack<SearchScenicAreaResponse> callback) {
        Call<SearchScenicAreaResponse> serviceCall = getScenicAreaApi()
                .searchScenicArea(new SearchCityInputPageRequest(searchWords, pageNo, pageSize, searchtype, ordertype));

        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<SearchScenicAreaResponse>() {
                    @Override
                    public void onSuccess(SearchScenicAreaResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * Like getRouteDetail, forwards the RetrofitCallBack unwrapped; the area id goes into
     * ScenicAreaIdRequest, and the ScenicAreaAPI method called is getScenicAreaInfo.
     */
    public static void getScenicAreaView(Integer areaId, String tag,
                         final RetrofitCallBack<ScenicAreaViewResponse> callback) {
        Call<ScenicAreaViewResponse> serviceCall = getScenicAreaApi()
                .getScenicAreaInfo(new ScenicAreaIdRequest(areaId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, callback, tag);
    }

    /**
     * Province list with no inputs beyond the tag and callback; the request is a fresh
     * VoidRequest.
     */
    public static void getScenicAreaProvinces(String tag,
                         final ResponseCallBack<GetScenicAreaProvincesResponse> callback) {
        Call<GetScenicAreaProvincesResponse> serviceCall = getScenicAreaApi()
                .getScenicAreaProvinces(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetScenicAreaProvincesResponse>() {
                    @Override
                    public void onSuccess(GetScenicAreaProvincesResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    public static void getSearchScenicAreaSuggest(Integer searchtype, String searchWords,
                         String tag,
                         final ResponseCallBack<GetSearchScenicAreaSuggestResponse> callback) {
        // SearchProvinceCityInputRequest is built as (searchtype, null, searchWords): the middle
        // slot, which scenicAreaGeneralSearch fills with orderType, is always null for
        // suggestions.
        Call<GetSearchScenicAreaSuggestResponse> serviceCall = getScenicAreaApi()
                .getScenicAreaSearchSuggest(new SearchProvinceCityInputRequest(searchtype, null, searchWords));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetSearchScenicAreaSuggestResponse>() {
                    @Override
                    public void onSuccess(GetSearchScenicAreaSuggestResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * The province id and coordinates go into GetProvinceScenicAreaPageRequest as (provinceId,
     * lat, lon); getRouteSingleDayMap takes its coordinates in the opposite order, so check
     * argument order when passing one location to both.
     */
    public static void getProvinceScenicAreaPage(Integer provinceId, Double lat, Double lon, final String tag,
                         final ResponseCallBack<GetProvinceScenicAreaPageResponse> callback) {
        Call<GetProvinceScenicAreaPageResponse> serviceCall = getScenicAreaApi()
                .getProvinceScenicAreaPage(new GetProvinceScenicAreaPageRequest(provinceId, lat, lon));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetProvinceScenicAreaPageResponse>() {
                    @Override
                    public void onSuccess(GetProvinceScenicAreaPageResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    public static void getRouteSingleDayMap(int id, Double longitude, Double latitude,
                         final String tag,
                         final ResponseCallBack<GetRouteSingleDayMapResponse> callback) {
        // Coordinates are received and passed as longitude then latitude; for example, a point at
        // latitude 30.5 and longitude 114.3 becomes (id, 114.3, 30.5). Swapping them would still
        // compile, since both are Double.
        Call<GetRouteSingleDayMapResponse> serviceCall = getScenicAreaApi()
                .getRouteSingleDayMap(new GetRouteSingleDayMapRequest(id, longitude, latitude));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetRouteSingleDayMapResponse>() {
                    @Override
                    public void onSuccess(GetRouteSingleDayMapResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    public static void scenicAreaGeneralSearch(String searchWords, Integer searchType, Integer orderType,
                         String tag, final ResponseCallBack<ScenicAreaGeneralSearchResponse>
                                  callback) {
        Call<ScenicAreaGeneralSearchResponse> serviceCall = getScenicAreaApi()
                .scenicAreaGeneralSearch(new SearchProvinceCityInputRequest(searchType, orderType, searchWords));

        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<ScenicAreaGeneralSearchResponse>() {
                    @Override
                    public void onSuccess(ScenicAreaGeneralSearchResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }
}

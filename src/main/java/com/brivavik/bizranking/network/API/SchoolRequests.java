/*
 * Static wrappers for the school endpoints. Each one builds one request object, creates the call
 * on a SchoolAPI proxy built on first use, and hands it to ApiClient with the caller's tag. The
 * RetrofitCallBack goes straight through with no adapter.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.request.ProvinceIdCityIdInputRequest;
import com.brivavik.bizranking.network.request.SchoolGeneralSearchRequest;
import com.brivavik.bizranking.network.request.SearchSchoolRankingRequest;
import com.brivavik.bizranking.network.request.SearchSchoolRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.ProvinceDirectoryViewListResponse;
import com.brivavik.bizranking.network.response.SchoolGeneralSearchResponse;
import com.brivavik.bizranking.network.response.SchoolRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.SchoolSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.SchoolSearchSuggestListResponse;

import retrofit2.Call;

public class SchoolRequests {
    /**
     * Proxy reused by all methods once getSchoolApi has created it.
     */
    private static SchoolAPI schoolApi;

    /**
     * General school search. The boxed filters provinceId, cityId, levelId, house and departmentId
     * are forwarded as is, so null values reach the request object unchanged.
     */
    public static void searchSchoolsGeneral(
            Integer provinceId, Integer cityId, Integer levelId, String name, String input,Boolean house,Integer departmentId,String tag, RetrofitCallBack<SchoolGeneralSearchResponse> back) {
        Call<SchoolGeneralSearchResponse> call = getSchoolApi().schoolGeneralSearch(new SchoolGeneralSearchRequest(provinceId, cityId, levelId, name, input,house,departmentId));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Creates the proxy from ApiClient's Retrofit instance on first use. The second null test,
     * inside the synchronized block, stops two callers that both saw null from creating it twice.
     */
    private static SchoolAPI getSchoolApi() {
        if (null == schoolApi) {
            synchronized (CarService.class) {
                if (null == schoolApi) {
                    schoolApi = ApiClient.getInstance().getRetrofit().create(SchoolAPI.class);
                }
            }
        }
        return schoolApi;
    }

    /**
     * Suggestions for the typed input, scoped by an optional province and city through
     * ProvinceIdCityIdInputRequest.
     */
    public static void getSchoolSearchSuggestions(Integer provinceId, Integer cityId, String input, String tag, RetrofitCallBack<SchoolSearchSuggestListResponse> back) {
        Call<SchoolSearchSuggestListResponse> call = getSchoolApi().getSchoolSearchSuggest(new ProvinceIdCityIdInputRequest(provinceId, cityId, input));
        ApiClient.getInstance().enqueueWithTag(call, back, tag);
    }

    /**
     * Fetches the province directory, sending a VoidRequest because the call takes no arguments.
     */
    public static void listProvinceDirectory(String tag,RetrofitCallBack<ProvinceDirectoryViewListResponse> back){
        Call<ProvinceDirectoryViewListResponse> call = getSchoolApi().listSearchDirectory(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }


    /**
     * Paged school search. The eight arguments go into SearchSchoolRequest in the order they are
     * declared.
     */
    public static void searchSchools(Integer provinceId, Integer cityId, Integer levelId, String name,Boolean uses211,Integer categoryId, int page, int size,String tag,RetrofitCallBack<SchoolSearchDisplayViewDataPageResponse> back){
        Call<SchoolSearchDisplayViewDataPageResponse> call = getSchoolApi().searchSchool(new SearchSchoolRequest(provinceId,cityId,levelId,name,uses211,categoryId,page,size));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }

    /**
     * Paged ranking search. Only page and size are primitives; the boxed ids may be null and are
     * forwarded unchanged.
     */
    public static void searchSchoolRankings(Integer provinceId, Integer cityId  ,String name, String input, int page, int size,String tag,
            RetrofitCallBack<SchoolRankingSearchDisplayViewDataPageResponse> back){
        Call<SchoolRankingSearchDisplayViewDataPageResponse> call = getSchoolApi().searchSchoolRanking(new SearchSchoolRankingRequest(provinceId,cityId,name,input,page,size));
        ApiClient.getInstance().enqueueWithTag(call,back,tag);
    }
}

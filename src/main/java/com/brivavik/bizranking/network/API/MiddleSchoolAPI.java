/*
 * Loads the middle-school section in steps: directories for a city code, a school's basic info by
 * id, a ranking by id, then the items of one sub-ranking. That last step needs both the ranking id
 * and the sub-ranking id in a single request. Each method is a POST under app/middleSchool whose
 * body is the serialized request.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CityCodeRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntRankingSubRankingIdRequest;
import com.brivavik.bizranking.network.request.IntegerIdRequest;
import com.brivavik.bizranking.network.response.ListMiddleSchoolDirectoriesResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolSubRankingGlobalViewListResponse;
import com.brivavik.bizranking.network.response.MiddleSchoolViewResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Only the directory path ends in .do, and Retrofit sends each path exactly as written, so the
 * suffix must match the server route.
 */
public interface MiddleSchoolAPI{

    /**
     * 根据城市代码查询中学目录
     * @param request 城市代码
     */
    @POST("app/middleSchool/listMiddleSchoolDirectories.do")
    Call<ListMiddleSchoolDirectoriesResponse> listMiddleSchoolDirectories(@Body CityCodeRequest request);


    /**
     * 根据学校Id获取学校基本信息
     *
     * @param request 学校Id
     */
    @POST("app/middleSchool/getMiddleSchoolInfo")
    Call<MiddleSchoolViewResponse> getMiddleSchoolInfo(@Body IntegerIdRequest request);

    /**
     * 查询中学榜单
     * @param request 榜单Id
     */
    @POST("app/middleSchool/getMiddleSchoolRanking")
    Call<MiddleSchoolRankingViewResponse> getMiddleSchoolRanking(@Body IntRankingIdRequest request);

    /**
     * 查询中学子榜单
     * @param request 榜单Id和子榜单Id
     */
    @POST("app/middleSchool/listMiddleSchoolSubRankingItem")
    Call<MiddleSchoolSubRankingGlobalViewListResponse> listMiddleSchoolSubRankingItem(@Body IntRankingSubRankingIdRequest request);
}

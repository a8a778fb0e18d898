package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CityCodeRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntSchoolIdRequest;
import com.brivavik.bizranking.network.response.HighSchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.HighSchoolViewResponse;
import com.brivavik.bizranking.network.response.ListHighSchoolDirectoriesResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 高校专区相关接口
 */

public interface HighSchoolAPI {

    /**
     * 根据榜单ID获取榜单详情
     */
    @POST("app/highSchool/getRankingById")
    Call<HighSchoolRankingViewResponse> getRankingById(@Body IntRankingIdRequest request);

    /**
     * 高考目录列表
     *
     * @param cityCode 城市code
     */
    @POST("app/highSchool/listHighSchoolDirectories.do")
    Call<ListHighSchoolDirectoriesResponse> listHighSchoolDirectories(@Body CityCodeRequest cityCode);

    /**
     * 获取学校详情
     */
    @POST("app/highSchool/getHighSchoolInfo")
    Call<HighSchoolViewResponse> getHighSchoolInfo(@Body IntSchoolIdRequest schoolId);
}

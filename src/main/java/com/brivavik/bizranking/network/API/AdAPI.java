/*
 * Declares two Retrofit POST endpoints for ads; each posts its request object as the body.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddReadRecordRequest;
import com.brivavik.bizranking.network.request.ListLaunchADByCityRequest;
import com.brivavik.bizranking.network.response.ListLaunchADResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * addReadRecord returns VoidResponse, so callers get a result envelope type with no payload type.
 */
public interface AdAPI {

    //添加用户阅读商家广告的行为记录
    @POST("app/ad/addReadRecord.do")
    Call<VoidResponse> addReadRecord(@Body AddReadRecordRequest request);
    //查询开屏广告
    @POST("app/ad/listLaunchADByCity.do")
    Call<ListLaunchADResponse> listLaunchADByCity(@Body ListLaunchADByCityRequest request);

}

/*
 * Declares one package-private Retrofit POST that records an invite registration and returns a
 * BooleanResultResponse.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddInvitedRecordRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

interface EventAPI {

    /***
     * 添加邀请注册记录
     */
    @POST("app/event/addInvitedRecord.do")
    Call<BooleanResultResponse> addInvitedRecord(@Body AddInvitedRecordRequest request);


}

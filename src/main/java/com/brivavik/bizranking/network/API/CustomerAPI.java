/*
 * Retrofit service with two customer endpoints; both post a ConversationIdRequest body and return
 * unexecuted Calls.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.ConversationIdRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.IntSizeResultResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomerAPI {
    @POST("app/customer/cancelWaiting.do")
    Call<BooleanResultResponse> cancelWaiting(@Body ConversationIdRequest request);

    /**
     * Returns an IntSizeResultResponse rather than the boolean result of cancelWaiting.
     */
    @POST("app/customer/getQueueSize.do")
    Call<IntSizeResultResponse> getQueueSize(@Body ConversationIdRequest request);
}

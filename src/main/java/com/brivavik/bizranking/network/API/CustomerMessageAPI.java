/*
 * Declares two Retrofit POST endpoints under app/customerMessage/. One fetches conversation info
 * using a VoidRequest, and the other sends an automatic-reply system message and returns a single
 * message as SingleIMMessageResponse.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.SendAutoReplySystemMessageRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetMessageConversationInfoResponse;
import com.brivavik.bizranking.network.response.SingleIMMessageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CustomerMessageAPI {

    @POST("app/customerMessage/getMessageConversationInfo.do")
    Call<GetMessageConversationInfoResponse> getMessageConversationInfo(
            @Body
                    VoidRequest request
    );

    @POST("app/customerMessage/sendAutoReplySystemMessage.do")
    Call<SingleIMMessageResponse> sendAutoReplySystemMessage(
            @Body
                    SendAutoReplySystemMessageRequest request
    );
}

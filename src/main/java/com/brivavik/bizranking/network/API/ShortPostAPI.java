/*
 * Declares the short-post endpoints as Retrofit POST calls: one fetches a single post by id, the
 * other fetches more post details in one batch. Each returns an unstarted Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.ListMoreShortPostDetailRequest;
import com.brivavik.bizranking.network.request.ShortPostIdRequest;
import com.brivavik.bizranking.network.response.ListMoreShortPostDetailResponse;
import com.brivavik.bizranking.network.response.ShortPostResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShortPostAPI {
    /**
     * Fetches a single short post by ShortPostIdRequest, posting to
     * app/shortPost/getShortPostById.do.
     */
    @POST("app/shortPost/getShortPostById.do")
    Call<ShortPostResponse> getShortPostById(
            @Body ShortPostIdRequest body
    );
    //批量获取短帖详情
    @POST("app/shortPost/listMoreShortPostDetail.do")
    Call<ListMoreShortPostDetailResponse> listMoreShortPostDetail(
            @Body ListMoreShortPostDetailRequest body
    );
}

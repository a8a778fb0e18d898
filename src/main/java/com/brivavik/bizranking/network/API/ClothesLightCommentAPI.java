/*
 * Declares two Retrofit POST endpoints under app/clothesLightComment/. One fetches a single light
 * comment by id, and the other pages further comments. Each takes its own request type and returns
 * a matching response type.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetClothesLightCommentByIdRequest;
import com.brivavik.bizranking.network.request.ListMoreClothesLightCommentRequest;
import com.brivavik.bizranking.network.response.GetClothesLightCommentByIdResponse;
import com.brivavik.bizranking.network.response.ListMoreClothesLightCommentResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClothesLightCommentAPI {

    @POST("app/clothesLightComment/getClothesLightCommentById.do")
    Call<GetClothesLightCommentByIdResponse> getClothesLightCommentById(
            @Body
                    GetClothesLightCommentByIdRequest request
    );

    /**
     * Each page needs a fresh Call from this method, because a Call that has already run cannot be
     * executed again for the next page.
     */
    @POST("app/clothesLightComment/listMoreClothesLightComment.do")
    Call<ListMoreClothesLightCommentResponse> listMoreClothesLightComment(
            @Body
                    ListMoreClothesLightCommentRequest request
    );

}

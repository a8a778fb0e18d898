/*
 * Declares one Retrofit POST endpoint, app/clothesSearch/searchBatchWithParams.do, which sends a
 * batch search request as the body and reads the answer as SearchWithParamsResponse.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.SearchBatchWithParamsRequest;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClothesSearchAPI {

    @POST("app/clothesSearch/searchBatchWithParams.do")
    Call<SearchWithParamsResponse> searchBatchWithParams(
            @Body
                    SearchBatchWithParamsRequest request
    );
}

/*
 * Declares a single POST that sends a GetActiveCollectionsRequest body and returns the active
 * popup ad collections.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetActiveCollectionsRequest;
import com.brivavik.bizranking.network.response.GetActiveCollectionsResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PopUpAdCollectionAPI {

    @POST("app/popUpAdCollection/getActiveCollection.do")
    Call<GetActiveCollectionsResponse> getActiveCollection(@Body GetActiveCollectionsRequest getActiveCollectionsRequest);
}

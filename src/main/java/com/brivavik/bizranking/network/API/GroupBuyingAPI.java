/*
 * Retrofit service for the group-buying endpoints; each posts an id request body and returns an
 * unexecuted Call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GroupBuyingIdRequest;
import com.brivavik.bizranking.network.request.GroupBuyingItemIdRequest;
import com.brivavik.bizranking.network.response.GroupBuyingItemPageViewResponse;
import com.brivavik.bizranking.network.response.GroupBuyingPageViewResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface GroupBuyingAPI {

    /**
     * Both paths here are posted exactly as written, without a .do suffix.
     */
    @POST("app/groupBuying/getGroupBuyingItemPage")
    Call<GroupBuyingItemPageViewResponse> getGroupBuyingItemPage(@Body GroupBuyingItemIdRequest request);

    /**
     * Takes a GroupBuyingIdRequest, while getGroupBuyingItemPage takes an item id request.
     */
    @POST("app/groupBuying/getGroupBuyingPage")
    Call<GroupBuyingPageViewResponse> getGroupBuyingPage(@Body GroupBuyingIdRequest request);
}

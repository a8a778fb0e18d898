/*
 * Retrofit service for the oversea endpoints. Each method posts its request as the body to a .do
 * path relative to the base URL and returns an unexecuted Call. The list endpoints take paging
 * requests, either CommonPagingRequest or GroupIdPagingRequest.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.CommonPagingRequest;
import com.brivavik.bizranking.network.request.GroupIdPagingRequest;
import com.brivavik.bizranking.network.request.GroupIdRequest;
import com.brivavik.bizranking.network.request.OverseaGroupPageViewResponse;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetOverseaPageDataResponse;
import com.brivavik.bizranking.network.response.ListCarrotMallChannelsResponse;
import com.brivavik.bizranking.network.response.ListOverseaGroupRecommendedPurchasingResponse;
import com.brivavik.bizranking.network.response.ListOverseaGroupResponse;
import com.brivavik.bizranking.network.response.ListOverseaNewsFeedResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OverseaAPI {
    /**
     * GroupIdPagingRequest adds paging to a group id, unlike the plain GroupIdRequest used by
     * getOverseaGroupPageData.
     */
    @POST("app/oversea/listOverseaGroupRecommendedPurchasing.do")
    Call<ListOverseaGroupRecommendedPurchasingResponse> listOverseaGroupRecommendedPurchasing(@Body GroupIdPagingRequest request);

    @POST("app/oversea/listOverseaGroup.do")
    Call<ListOverseaGroupResponse> listOverseaGroup(@Body VoidRequest request);

    @POST("app/oversea/getOverseaPageData.do")
    Call<GetOverseaPageDataResponse> getOverseaPageData(@Body VoidRequest request);

    /**
     * Shares CommonPagingRequest with listRecommendedHlbChannel.
     */
    @POST("app/oversea/listOverseaNewsFeed.do")
    Call<ListOverseaNewsFeedResponse> listOverseaNewsFeed(@Body CommonPagingRequest request);

    @POST("app/oversea/listRecommendedHlbChannel.do")
    Call<ListCarrotMallChannelsResponse> listRecommendedHlbChannel(@Body CommonPagingRequest request);

    /**
     * The response type OverseaGroupPageViewResponse is imported from the request package, not the
     * response package.
     */
    @POST("app/oversea/getOverseaGroupPageData.do")
    Call<OverseaGroupPageViewResponse> getOverseaGroupPageData(@Body GroupIdRequest request);
}

/*
 * Declares the Retrofit POST endpoints under app/stockTaking/ for item lists, live rooms, subsidy
 * categories and page header info. Each method only builds a Call, which the caller must execute
 * or enqueue. Paths differ in whether they end in .do, and Retrofit sends each path exactly as
 * written, so each must be copied exactly.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetStockTakingPageItemListRequest;
import com.brivavik.bizranking.network.request.GetStockTakingPageMainInfoRequest;
import com.brivavik.bizranking.network.request.GetStockTakingShopPageItemListRequest;
import com.brivavik.bizranking.network.request.GetStockTakingSubsidyPageItemListRequest;
import com.brivavik.bizranking.network.request.PageLiveRoomByCidRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetStockTakingPageItemListResponse;
import com.brivavik.bizranking.network.response.GetStockTakingPageMainInfoResponse;
import com.brivavik.bizranking.network.response.GetStockTakingShopPageItemListResponse;
import com.brivavik.bizranking.network.response.GetStockTakingSubsidyPageItemListResponse;
import com.brivavik.bizranking.network.response.ListLiveRoomSubsidyCategoryResponse;
import com.brivavik.bizranking.network.response.PageLiveRoomByCidResponse;
import com.brivavik.bizranking.network.response.PageStockTakingForHomePageResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface StockTakingAPI {

    @POST("app/stockTaking/getStockTakingGoodsPageItemList.do")
    Call<GetStockTakingPageItemListResponse> getStockTakingGoodsPageItemList(@Body GetStockTakingPageItemListRequest request);

    @POST("app/stockTaking/pageLiveRoomByCid.do")
    Call<PageLiveRoomByCidResponse> pageLiveRoomByCid(@Body PageLiveRoomByCidRequest request);

    /**
     * Takes only a PageSizeRequest, while the other list endpoints use request types of their own.
     */
    @POST("app/stockTaking/pageStockTakingForHomePage.do")
    Call<PageStockTakingForHomePageResponse> pageStockTakingForHomePage(@Body PageSizeRequest request);

    /**
     * One of three paths here without the .do suffix; the other two are the subsidy list and the
     * main-info endpoints.
     */
    @POST("app/stockTaking/getStockTakingShopPageItemList")
    Call<GetStockTakingShopPageItemListResponse> getStockTakingShopPageItemList(@Body GetStockTakingShopPageItemListRequest request);

    /**
     * Parameterless; sends a VoidRequest body.
     */
    @POST("app/stockTaking/listLiveRoomSubsidyCategory.do")
    Call<ListLiveRoomSubsidyCategoryResponse> listLiveRoomSubsidyCategory(@Body VoidRequest request);

    /**
     * The method name and the path differ: searching for the path finds
     * getStockTakingBybtGoodsPageItemList, not getStockTakingSubsidyPageItemList.
     */
    @POST("app/stockTaking/getStockTakingBybtGoodsPageItemList")
    Call<GetStockTakingSubsidyPageItemListResponse> getStockTakingSubsidyPageItemList(@Body GetStockTakingSubsidyPageItemListRequest request);

    @POST("app/stockTaking/getStockTakingPageMainInfo")
    Call<GetStockTakingPageMainInfoResponse> getStockTakingPageMainInfo(@Body GetStockTakingPageMainInfoRequest request);

}

/*
 * Declares the Retrofit endpoints under app/kol for paged ranking lists, platform ranking pages,
 * ranking and item details, ranking videos, the list of valid platforms, and reporting video
 * plays. Each method is one POST. Its relative path is resolved against the base URL of the
 * Retrofit instance that creates this interface, and that instance's converter serializes the
 * request object into the body. Nothing is sent until the caller runs execute or enqueue on the
 * returned Call, and each Call can only be run once.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.GetKolPlatformRankingPageRequest;
import com.brivavik.bizranking.network.request.GetRankingVideoRequest;
import com.brivavik.bizranking.network.request.IntItemIdRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.PageSizeRequest;
import com.brivavik.bizranking.network.request.UploadRankingVideoPlayRecordRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetKolPlatformRankingPageResponse;
import com.brivavik.bizranking.network.response.KolRankingDetailViewResponse;
import com.brivavik.bizranking.network.response.KolRankingItemDetailViewResponse;
import com.brivavik.bizranking.network.response.KolRankingVideoViewResponse;
import com.brivavik.bizranking.network.response.ListValidKolPlatformResponse;
import com.brivavik.bizranking.network.response.PageAllKolRankingsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit.create supplies the implementation, and the interface holds no state of its own, so the
 * client imposes no order on these calls.
 */
public interface KolAPI{

    /**
     * 分页查询所有的榜单
     */
    @POST("app/kol/pageAllRankings.do")
    Call<PageAllKolRankingsResponse> pageAllRankings(@Body PageSizeRequest request);

    /**
     * Retrofit sends each path exactly as written, so adding or dropping the .do suffix here
     * changes the URL requested.
     */
    @POST("app/kol/getPlatformRankingPage.do")
    Call<GetKolPlatformRankingPageResponse> getPlatformRankingPage(@Body GetKolPlatformRankingPageRequest request);

    @POST("app/kol/getRankingById")
    Call<KolRankingDetailViewResponse> getRankingById(@Body IntRankingIdRequest request);

    @POST("app/kol/getRankingVideo")
    Call<KolRankingVideoViewResponse> getRankingVideo(@Body GetRankingVideoRequest request);

    @POST("app/kol/getRankingItemDetail")
    Call<KolRankingItemDetailViewResponse> getRankingItemDetail(@Body IntItemIdRequest request);

    @POST("app/kol/listValidPlatform.do")
    Call<ListValidKolPlatformResponse> listValidPlatform(@Body VoidRequest request);

    @POST("app/kol/uploadVideoPlayRecord")
    Call<VoidResponse> uploadVideoPlayRecord(@Body UploadRankingVideoPlayRecordRequest request);
}

/*
 * Declares the Retrofit endpoints for assorted app calls: event and popup data, nearby merchants,
 * rankings, cashback and coupon lookups, shop rewards, error reports and linking a mobile number
 * to another account. Every method here is a POST, and the converter on the Retrofit instance
 * serializes its request object as the body. Each path has no leading slash, so Retrofit resolves
 * it against the base URL's own path. Calling a method only builds a Call; nothing is sent until
 * the caller runs execute() or enqueue(). A Call runs once, so a retry needs clone().
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AckFailRequest;
import com.brivavik.bizranking.network.request.AssociateMobileWithTPAByTokenRequest;
import com.brivavik.bizranking.network.request.ErrorReportRequest;
import com.brivavik.bizranking.network.request.GetCouponInfoByItemIdRequest;
import com.brivavik.bizranking.network.request.GetFirstNotSeenRequest;
import com.brivavik.bizranking.network.request.GetPersonalCashbackRequest;
import com.brivavik.bizranking.network.request.IntRewardIdRequest;
import com.brivavik.bizranking.network.request.LongGoodsIdRequest;
import com.brivavik.bizranking.network.request.LongitudeLatitudeRequest;
import com.brivavik.bizranking.network.request.StringIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.AssociateMobileWithThirdPartyAccountResponse;
import com.brivavik.bizranking.network.response.DailyTopSearchListResponse;
import com.brivavik.bizranking.network.response.GetCouponInfoByItemIdResponse;
import com.brivavik.bizranking.network.response.GetEventInitDataResponse;
import com.brivavik.bizranking.network.response.GetFirstNotSeenResponse;
import com.brivavik.bizranking.network.response.GetMobilePhoneModelParamResponse;
import com.brivavik.bizranking.network.response.GetNearbyMerchantsResponse;
import com.brivavik.bizranking.network.response.GetPersonalCashbackResponse;
import com.brivavik.bizranking.network.response.GetPlatformShiftInstructionResponse;
import com.brivavik.bizranking.network.response.ProductSetInfoResponse;
import com.brivavik.bizranking.network.response.ShopRewardDetailViewResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OtherAPI {

    @POST("app/event20201111/getEventInitData")
    Call<GetEventInitDataResponse> getEventInitData(@Body VoidRequest voidRequest);

    @POST("app/cityService/getNearbyMerchants")
    Call<GetNearbyMerchantsResponse> getNearbyMerchants(@Body LongitudeLatitudeRequest longitudeLatitudeRequest);

    @POST("app/itemRanking/getInfo")
    Call<ProductSetInfoResponse> getItemRankingInfo(@Body StringIdRequest stringIdRequest);

    @POST("app/mobilePhone/getMobilePhoneModelParam")
    Call<GetMobilePhoneModelParamResponse> getMobilePhoneModelParam(@Body LongGoodsIdRequest longGoodsIdRequest);

    /**
     * The ".do" suffix is part of the path string and is sent verbatim; paths in this interface
     * mix forms with and without it, and each must stay as written.
     */
    @POST("app/taobaoGood/getPersonalCashback.do")
    Call<GetPersonalCashbackResponse> getPersonalCashback(@Body GetPersonalCashbackRequest getPersonalCashbackRequest);

    @POST("app/dailyTopSearch/getDailyTopSearchList")
    Call<DailyTopSearchListResponse> getDailyTopSearchList(@Body VoidRequest voidRequest);

    /**
     * Shares VoidResponse with reportError below; both post to paths under app/report.
     */
    @POST("app/report/ackFail.do")
    Call<VoidResponse> ackFail(@Body AckFailRequest ackFailRequest);

    @POST("app/popup/getFirstNotSeen.do")
    Call<GetFirstNotSeenResponse> getFirstNotSeen(@Body GetFirstNotSeenRequest getFirstNotSeenRequest);

    /**
     * The server sees only the path, which reads getItemInfoByItemId.do; the method and request
     * names do not affect the URL.
     */
    @POST("app/tb/getItemInfoByItemId.do")
    Call<GetCouponInfoByItemIdResponse> getCouponInfoByItemId(@Body GetCouponInfoByItemIdRequest getCouponInfoByItemIdRequest);

    /**
     * Takes the same IntRewardIdRequest and returns the same ShopRewardDetailViewResponse as
     * getShopRewardDetail, so one request object fits both calls; only the path differs.
     */
    @POST("app/eventReward/receiveShopReward")
    Call<ShopRewardDetailViewResponse> receiveShopReward(@Body IntRewardIdRequest intRewardIdRequest);

    @POST("app/instruction/getPlatformShiftInstruction.do")
    Call<GetPlatformShiftInstructionResponse> getPlatformShiftInstruction(@Body VoidRequest voidRequest);

    @POST("app/eventReward/getShopRewardDetail")
    Call<ShopRewardDetailViewResponse> getShopRewardDetail(@Body IntRewardIdRequest intRewardIdRequest);

    /**
     * This path sits directly under app/ with no feature segment.
     */
    @POST("app/associateMobileWithTPAByToken.do")
    Call<AssociateMobileWithThirdPartyAccountResponse> associateMobileWithThirdParty(@Body AssociateMobileWithTPAByTokenRequest associateMobileWithTPAByTokenRequest);

    @POST("app/report/errorReport.do")
    Call<VoidResponse> reportError(@Body ErrorReportRequest errorReportRequest);
}

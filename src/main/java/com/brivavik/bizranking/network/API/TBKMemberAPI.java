/*
 * Declares the Retrofit POST endpoints under app/tbkMember/ covering member binding, filing
 * checks, rewards, invite records, income and withdrawal. Each method only builds a Call, and
 * nothing is sent until the caller executes or enqueues it. Many endpoints take no parameters and
 * send a VoidRequest body. All paths end in .do except getRewardRule, and Retrofit sends them
 * exactly as written, so the suffix must be preserved when editing.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AccessTokenRequest;
import com.brivavik.bizranking.network.request.BindAlipayAccountRequest;
import com.brivavik.bizranking.network.request.ChangeSpecialIdRequest;
import com.brivavik.bizranking.network.request.CommonPagingRequest;
import com.brivavik.bizranking.network.request.ConvertTbkCouponLinkWithAdzoneRequest;
import com.brivavik.bizranking.network.request.GetRewardRuleRequest;
import com.brivavik.bizranking.network.request.InsertTbkUserInviteRecordRequest;
import com.brivavik.bizranking.network.request.IntRecordTypeRequest;
import com.brivavik.bizranking.network.request.ListMemberOrderRefundRecordRequest;
import com.brivavik.bizranking.network.request.PushAwakenRewardRequest;
import com.brivavik.bizranking.network.request.QueryJDGoodsRequest;
import com.brivavik.bizranking.network.request.RewardIdRequest;
import com.brivavik.bizranking.network.request.RewardIdResponse;
import com.brivavik.bizranking.network.request.SaveTBKUserRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.request.WithdrawMoneyRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CheckTbkMemberInfoResponse;
import com.brivavik.bizranking.network.response.ConvertTbkCouponLinkWithAdzoneResponse;
import com.brivavik.bizranking.network.response.DiscountViewListResponse;
import com.brivavik.bizranking.network.response.DoPddUserFilingResponse;
import com.brivavik.bizranking.network.response.GetAwakenRewardByIdResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.network.response.GetRewardRuleResponse;
import com.brivavik.bizranking.network.response.GetSubsidyIllustrateInfoResponse;
import com.brivavik.bizranking.network.response.GetWithdrawMoneyExplanationResponse;
import com.brivavik.bizranking.network.response.ListSubordinateResponse;
import com.brivavik.bizranking.network.response.ListWithdrawMoneyOptionResponse;
import com.brivavik.bizranking.network.response.TbkEventRewardRecordListResponse;
import com.brivavik.bizranking.network.response.TbkRefundRecordListResponse;
import com.brivavik.bizranking.network.response.TbkUserAccountStatementListResponse;
import com.brivavik.bizranking.network.response.TouchShopRewardResponse;
import com.brivavik.bizranking.network.response.WithdrawMoneyResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation via create; paths are relative to the base URL of that
 * Retrofit instance.
 */
public interface TBKMemberAPI {
    @POST("app/tbkMember/getSubsidyIllustrateInfo.do")
    Call<GetSubsidyIllustrateInfoResponse> getSubsidyIllustrateInfo(@Body VoidRequest voidRequest);

    /**
     * Returns only a boolean result, so the saved user is not echoed back.
     */
    @POST("app/tbkMember/saveTBKUser.do")
    Call<BooleanResultResponse> saveTBKUser(@Body SaveTBKUserRequest request);

    @POST("app/tbkMember/getAwakenRewardById.do")
    Call<GetAwakenRewardByIdResponse> getAwakenRewardById(@Body RewardIdRequest request);

    @POST("app/tbkMember/convertTbkCouponLinkWithAdzone.do")
    Call<ConvertTbkCouponLinkWithAdzoneResponse> convertTbkCouponLinkWithAdzone(@Body ConvertTbkCouponLinkWithAdzoneRequest request);

    @POST("app/tbkMember/insertTbkUserInviteRecord.do")
    Call<BooleanResultResponse> insertTbkUserInviteRecord(@Body InsertTbkUserInviteRecordRequest request);

    /**
     * Each Call issues one POST and can run only once; repeating a withdrawal needs a new Call,
     * which sends a new request.
     */
    @POST("app/tbkMember/withdrawMoney.do")
    Call<WithdrawMoneyResponse> withdrawMoney(@Body WithdrawMoneyRequest request);

    /**
     * The only path in this interface without the .do suffix.
     */
    @POST("app/tbkMember/getRewardRule")
    Call<GetRewardRuleResponse> getRewardRule(@Body GetRewardRuleRequest request);

    /**
     * Checking and acting are separate: checkPddUserFiling returns only a boolean, while
     * doPddUserFiling below returns its own response type.
     */
    @POST("app/tbkMember/checkPddUserFiling.do")
    Call<BooleanResultResponse> checkPddUserFiling(@Body VoidRequest request);

    @POST("app/tbkMember/touchShopReward.do")
    Call<TouchShopRewardResponse> touchShopReward(@Body VoidRequest request);

    @POST("app/tbkMember/saveAlipayAccountInfo.do")
    Call<BooleanResultResponse> saveAlipayAccountInfo(@Body BindAlipayAccountRequest request);

    /**
     * Parameterless and unpaged, unlike the statement lists below that take CommonPagingRequest.
     */
    @POST("app/tbkMember/listSubordinate.do")
    Call<ListSubordinateResponse> listSubordinate(@Body VoidRequest request);

    @POST("app/tbkMember/doPddUserFiling.do")
    Call<DoPddUserFilingResponse> doPddUserFiling(@Body VoidRequest request);

    @POST("app/tbkMember/listMyEventRewardRecordByType.do")
    Call<TbkEventRewardRecordListResponse> listMyEventRewardRecordByType(@Body IntRecordTypeRequest request);

    /**
     * Refund records use their own request type rather than CommonPagingRequest.
     */
    @POST("app/tbkMember/listMemberOrderRefundRecord.do")
    Call<TbkRefundRecordListResponse> listMemberOrderRefundRecord(@Body ListMemberOrderRefundRecordRequest request);

    /**
     * Returns a DiscountViewListResponse, a different list type from the ListDiscountViewResponse
     * used in SpecialSaleAPI.
     */
    @POST("app/tbkMember/queryJDGoods.do")
    Call<DiscountViewListResponse> queryJDGoods(@Body QueryJDGoodsRequest request);

    /**
     * Returns only a boolean, while checkTbkMemberInfo further down returns a detailed
     * CheckTbkMemberInfoResponse.
     */
    @POST("app/tbkMember/checkTbkMember.do")
    Call<BooleanResultResponse> checkTbkMember(@Body VoidRequest request);

    /**
     * Shares request and response types with listInviteRewardStatement; the two differ only by
     * path, so a paging or parsing change applies to both.
     */
    @POST("app/tbkMember/listWithdrawMoneyStatement.do")
    Call<TbkUserAccountStatementListResponse> listWithdrawMoneyStatement(@Body CommonPagingRequest request);

    @POST("app/tbkMember/listInviteRewardStatement.do")
    Call<TbkUserAccountStatementListResponse> listInviteRewardStatement(@Body CommonPagingRequest request);

    /**
     * Its RewardIdResponse type is imported from the request package, not the response package.
     */
    @POST("app/tbkMember/pushAwakenReward.do")
    Call<RewardIdResponse> pushAwakenReward(@Body PushAwakenRewardRequest request);

    @POST("app/tbkMember/getWithdrawMoneyExplanation.do")
    Call<GetWithdrawMoneyExplanationResponse> getWithdrawMoneyExplanation(@Body VoidRequest request);

    @POST("app/tbkMember/listWithdrawMoneyOption.do")
    Call<ListWithdrawMoneyOptionResponse> listWithdrawMoneyOption(@Body VoidRequest request);

    @POST("app/tbkMember/changeSpecialId.do")
    Call<BooleanResultResponse> changeSpecialId(@Body ChangeSpecialIdRequest request);

    /**
     * Parameterless read of income info; the VoidRequest still forms the body.
     */
    @POST("app/tbkMember/getMyIncomeInfo.do")
    Call<GetMyIncomeInfoResponse> getMyIncomeInfo(@Body VoidRequest request);

    /**
     * 用淘宝授权码绑定淘宝客会员
     */
    @POST("app/tbkMember/bindTbkMember.do")
    Call<BooleanResultResponse> bindTbkMember(@Body AccessTokenRequest request);

    /**
     * 用淘宝授权码绑定渠道关系
     */
    @POST("app/tbkMember/bindTbkRelation.do")
    Call<BooleanResultResponse> bindTbkRelation(@Body AccessTokenRequest request);

    /**
     * 是否已有渠道关系id和会员运营id
     */
    @POST("app/tbkMember/checkTbkMemberInfo.do")
    Call<CheckTbkMemberInfoResponse> checkTbkMemberInfo(@Body VoidRequest request);

    /**
     * 重置淘宝客绑定
     */
    @POST("app/tbkMember/resetTbkBinding.do")
    Call<BooleanResultResponse> resetTbkBinding(@Body VoidRequest request);
}

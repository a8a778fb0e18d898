/*
 * Turns a GeneralUrlParams into a purchase link chosen by user type and opens it through
 * PurchasingClickUtil. generateUrl copies the params into fields of the single shared instance,
 * then, unless the user type is -1, runs LoginManager and, after login, picks a server call by
 * user type. Each call reports to a callback field that reads those same fields, opening the
 * generated link on success or the original link otherwise. Since the state lives on the
 * singleton, a callback sees the values of the latest generateUrl call.
 */
package com.brivavik.bizranking.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.network.API.MemberOrderService;
import com.brivavik.bizranking.network.API.TbkMemberRequests;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.response.ConvertTbkCouponLinkWithAdzoneResponse;
import com.brivavik.bizranking.network.response.GenerateKuaiShouPromotionGoodsUrlResponse;
import com.brivavik.bizranking.network.response.GenerateSuningAppletLinkInfoResponse;
import com.brivavik.bizranking.network.response.GenerateVipPromotionResponse;
import com.brivavik.bizranking.network.response.LinkResponse;
import com.brivavik.bizranking.network.response.UrlResponse;

public class GeneratePlatformGoodsUrlManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile GeneratePlatformGoodsUrlManager instance;
    /**
     * These fields are set by each generateUrl call and read by the callbacks below; mLink can
     * also be replaced by a coupon conversion result.
     */
    private Context mContext;
    private String mTAG;
    private String mLink;
    private int mUserType;
    private Integer mTargetType;
    private String mTargetId;
    private float cashback;

    private GeneratePlatformGoodsUrlManager() {
    }

    public static GeneratePlatformGoodsUrlManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner one stops two threads
        // that both passed it from creating two instances.
        if (GeneratePlatformGoodsUrlManager.instance == null) {
            synchronized (GeneratePlatformGoodsUrlManager.class) {
                if (GeneratePlatformGoodsUrlManager.instance == null) {
                    GeneratePlatformGoodsUrlManager.instance = new GeneratePlatformGoodsUrlManager();
                }
            }
        }
        return GeneratePlatformGoodsUrlManager.instance;
    }

    public void generateUrl(Context context, GeneralUrlParams builder, String generatedTAG) {
        this.mContext = context;
        this.mLink = builder.getLink();

        // A null user type is derived from the link by UserTypeMap; an explicit value is used as
        // given.
        if (builder.getUserType() == null) {
            this.mUserType = UserTypeMap.getUserType(mLink);
        } else {
            this.mUserType = builder.getUserType();
        }

        this.mTargetType = builder.getTargetType();
        this.mTargetId = builder.getTargetId();
        this.cashback = builder.getCashback();

        this.mTAG = generatedTAG;
        String finalSpuId = builder.getSpuId();
        String finalCouponUrlString = builder.getCouponUrl();
        // -1 opens the raw link through LinkClickUtil with no login and no server call.
        if (mUserType != -1){
            LoginManager.startLogin(context, new LoginManager.LoginCallback() {
                @Override
                public void onLogin() {
                    // Runs only after login succeeds and reads mUserType at that moment, so a
                    // newer generateUrl call in between changes the branch taken.
                    switch (mUserType) {
                        case 0:
                        case 1:
                            // Types 0 and 1 convert the coupon link first when both an adzone id
                            // and a spu id are present; otherwise they go straight to order
                            // marking.
                            if (builder.getTbAdzoneId() != null && !TextUtils.isEmpty(finalSpuId)) {
                                TbkMemberRequests.convertTbkCouponLink(finalSpuId, builder.getTbAdzoneId(), mTAG, convertTbkCouponLinkWithAdzoneCb);
                            } else {
                                MemberOrderService.markTbkOrder(mTargetType, mTargetId, mLink, mTAG, markTbkOrderCb);
                            }
                            break;
                        case 101:
                            // An empty link is replaced by the spu id as the goods reference.
                            MemberOrderService.generateJDPromotionGoodsUrl(
                                    !TextUtils.isEmpty(mLink) ? mLink : finalSpuId,
                                    finalCouponUrlString,
                                    null,
                                    builder.getJdPositionId(),
                                    mTargetType,
                                    mTargetId,
                                    mTAG,
                                    generateUrlCb);
                            break;
                        case 102:
                            MemberOrderService.generateSuningAppletLinkInfo(mLink, finalCouponUrlString, builder.getSuningPositionId(), null, mTargetType, mTargetId, mTAG, generateSuningAppletLinkInfoCb);
                            break;
                        case 103:
                            MemberOrderService.generateVipPromotionUrl(mLink, builder.getWphChanTag(), finalSpuId, mTargetType, mTargetId, null, mTAG, generateVipUrlCb);
                            break;
                        case 106:
                            // No callback is used here: the request object goes to
                            // PurchasingClickUtil along with the original link and flag true.
                            GeneratePddPromotionGoodsUrlRequest request = new GeneratePddPromotionGoodsUrlRequest(mLink, finalSpuId, "YOUR_PDD_PID", builder.getPddAdzoneId(), mTargetType, mTargetId);
                            PurchasingClickUtil.click(context, 106, mLink, cashback, true, request);
                            break;
                        case 110:
                            // finalSpuId must be a decimal number; null or other text makes
                            // parseLong throw NumberFormatException before any request is made.
                            MemberOrderService.generateKuaiShouPromotionGoodsUrl(mTargetType, mTargetId, Long.parseLong(finalSpuId), builder.getKuaishouAdzoneId(), mTAG, generateKsUrlCb);
                            break;
                        default:
                            // Any other type opens the original link directly with flag false.
                            PurchasingClickUtil.click(context, mUserType, mLink, cashback, false);
                            break;
                    }
                }

                @Override
                public void onLoginFailed() {

                }
            });
        }else {
            LinkClickUtil.click(context, mLink);
        }
    }

    private final ResponseCallBack<ConvertTbkCouponLinkWithAdzoneResponse> convertTbkCouponLinkWithAdzoneCb = new ResponseCallBack<ConvertTbkCouponLinkWithAdzoneResponse>() {
        @Override
        public void onError(CustomException exception) {
            // After a failed conversion, order marking is still tried when target type and id are
            // both present; otherwise the original link opens.
            if (mTargetType != null && !TextUtils.isEmpty(mTargetId)) {
                MemberOrderService.markTbkOrder(mTargetType, mTargetId, mLink, mTAG, markTbkOrderCb);
            } else {
                PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
            }
        }

        @Override
        public void onSuccess(ConvertTbkCouponLinkWithAdzoneResponse response) {
            // A non-empty coupon click url replaces mLink, so order marking and every later
            // fallback use it.
            if (response != null && !TextUtils.isEmpty(response.getCouponClickUrl())) {
                mLink = response.getCouponClickUrl();
            }
            // Order marking runs whether or not a coupon url came back.
            MemberOrderService.markTbkOrder(mTargetType, mTargetId, mLink, mTAG, markTbkOrderCb);
        }
    };

    private final ResponseCallBack<LinkResponse> markTbkOrderCb = new ResponseCallBack<LinkResponse>() {
        @Override
        public void onError(CustomException exception) {
            PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
        }

        @Override
        public void onSuccess(LinkResponse response) {
            // Opens the link returned by order marking when non-empty, else mLink; both paths pass
            // flag false.
            if (response != null && !TextUtils.isEmpty(response.getLink())) {
                PurchasingClickUtil.click(mContext, mUserType, response.getLink(), cashback, false);
            } else {
                PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
            }
        }
    };

    private final ResponseCallBack<UrlResponse> generateUrlCb = new ResponseCallBack<UrlResponse>() {

        @Override
        public void onError(CustomException exception) {
            PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
        }

        @Override
        public void onSuccess(UrlResponse response) {
            // Only a returned url for type 101 is opened with flag true; errors and empty results
            // open mLink with flag false.
            if (response != null && !TextUtils.isEmpty(response.getUrl())) {
                PurchasingClickUtil.click(mContext, mUserType, response.getUrl(), cashback, true);
            } else {
                PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
            }
        }
    };

    private final ResponseCallBack<GenerateSuningAppletLinkInfoResponse> generateSuningAppletLinkInfoCb = new ResponseCallBack<GenerateSuningAppletLinkInfoResponse>() {
        @Override
        public void onError(CustomException exception) {
            PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
        }

        @Override
        public void onSuccess(GenerateSuningAppletLinkInfoResponse response) {
            // A non-empty app id sends the whole response serialized as JSON in place of a link,
            // with type 102 fixed rather than mUserType.
            if (response != null && !TextUtils.isEmpty(response.getAppId())) {
                Gson gson = new Gson();
                String jsonResult = gson.toJson(response);
                PurchasingClickUtil.click(mContext, 102, jsonResult, cashback, true);
            } else {
                PurchasingClickUtil.click(mContext, mUserType, mLink, cashback, false);
            }
        }
    };

    private final ResponseCallBack<GenerateVipPromotionResponse> generateVipUrlCb = new ResponseCallBack<GenerateVipPromotionResponse>() {
        @Override
        public void onError(CustomException exception) {
            PurchasingClickUtil.click(mContext, 103, mLink, cashback, false);
        }

        @Override
        public void onSuccess(GenerateVipPromotionResponse response) {
            // Success needs isSuccess; then both the deeplink url and the ul url go through the
            // two-link overload.
            if (response != null && response.isSuccess()) {
                PurchasingClickUtil.click(mContext, 103, response.getDeeplinkUrl(), response.getUlUrl(), cashback, true);
            } else {
                PurchasingClickUtil.click(mContext, 103, mLink, cashback, false);
            }
        }
    };

    private final ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse> generateKsUrlCb = new ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse>() {
        @Override
        public void onError(CustomException exception) {
            PurchasingClickUtil.click(mContext, 110, mLink, cashback, false);
        }

        @Override
        public void onSuccess(GenerateKuaiShouPromotionGoodsUrlResponse response) {
            // Either url being non-empty counts as success, and both are passed, so one of them
            // may still be empty.
            if (response != null && (!TextUtils.isEmpty(response.getKwaiUrl()) || !TextUtils.isEmpty(response.getNebulaKwaiUrl()))) {
                PurchasingClickUtil.click(mContext, 110, response.getKwaiUrl(), response.getNebulaKwaiUrl(), cashback, true);
            } else {
                PurchasingClickUtil.click(mContext, 110, mLink, cashback, false);
            }
        }
    };
}

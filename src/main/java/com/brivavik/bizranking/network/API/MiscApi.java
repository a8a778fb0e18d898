/*
 * Static entry points for a group of unrelated backend calls. Each one builds a request object,
 * gets a Retrofit Call from the lazily created OtherAPI proxy and enqueues it. Most methods take a
 * requestTag and hand the call to ApiClient.enqueueWithTag. Methods taking a ResponseCallBack wrap
 * it in a RetrofitCallBack that forwards onSuccess and onError unchanged, while those taking a
 * RetrofitCallBack pass it straight through. A few calls keep their result in local storage
 * instead of returning it: the third-party association writes the user, token and session key,
 * error reporting clears stored reports, and event init data and platform shift instructions go
 * into BizrankingPreHelper.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.database.user.UserRepository;
import com.brivavik.bizranking.network.bean.ErrorReport;
import com.brivavik.bizranking.network.bean.ThirdPartyAccountInfo;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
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
import com.brivavik.bizranking.utils.PersistenceUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class MiscApi {

    /**
     * Sends the request id, target id and elapsed time as an AckFailRequest with no caller
     * callback. Both outcomes are handled with empty bodies, so the method returns before the
     * server answers and the reply is never read.
     */
    public static void ackFail(String requestId, String targetId, long timeSinceRequest) {
        AckFailRequest request = new AckFailRequest(requestId, targetId, timeSinceRequest);
        getOtherApi().ackFail(request).enqueue(new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {

            }

            @Override
            public void onError(CustomException exception) {

            }
        });
    }

    /**
     * Links a phone number with third-party account info. When the server returns a user, that
     * user becomes the stored session before the response is passed on to the caller.
     */
    public static void associateMobileWithThirdPartyAccount(String phone, ThirdPartyAccountInfo thirdPartyAccountInfo, String requestTag, final ResponseCallBack<AssociateMobileWithThirdPartyAccountResponse> callback) {
        AssociateMobileWithTPAByTokenRequest associateMobileWithTPAByTokenRequest = new AssociateMobileWithTPAByTokenRequest(phone, thirdPartyAccountInfo);
        Call<AssociateMobileWithThirdPartyAccountResponse> call = getOtherApi().associateMobileWithThirdParty(associateMobileWithTPAByTokenRequest);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<AssociateMobileWithThirdPartyAccountResponse>() {
            @Override
            public void onSuccess(AssociateMobileWithThirdPartyAccountResponse response) {
                // Storage runs only when both the response and its user are present. A null
                // response or null user skips all four steps, but the caller still receives the
                // response.
                if (response != null && response.getUser() != null) {
                    // Removes the push alias given by these two literals through MiPushClient
                    // before the new user is saved, so the device no longer carries that alias.
                    MiPushClient.unsetAlias(BizrankingApp.getInstance(), "UnLogin", "kAliasTypeGuideRank");
                    UserRepository.saveUser(response.getUser());
                    // The token and encrypted session key are read from the same user object that
                    // was just saved, which keeps the repository and preferences in step.
                    BizrankingPreHelper.putToken(response.getUser().getToken());
                    BizrankingPreHelper.saveEncSessionKey(response.getUser().getSessionKey());
                }
                // Runs after storage, so a caller that reads the token or user from storage inside
                // onSuccess sees the new values.
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callback.onError(exception);
            }
        }, requestTag);
    }
    /**
     * Wraps one report in a new single-element list, so it goes through the same null and empty
     * check and the same request path as a batch.
     */
    public static void reportError(ErrorReport report) {
        List<ErrorReport> errorList = new ArrayList<>();
        errorList.add(report);
        MiscApi.reportErrors(errorList);
    }

    public static void reportErrors(List<ErrorReport> errors) {
        // A null or empty list returns before any request is built. For example, reportErrors(new
        // ArrayList<>()) sends nothing and leaves stored reports untouched.
        if (errors == null || errors.isEmpty()) {
            return;
        }
        ErrorReportRequest request = new ErrorReportRequest(errors);
        getOtherApi().reportError(request).enqueue(new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                // Stored error reports are cleared only after the server accepted the upload. On
                // error nothing is cleared and the store stays as it was.
                PersistenceUtil.clearErrorReport();
            }

            @Override
            public void onError(CustomException exception) {
            }
        });
    }

    /**
     * Asks for the daily top search list with an empty VoidRequest body and forwards both outcomes
     * to the caller's ResponseCallBack.
     */
    public static void getDailyTopSearchList(String requestTag, final ResponseCallBack<DailyTopSearchListResponse> callBack) {
        Call<DailyTopSearchListResponse> call = getOtherApi().getDailyTopSearchList(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DailyTopSearchListResponse>() {
            @Override
            public void onSuccess(DailyTopSearchListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Fetches event init data through the untagged ApiClient.enqueue, with no caller callback. The
     * response is only kept in preferences for later reads.
     */
    public static void getEventInitData() {
        Call<GetEventInitDataResponse> call = getOtherApi().getEventInitData(new VoidRequest());
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<GetEventInitDataResponse>() {
            @Override
            public void onSuccess(GetEventInitDataResponse response) {
                // A null response returns early, so previously saved event data is not
                // overwritten.
                if (response == null) {
                    return;
                }
                BizrankingPreHelper.putEventInitData(response);

            }

            @Override
            public void onError(CustomException exception) {

            }
        });
    }

    /**
     * Sends the id field name, the global ids and the sub-category ids together in one
     * GetFirstNotSeenRequest. The lists are handed over as given.
     */
    public static void getFirstNotSeen(String globalIdName, List<Long> globalIds, List<Integer> subCategoryIds, String requestTag, final ResponseCallBack<GetFirstNotSeenResponse> callBack) {
        GetFirstNotSeenRequest request = new GetFirstNotSeenRequest(globalIdName, globalIds, subCategoryIds);
        Call<GetFirstNotSeenResponse> call = getOtherApi().getFirstNotSeen(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetFirstNotSeenResponse>() {
            @Override
            public void onSuccess(GetFirstNotSeenResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Wraps the string id in a StringIdRequest and sends it to the getItemRankingInfo endpoint,
     * whose reply type is ProductSetInfoResponse.
     */
    public static void getProductSetInfo(String id, String requestTag, final ResponseCallBack<ProductSetInfoResponse> callBack) {
        StringIdRequest request = new StringIdRequest(id);
        Call<ProductSetInfoResponse> call = getOtherApi().getItemRankingInfo(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ProductSetInfoResponse>() {
            @Override
            public void onSuccess(ProductSetInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * The item id and store id travel together in one request, and both results are forwarded
     * untouched.
     */
    public static void getCouponInfoByItemId(String itemId, String storeId, String requestTag, final ResponseCallBack<GetCouponInfoByItemIdResponse> callBack) {
        Call<GetCouponInfoByItemIdResponse> call = getOtherApi().getCouponInfoByItemId(new GetCouponInfoByItemIdRequest(itemId, storeId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCouponInfoByItemIdResponse>() {
            @Override
            public void onSuccess(GetCouponInfoByItemIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Passes the caller's RetrofitCallBack straight to ApiClient, so no adapting layer sits
     * between the response and the caller.
     */
    public static void getMobilePhoneModelParam(Long globalId, String requestTag, RetrofitCallBack<GetMobilePhoneModelParamResponse> callBack) {
        LongGoodsIdRequest request = new LongGoodsIdRequest(globalId);
        Call<GetMobilePhoneModelParamResponse> responseCall = getOtherApi().getMobilePhoneModelParam(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, callBack, requestTag);
    }
    /**
     * Longitude goes first and latitude second into LongitudeLatitudeRequest, matching the
     * parameter order. Swapping the arguments at a call site would query a different place without
     * any error.
     */
    public static void getNearbyMerchants(double longitude, double latitude, String requestTag, RetrofitCallBack<GetNearbyMerchantsResponse> callBack) {
        LongitudeLatitudeRequest request = new LongitudeLatitudeRequest(longitude, latitude);
        Call<GetNearbyMerchantsResponse> call = getOtherApi().getNearbyMerchants(request);
        ApiClient.getInstance().enqueueWithTag(call, callBack, requestTag);
    }

    /**
     * Holds the single OtherAPI proxy. Because the field is volatile, a proxy written by one
     * thread is seen fully built by other threads that read it outside the lock.
     */
    private static volatile OtherAPI otherApi;

    /**
     * Uses double-checked locking. The first null test avoids taking the class lock once the proxy
     * exists. The second test, inside the lock, stops two threads that both saw null from each
     * creating a proxy.
     */
    private static OtherAPI getOtherApi() {
        if (otherApi == null) {
            synchronized (MiscApi.class) {
                if (otherApi == null) {
                    otherApi = ApiClient.getInstance().getRetrofit().create(OtherAPI.class);
                }
            }
        }
        return otherApi;
    }

    /**
     * Takes a ready-built GetPersonalCashbackRequest from the caller rather than building one
     * here.
     */
    public static void getPersonalCashback(GetPersonalCashbackRequest request, String requestTag, final ResponseCallBack<GetPersonalCashbackResponse> callBack) {
        Call<GetPersonalCashbackResponse> call = getOtherApi().getPersonalCashback(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetPersonalCashbackResponse>() {
            @Override
            public void onSuccess(GetPersonalCashbackResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Fetches the platform shift instruction and saves it, with no caller callback.
     */
    public static void getPlatformShiftInstruction() {
        OtherAPI otherApi = getOtherApi();
        Call<GetPlatformShiftInstructionResponse> call = otherApi.getPlatformShiftInstruction(new VoidRequest());
        // Enqueued directly on the Retrofit Call rather than through ApiClient, so no tag is
        // attached.
        call.enqueue(new RetrofitCallBack<GetPlatformShiftInstructionResponse>() {

            @Override
            public void onSuccess(GetPlatformShiftInstructionResponse response) {
                // A null response or a null instruction leaves the previously saved instruction in
                // place.
                if (response == null || response.getInstruction() == null) {
                    return;
                }
                BizrankingPreHelper.savePlatformShiftInstruction(response.getInstruction());
            }

            @Override
            public void onError(CustomException exception) {

            }
        });
    }

    /**
     * Sends the reward id, wrapped in an IntRewardIdRequest, to the getShopRewardDetail endpoint.
     */
    public static void getShopRewardDetailView(int id, String requestTag, final ResponseCallBack<ShopRewardDetailViewResponse> callBack) {
        IntRewardIdRequest request = new IntRewardIdRequest(id);
        Call<ShopRewardDetailViewResponse> call = getOtherApi().getShopRewardDetail(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ShopRewardDetailViewResponse>() {
            @Override
            public void onSuccess(ShopRewardDetailViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

    /**
     * Despite its name, this method sends the id to the receiveShopReward endpoint;
     * getShopRewardDetailView above is the one that reaches getShopRewardDetail. Both reply with
     * ShopRewardDetailViewResponse and forward both outcomes.
     */
    public static void getShopRewardDetail(int id, String requestTag, final ResponseCallBack<ShopRewardDetailViewResponse> callBack) {
        IntRewardIdRequest request = new IntRewardIdRequest(id);
        Call<ShopRewardDetailViewResponse> call = getOtherApi().receiveShopReward(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ShopRewardDetailViewResponse>() {
            @Override
            public void onSuccess(ShopRewardDetailViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException exception) {
                callBack.onError(exception);
            }
        }, requestTag);
    }

}

/*
 * Member-order operations: generating promotion and live-room links for several shopping
 * platforms, marking, retrieving and ignoring orders, and paging order, banner, announcement and
 * income data. Every public method builds a request object and gets a Retrofit Call from the
 * MemberOrderAPI proxy that getMemberOrderApi creates on first use. It gives that call, with the
 * caller's tag, to the shared ApiClient. Most methods wrap the caller's ResponseCallBack in an
 * adapter that forwards onSuccess and onError. getOrderPageAnnouncementView, getPageBannerList and
 * getPageLifeActivityOrder instead take a RetrofitCallBack and pass it through directly. Two link
 * generators pick one of two endpoints depending on which identifier is present.
 */
package com.brivavik.bizranking.network.API;

import android.text.TextUtils;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GenerateDouDianLiveRoomUrlRequest;
import com.brivavik.bizranking.network.request.GenerateJDPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateKuaiShouPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateSuningPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateVipPromotionRequest;
import com.brivavik.bizranking.network.request.IgnoreOrderRequest;
import com.brivavik.bizranking.network.request.MarkTbkOrderRequest;
import com.brivavik.bizranking.network.request.PageLifeActivityOrderRequest;
import com.brivavik.bizranking.network.request.PageMemberOrderRequest;
import com.brivavik.bizranking.network.request.RetrieveOrderRequest;
import com.brivavik.bizranking.network.request.UserTypeOffsetLimitRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GenerateDouDianLiveRoomUrlResponse;
import com.brivavik.bizranking.network.response.GenerateKuaiShouPromotionGoodsUrlResponse;
import com.brivavik.bizranking.network.response.GenerateSuningAppletLinkInfoResponse;
import com.brivavik.bizranking.network.response.GenerateVipPromotionResponse;
import com.brivavik.bizranking.network.response.GetMyIncomeInfoResponse;
import com.brivavik.bizranking.network.response.LinkResponse;
import com.brivavik.bizranking.network.response.MemberOrderDisplayViewListResponse;
import com.brivavik.bizranking.network.response.OrderPageAnnouncementViewResponse;
import com.brivavik.bizranking.network.response.PageBannerListResponse;
import com.brivavik.bizranking.network.response.PageLifeActivityOrderResponse;
import com.brivavik.bizranking.network.response.PageMemberOrderResponse;
import com.brivavik.bizranking.network.response.RetrieveOrderResponse;
import com.brivavik.bizranking.network.response.UrlResponse;

import retrofit2.Call;

public class MemberOrderService {

    /**
     * Proxy shared by every method here; it is null until the first call through
     * getMemberOrderApi.
     */
    private static MemberOrderAPI memberOrderApi;

    /**
     * All nine request fields are passed to the live-room request in parameter order, with act活动Id
     * sitting between recreationId and extra; the boxed Integer and Long ids may be null and are
     * sent as such.
     */
    public static void generateDouDianLiveRoomUrl(String goodsId,
                                                  Integer goodsType, String goodsTitle, Long moreSiteId, String promotionUri,
                                                  Long restaurantId, Long recreationId, Long act活动Id, String extra, String tag, final ResponseCallBack<GenerateDouDianLiveRoomUrlResponse> callBack) {
        Call<GenerateDouDianLiveRoomUrlResponse> call = getMemberOrderApi().generateDouDianLiveRoomUrl(new GenerateDouDianLiveRoomUrlRequest(goodsId,
                goodsType, goodsTitle, moreSiteId, promotionUri, restaurantId, recreationId, act活动Id, extra));
        // The adapter only relays results, so callBack must be non-null: it is called on either
        // outcome.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateDouDianLiveRoomUrlResponse>() {
            @Override
            public void onSuccess(GenerateDouDianLiveRoomUrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Sends every argument as given, including null type and url, which is how the shorter
     * overload below reuses this method.
     */
    public static void generateJDPromotionGoodsUrl(String goodsIdMd5,
                                                   String promotionUrl, String pid, Long storeId, Integer type, String url, String tag, final ResponseCallBack<UrlResponse> callBack) {
        Call<UrlResponse> call = getMemberOrderApi().generateJDPromotionGoodsUrl(new GenerateJDPromotionGoodsUrlRequest(goodsIdMd5, promotionUrl, pid, storeId, type, url));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Convenience overload that forwards to the full method above with type and url set to null.
     * Example: ("g1", uri, "p1", 5L, tag, cb) becomes ("g1", uri, "p1", 5L, null, null, tag, cb),
     * so both share the same request type, endpoint and callback handling.
     */
    public static void generateJDPromotionGoodsUrlBasic(String goodsId,
                                                        String promotionUri, String pId, Long storeId, String tag, final ResponseCallBack<UrlResponse> callBack) {
        generateJDPromotionGoodsUrl(goodsId, promotionUri, pId, storeId, null, null, tag, callBack);
    }

    /**
     * goodsType comes first here, then goodsId, storeId and promotionLink, matching the request
     * constructor's order rather than that of the neighbouring link methods.
     */
    public static void generateKuaiShouPromotionGoodsUrl(Integer goodsType, String goodsId,
                                                         Long storeId, String promotionLink, String tag, final ResponseCallBack<GenerateKuaiShouPromotionGoodsUrlResponse> callBack) {
        Call<GenerateKuaiShouPromotionGoodsUrlResponse> call = getMemberOrderApi().generateKuaishouPromotionGoodsUrl(new GenerateKuaiShouPromotionGoodsUrlRequest(goodsType, goodsId,
                storeId, promotionLink));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateKuaiShouPromotionGoodsUrlResponse>() {
            @Override
            public void onSuccess(GenerateKuaiShouPromotionGoodsUrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Sends exactly one of the two identifiers and picks the endpoint to match. TextUtils.isEmpty
     * treats both null and "" as empty. So goodsIdMd5 "abc" goes to generatePddPromotionGoodsUrl
     * with spId nulled, while a null or "" goodsIdMd5 sends spId to generatePddUrlBySign instead.
     */
    public static void generatePddPromotionGoodsUrl(String goodsIdMd5, String spId,
                                                    String promotionUrl, String pid, Integer type, String url, String tag, final ResponseCallBack<UrlResponse> callBack) {
        Call<UrlResponse> call;
        GeneratePddPromotionGoodsUrlRequest request;
        if (!TextUtils.isEmpty(goodsIdMd5)) {
            // goodsIdMd5 wins when both identifiers are supplied; any spId passed is discarded in
            // this branch.
            request = new GeneratePddPromotionGoodsUrlRequest(goodsIdMd5, null, promotionUrl, pid, type, url);
            call = getMemberOrderApi().generatePddPromotionGoodsUrl(request);
        } else {
            // Reached when goodsIdMd5 is null or empty; spId is sent even if it is itself null or
            // empty.
            request =  new GeneratePddPromotionGoodsUrlRequest(null, spId, promotionUrl, pid, type, url);
            call = getMemberOrderApi().generatePddUrlBySign(request);
        }
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<UrlResponse>() {
            @Override
            public void onSuccess(UrlResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * siteId and cityCode are Strings here, unlike the numeric ids elsewhere in this class; they
     * go into the request unchanged, along with type and extra.
     */
    public static void generateSuningAppletLinkInfo(String goodsIdMd5, String couponUrl,
                                                    String siteId, String cityCode, Integer type, String extra, String tag, final ResponseCallBack<GenerateSuningAppletLinkInfoResponse> callBack) {
        Call<GenerateSuningAppletLinkInfoResponse> call = getMemberOrderApi().generateSuningAppletLinkInfo(new GenerateSuningPromotionGoodsUrlRequest(goodsIdMd5, couponUrl,
                siteId, cityCode, type, extra));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateSuningAppletLinkInfoResponse>() {
            @Override
            public void onSuccess(GenerateSuningAppletLinkInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * isMember is a boxed Boolean, so a null is forwarded as is rather than defaulting to false.
     */
    public static void generateVipPromotionUrl(String goodsIdMd5,
                                               String promotionUrl, String pid, Integer type, String url, Boolean isMember, String tag, final ResponseCallBack<GenerateVipPromotionResponse> callBack) {
        Call<GenerateVipPromotionResponse> call;
        GenerateVipPromotionRequest request;
        // Both branches build the same request and differ only in the endpoint. A non-empty
        // promotionUrl selects generateVipPromotionGoodsUrlById. A null or "" value selects
        // generateVipPromotionGoodsUrl, and that request still carries the null or empty
        // promotionUrl.
        if (!TextUtils.isEmpty(promotionUrl)) {
            request = new GenerateVipPromotionRequest(goodsIdMd5, promotionUrl, pid, type, url, isMember);
            call = getMemberOrderApi().generateVipPromotionGoodsUrlById(request);
        } else {
            request = new GenerateVipPromotionRequest(goodsIdMd5, promotionUrl, pid, type, url, isMember);
            call = getMemberOrderApi().generateVipPromotionGoodsUrl(request);
        }
        // One adapter serves whichever endpoint was chosen, since both return
        // GenerateVipPromotionResponse.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GenerateVipPromotionResponse>() {
            @Override
            public void onSuccess(GenerateVipPromotionResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Double-checked lazy creation. The first test skips the lock once the proxy exists. The
     * second test, under the MemberOrderService class lock, keeps racing first callers from
     * creating two proxies.
     */
    private static MemberOrderAPI getMemberOrderApi() {
        if (memberOrderApi == null) {
            synchronized (MemberOrderService.class) {
                if (memberOrderApi == null) {
                    memberOrderApi = ApiClient.getInstance().getRetrofit().create(MemberOrderAPI.class);
                }
            }
        }
        return memberOrderApi;
    }

    /**
     * There are no parameters to send, so a new VoidRequest fills the request slot that the proxy
     * method expects.
     */
    public static void getMyIncomeInfo(String tag, final ResponseCallBack<GetMyIncomeInfoResponse> callBack) {
        Call<GetMyIncomeInfoResponse> call = getMemberOrderApi().getMyIncomeInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMyIncomeInfoResponse>() {
            @Override
            public void onSuccess(GetMyIncomeInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Unlike most methods here, the caller's RetrofitCallBack goes straight to ApiClient without
     * an adapter, so the caller implements onSuccess and onError itself.
     */
    public static void getOrderPageAnnouncementView(String tag, final RetrofitCallBack<OrderPageAnnouncementViewResponse> callback) {
        Call<OrderPageAnnouncementViewResponse> call = getMemberOrderApi().getOrderPageAnnouncement(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callback, tag);
    }

    /**
     * orderSrc and orderStatus are primitive ints and always carry a value, while orderId and
     * orderPlatForm may be null and are sent unchanged.
     */
    public static void ignoreOrder(String orderId, String orderPlatForm, int orderSrc, int orderStatus, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        Call<BooleanResultResponse> call = getMemberOrderApi().ignoreOrder(new IgnoreOrderRequest(orderId, orderPlatForm, orderSrc, orderStatus));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Passes the caller's RetrofitCallBack through untouched, in the same way as
     * getOrderPageAnnouncementView.
     */
    public static void getPageBannerList(String tag, final RetrofitCallBack<PageBannerListResponse> callback) {
        Call<PageBannerListResponse> call = getMemberOrderApi().listOrderPageBanner(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callback, tag);
    }

    /**
     * Uses the three-argument MarkTbkOrderRequest constructor; markTbkOrderByCode below calls the
     * same proxy method with a single code instead.
     */
    public static void markTbkOrder(Integer goodsType, String serviceACode, String thirdServiceACode, String tag, final ResponseCallBack<LinkResponse> callBack) {
        Call<LinkResponse> call = getMemberOrderApi().markTbkOrder(new MarkTbkOrderRequest(goodsType, serviceACode, thirdServiceACode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LinkResponse>() {
            @Override
            public void onSuccess(LinkResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * Same endpoint as markTbkOrder, but the request comes from the single-argument constructor,
     * so that constructor decides which fields are filled.
     */
    public static void markTbkOrderByCode(String aCode, String tag, final ResponseCallBack<LinkResponse> callBack) {
        Call<LinkResponse> call = getMemberOrderApi().markTbkOrder(new MarkTbkOrderRequest(aCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LinkResponse>() {
            @Override
            public void onSuccess(LinkResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * The call goes to pageArchivedMemberOrder; orderPlatform, page and limit fill
     * UserTypeOffsetLimitRequest in that order, with page in the slot right after orderPlatform.
     */
    public static void getMemberOrderDisplayViewList(int orderPlatform, int page, int limit, String tag, final ResponseCallBack<MemberOrderDisplayViewListResponse> callBack) {
        Call<MemberOrderDisplayViewListResponse> call = getMemberOrderApi().pageArchivedMemberOrder(new UserTypeOffsetLimitRequest(orderPlatform, page, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MemberOrderDisplayViewListResponse>() {
            @Override
            public void onSuccess(MemberOrderDisplayViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * unread, page and limit are sent as given, and the caller's RetrofitCallBack is handed to
     * ApiClient without an adapter.
     */
    public static void getPageLifeActivityOrder(int unread, int page, int limit, String tag, final RetrofitCallBack<PageLifeActivityOrderResponse> callback) {
        Call<PageLifeActivityOrderResponse> call = getMemberOrderApi().pageLifeActivityOrder(new PageLifeActivityOrderRequest(unread, page, limit));
        ApiClient.getInstance().enqueueWithTag(call, callback, tag);
    }

    /**
     * cityCode is a long here, not a String. isTag is a request field copied into
     * PageMemberOrderRequest and is unrelated to tag, which only goes to enqueueWithTag.
     */
    public static void getPageMemberOrder(long cityCode, int industryCategory,
                                          int page, int limit, boolean isTag, String tag, final ResponseCallBack<PageMemberOrderResponse> callBack) {
        Call<PageMemberOrderResponse> call = getMemberOrderApi().pageMemberOrder(new PageMemberOrderRequest(cityCode, industryCategory, page, limit, isTag));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageMemberOrderResponse>() {
            @Override
            public void onSuccess(PageMemberOrderResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }

    /**
     * The boolean type is copied into RetrieveOrderRequest after orderPlatform and id; the result
     * reaches callBack only through the adapter below.
     */
    public static void retrieveOrder(int orderPlatform, String id, boolean type, String tag, final ResponseCallBack<RetrieveOrderResponse> callBack) {
        Call<RetrieveOrderResponse> call = getMemberOrderApi().retrieveOrder(new RetrieveOrderRequest(orderPlatform, id, type));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RetrieveOrderResponse>() {
            @Override
            public void onSuccess(RetrieveOrderResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException ce) {
                callBack.onError(ce);
            }
        }, tag);
    }
}

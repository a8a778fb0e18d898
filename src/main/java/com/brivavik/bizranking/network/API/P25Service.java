/*
 * Static wrappers for the shopping, coupon-gift and group-buying endpoints of P25API. Each method
 * turns its arguments into either a request object or plain call parameters, gets a Call from a
 * P25API created on first use, and queues it on ApiClient under a tag. Unlike the
 * ResponseCallBack-based services, the caller's RetrofitCallBack goes to ApiClient directly, so it
 * gets results and errors exactly as ApiClient delivers them. Two methods convert coordinates with
 * MapUtil.bd09llToWgs84 before building the call, and only when both values are present.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DouyinGroupBuyingGoodInfo;
import com.brivavik.bizranking.network.bean.P25DouyinGroupbuyingCategoryVO;
import com.brivavik.bizranking.network.bean.P25PlatformCouponGiftVO;
import com.brivavik.bizranking.network.bean.P25ShoppingDailyItemVO;
import com.brivavik.bizranking.network.bean.P25ShoppingEventVO;
import com.brivavik.bizranking.network.bean.P25ShoppingMaterielInfoVO;
import com.brivavik.bizranking.network.bean.TopCategoryVO;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.request.GetAIHomePageRequest;
import com.brivavik.bizranking.network.request.PageGoodsItemRequest;
import com.brivavik.bizranking.network.request.StringGoodsIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CheckVipCouponGiftQualificationResponse;
import com.brivavik.bizranking.network.response.CouponGiftPageResponse;
import com.brivavik.bizranking.network.response.DiscountViewListIntCursorResponse;
import com.brivavik.bizranking.network.response.DiscountViewListStringCursorResponse;
import com.brivavik.bizranking.network.response.DouyinAddressVO;
import com.brivavik.bizranking.network.response.FetchPopupEventResponse;
import com.brivavik.bizranking.network.response.GetAIHomePageResponse;
import com.brivavik.bizranking.network.response.GetP25HomePageResponse;
import com.brivavik.bizranking.network.response.LinkResponse;
import com.brivavik.bizranking.network.response.P25BybtGroupHeaderVODataListResponse;
import com.brivavik.bizranking.network.response.P25LinkTransformationVO;
import com.brivavik.bizranking.network.response.PageGoodsItemResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.network.response.listRecommendedAgentsResponse;
import com.brivavik.bizranking.utils.MapUtil;

import java.util.List;

import retrofit2.Call;

public class P25Service {
    /**
     * Cached proxy created by getP25Api. It is volatile so that the unlocked first check sees a
     * fully published reference.
     */
    private static volatile P25API p25Api;

    public static void fetchVoidResult(int actId, final String tag, final RetrofitCallBack<VoidResponse> retrofitCallBack) {
        // Calls checkCouponGiftQualification with actId as its only argument; the result type is
        // VoidResponse.
        Call<VoidResponse> call = getP25Api().checkCouponGiftQualification(actId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void checkVipCouponGiftQualification(final String shopId, final String tag, final RetrofitCallBack<CheckVipCouponGiftQualificationResponse> retrofitCallBack) {
        Call<CheckVipCouponGiftQualificationResponse> call = getP25Api().checkVipCouponGiftQualification(new StringGoodsIdRequest(shopId));
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getCouponGiftPage(int page, int limit, int shopId, final String tag, final RetrofitCallBack<CouponGiftPageResponse> retrofitCallBack) {
        // page, limit and shopId are separate call arguments rather than a request object, and are
        // passed in that order.
        Call<CouponGiftPageResponse> call = getP25Api().getCouponGiftPage(page, limit, shopId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getLink(int shopId, final String tag, final RetrofitCallBack<LinkResponse> retrofitCallBack) {
        // Calls exchangeCouponGift for the shop, and the reply arrives as a LinkResponse.
        Call<LinkResponse> call = getP25Api().exchangeCouponGift(shopId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void fetchPopupEvent(final String tag, final RetrofitCallBack<FetchPopupEventResponse> retrofitCallBack) {
        Call<FetchPopupEventResponse> call = getP25Api().fetchPopupEvent(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getAIHomePage(List<Long> shopIds, int customerLocation, final String tag, final RetrofitCallBack<GetAIHomePageResponse> retrofitCallBack) {
        Call<GetAIHomePageResponse> call = getP25Api().getAIHomePage(new GetAIHomePageRequest(shopIds, customerLocation));
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getDouyinAddress(final String tag, final RetrofitCallBack<DouyinAddressVO> retrofitCallBack) {
        Call<DouyinAddressVO> call = getP25Api().getDouyinAddress();
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getDouyinGroupbuyingCategories(final Integer categoryId, final String tag, final RetrofitCallBack<List<P25DouyinGroupbuyingCategoryVO>> retrofitCallBack) {
        // categoryId is an Integer and is passed on without a null check.
        Call<List<P25DouyinGroupbuyingCategoryVO>> call = getP25Api().getDouyinCategories(categoryId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    /**
     * There are two tag parameters. tag becomes an argument of the API call, while tag1 is the tag
     * given to ApiClient.
     */
    public static void getGroupBuyingGoodInfo(Long goodId, final String tag,
                                              Double latitude, Double longitude,
                                              final String tag1, final RetrofitCallBack<DouyinGroupBuyingGoodInfo> retrofitCallBack) {
        // Conversion runs only when both coordinates are non-null. If either one is null, both are
        // sent as given, so a single non-null value stays unconverted.
        if (latitude != null && longitude != null) {
            // result[0] replaces latitude and result[1] replaces longitude, so the converter's
            // array must keep that order.
            double[] result = MapUtil.bd09llToWgs84(latitude, longitude);
            latitude = result[0];
            longitude = result[1];
        }
        // The possibly converted coordinates are sent together with goodId and the tag argument.
        Call<DouyinGroupBuyingGoodInfo> call = getP25Api().getDouyinGoodInfo(goodId, tag, latitude, longitude);

        // tag1, not tag, is the tag ApiClient receives.
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag1
        );
    }


    /**
     * The lock is taken only while the proxy is still null, and the second check inside it makes
     * sure only one thread runs create. All paths end at the single return.
     */
    private static P25API getP25Api() {
        if (p25Api == null) {
            synchronized (P25Service.class) {
                if (p25Api == null) {
                    p25Api = ApiClient.getInstance().getRetrofit().create(P25API.class);
                }
            }
        }
        return p25Api;
    }

    public static void getP25HomePage(final String tag, final RetrofitCallBack<GetP25HomePageResponse> retrofitCallBack) {
        Call<GetP25HomePageResponse> call = getP25Api().getP25HomePage();
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getShoppingDailyItems(int categoryId, final String tag, final RetrofitCallBack<List<P25ShoppingDailyItemVO>> retrofitCallBack) {
        Call<List<P25ShoppingDailyItemVO>> call = getP25Api().getShoppingDailyItems(categoryId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getShoppingEvents(int categoryId, final String tag, final RetrofitCallBack<List<P25ShoppingEventVO>> retrofitCallBack) {
        Call<List<P25ShoppingEventVO>> call = getP25Api().getShoppingEvents(categoryId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getShoppingMateriels(int categoryId, final String tag, final RetrofitCallBack<List<P25ShoppingMaterielInfoVO>> retrofitCallBack) {
        Call<List<P25ShoppingMaterielInfoVO>> call = getP25Api().getShoppingMaterielInfos(categoryId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getDiscountViewsByStringCursor(int categoryId, String poiId, Integer limit, Integer offset, String cursor, final String tag, final RetrofitCallBack<DiscountViewListStringCursorResponse> retrofitCallBack) {
        // Arguments go to getShoppingMaterielItems in signature order. limit, offset and cursor
        // are object types, so null can be passed through, and the response is paged by a string
        // cursor.
        Call<DiscountViewListStringCursorResponse> call = getP25Api().getShoppingMaterielItems(categoryId, poiId, limit, offset, cursor);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getTopCategories(final String tag, final RetrofitCallBack<List<TopCategoryVO>> retrofitCallBack) {
        Call<List<TopCategoryVO>> call = getP25Api().getDouyinTopCategories();
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void transformLink(Integer shopId, String link, final String tag, final RetrofitCallBack<P25LinkTransformationVO> retrofitCallBack) {
        // shopId and the link string go to getLinkTransformation unchanged.
        Call<P25LinkTransformationVO> call = getP25Api().getLinkTransformation(shopId, link);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    public static void getBybtGroupHeaders(int categoryId, String tag, RetrofitCallBack<P25BybtGroupHeaderVODataListResponse> retrofitCallBack) {
        Call<P25BybtGroupHeaderVODataListResponse> call = getP25Api().listBybtGroups(categoryId);
        ApiClient.getInstance().enqueueWithTag(
                call,
                retrofitCallBack,
                tag
        );
    }

    /**
     * 获取推荐 Agent 列表
     *
     * @param tag              TAG
     * @param responseCallBack 回调
     */
    public static void getRecommendedAgents(final String tag, final RetrofitCallBack<listRecommendedAgentsResponse> responseCallBack) {
        // Although the parameter is named responseCallBack, it is a RetrofitCallBack and goes to
        // ApiClient without an adapter.
        Call<listRecommendedAgentsResponse> call = getP25Api().listRecommendedAgents(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, responseCallBack, tag);
    }

    public static void getPageGoodsItems(int page, Integer size, int categoryId, int sort, List<String> tagId, String tag, RetrofitCallBack<PageGoodsItemResponse> retrofitCallBack) {
        // All paging and filter values, including the tagId list, are packed into one
        // PageGoodsItemRequest. size is an Integer while page is an int, so only size can be null.
        Call<PageGoodsItemResponse> call = getP25Api().pageGoodsItems(new PageGoodsItemRequest(page, size, categoryId, sort, tagId));
        ApiClient.getInstance().enqueueWithTag(call, retrofitCallBack, tag);
    }

    public static void getDiscountViewsByCursor(String categoryId, Integer limit, Integer offset, String shopId,
                                                Double latitude, Double longitude, Integer sort,
                                                Integer order, Integer categoryType, String tag, RetrofitCallBack<DiscountViewListIntCursorResponse> retrofitCallBack) {
        // Same conversion rule as getGroupBuyingGoodInfo: a coordinate is converted only when both
        // are non-null.
        if (latitude != null && longitude != null) {
            double[] result = MapUtil.bd09llToWgs84(latitude, longitude);
            latitude = result[0];
            longitude = result[1];
        }
        // Nine values go to searchDouyinGoods in signature order. The response is paged by an int
        // cursor, unlike the string cursor of getDiscountViewsByStringCursor.
        Call<DiscountViewListIntCursorResponse> call = getP25Api().searchDouyinGoods(categoryId, limit, offset, shopId,
                latitude, longitude, sort,
                order, categoryType);

        ApiClient.getInstance().enqueueWithTag(call, retrofitCallBack, tag);
    }

    public static void getPlatformCouponGifts(int page, int size, String tag, RetrofitCallBack<DataPage<P25PlatformCouponGiftVO>> retrofitCallBack) {
        // page and size go straight to getCouponGiftUserRecord, and the result is a generic
        // DataPage of P25PlatformCouponGiftVO.
        Call<DataPage<P25PlatformCouponGiftVO>> call = getP25Api().getCouponGiftUserRecord(page, size);

        ApiClient.getInstance().enqueueWithTag(call, retrofitCallBack, tag);
    }
}

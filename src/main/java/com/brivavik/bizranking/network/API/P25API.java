/*
 * Declares the Retrofit endpoints under p25/, plus two under p26/, for subsidy events and items,
 * group-buying categories, goods and search, home pages, coupon gifts and group listings. Unlike
 * the other interfaces here, most calls are GETs whose arguments become URL query parameters,
 * appended in declaration order. The POSTs either send a request object as the body or carry only
 * query parameters. Several methods return bare beans, generic pages or List types, so the
 * converter must deserialize the raw body straight into those types.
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

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface P25API {

    /**
     * platformUserType is a primitive int, so it is always sent; passing 1 yields
     * shoppingEvent?platformUserType=1.
     */
    @GET("p25/shoppingSubsides/shoppingEvent")
    Call<List<P25ShoppingEventVO>> getShoppingEvents(@Query("platformUserType") int platformUserType);

    @GET("p25/shoppingSubsides/shoppingDailyItem")
    Call<List<P25ShoppingDailyItemVO>> getShoppingDailyItems(@Query("platformUserType") int platformUserType);

    /**
     * A GET with no parameters; the whole response body is read as one address bean.
     */
    @GET("p25/douyin/address")
    Call<DouyinAddressVO> getDouyinAddress();

    @GET("p25/douyin/category")
    Call<List<P25DouyinGroupbuyingCategoryVO>> getDouyinCategories(@Query("parentCategoryId") Integer parentCategoryId);

    /**
     * All four arguments are boxed, so any one left null is omitted from the query string.
     */
    @GET("p25/douyin/goodInfo")
    Call<DouyinGroupBuyingGoodInfo> getDouyinGoodInfo(@Query("productId") Long productId,
                                                      @Query("cityCode") String cityCode,
                                                      @Query("longitude") Double longitude,
                                                      @Query("latitude") Double latitude);

    /**
     * Only non-null arguments reach the URL: keyword "tea", size 20 and everything else null give
     * searchGoods?keyword=tea&size=20. The cursor here is an Integer, while
     * getShoppingMaterielItems takes a String cursor; each returns its matching cursor-typed list
     * response.
     */
    @GET("p25/douyin/searchGoods")
    Call<DiscountViewListIntCursorResponse> searchDouyinGoods(@Query("keyword") String keyword,
                                                              @Query("cursor") Integer cursor,
                                                              @Query("size") Integer size,
                                                              @Query("cityCode") String cityCode,
                                                              @Query("longitude") Double longitude,
                                                              @Query("latitude") Double latitude,
                                                              @Query("distanceMax") Integer distanceMax,
                                                              @Query("categoryId") Integer categoryId,
                                                              @Query("sortType") Integer sortType);

    /**
     * One of the few POSTs here; the request object becomes the body.
     */
    @POST("p25/home/aiHomePage")
    Call<GetAIHomePageResponse> getAIHomePage(@Body GetAIHomePageRequest getAIHomePageRequest);

    @GET("p25/douyin/topCategory")
    Call<List<TopCategoryVO>> getDouyinTopCategories();

    /**
     * platformUserType is always sent, but a null cursor, size, materielInfoId or pid is left out;
     * a first call with cursor null and size 10 sends only platformUserType and size.
     */
    @GET("p25/shoppingSubsides/shoppingMaterielItem")
    Call<DiscountViewListStringCursorResponse> getShoppingMaterielItems(@Query("platformUserType") int platformUserType,
                                                                         @Query("cursor") String cursor,
                                                                         @Query("size") Integer size,
                                                                         @Query("materielInfoId") Integer materielInfoId,
                                                                         @Query("pid") String pid);

    @GET("p25/shoppingSubsides/shoppingMaterielInfo")
    Call<List<P25ShoppingMaterielInfoVO>> getShoppingMaterielInfos(@Query("platformUserType") int platformUserType);

    /**
     * Both arguments are boxed and optional on the wire; a null pid simply drops that parameter.
     */
    @GET("p25/shoppingSubsides/linkTransformation")
    Call<P25LinkTransformationVO> getLinkTransformation(@Query("shoppingEventId") Integer shoppingEventId,
                                                        @Query("pid") String pid);

    @POST("p25/bybt/pageGoodsItem")
    Call<PageGoodsItemResponse> pageGoodsItems(@Body PageGoodsItemRequest pageGoodsItemRequest);

    /**
     * All three are primitive ints and always sent; sortType 0, page 1 and size 10 give
     * couponGiftPage?sortType=0&page=1&size=10.
     */
    @GET("p25/couponGift/couponGiftPage")
    Call<CouponGiftPageResponse> getCouponGiftPage(@Query("sortType") int sortType,
                                       @Query("page") int page,
                                       @Query("size") int size);

    @POST("p25/couponGift/exchangeCouponGift")
    Call<LinkResponse> exchangeCouponGift(@Query("giftId") int giftId);

    /**
     * The GET check takes giftId as a query parameter, unlike the VIP check below, which posts a
     * StringGoodsIdRequest body to a p26 path.
     */
    @GET("p25/couponGift/checkQualification")
    Call<VoidResponse> checkCouponGiftQualification(@Query("giftId") int giftId);

    /**
     * The p26 prefix is sent as written, even though this interface is otherwise under p25.
     */
    @POST("p26/popup/checkVipCouponGiftQualification")
    Call<CheckVipCouponGiftQualificationResponse> checkVipCouponGiftQualification(@Body StringGoodsIdRequest stringGoodsIdRequest);

    /**
     * Returns the generic DataPage itself rather than a response wrapper; Retrofit passes this
     * full parameterized type to the converter.
     */
    @GET("p25/couponGift/userRecord")
    Call<DataPage<P25PlatformCouponGiftVO>> getCouponGiftUserRecord(@Query("page") int page, @Query("size") int size);

    /**
     * Like exchangeCouponGift, this is a POST carrying only a query parameter and an empty body.
     */
    @POST("p25/bybt/listBybtGroups")
    Call<P25BybtGroupHeaderVODataListResponse> listBybtGroups(@Query("userType") int userType);

    @POST("p25/bybt/listRecommendedAgents")
    Call<listRecommendedAgentsResponse> listRecommendedAgents(@Body VoidRequest voidRequest);

    /**
     * Another p26 path declared in this p25 interface.
     */
    @POST("p26/popup/fetchPopupEvent")
    Call<FetchPopupEventResponse> fetchPopupEvent(@Body VoidRequest voidRequest);

    /**
     * A GET with no parameters that maps the body directly to the home-page response.
     */
    @GET("p25/home/homePage")
    Call<GetP25HomePageResponse> getP25HomePage();
}

/*
 * Declares the shopping service's endpoints as Retrofit POST calls. They cover coupons, comments,
 * item pages, the cart, orders and their shipping info, receivers, announcements, keyword search
 * and several paged item lists by category, brand, type or selection. Each method takes one @Body
 * request and returns an unstarted Call. Many endpoints share request types. OrderIdRequest serves
 * four order calls, ReceiverIdRequest serves two receiver calls, and TypeLimitOffsetRequest and
 * LimitOffsetRequest each serve several paged lists, so one paging object can be reused across
 * lists. Most mutating calls answer with BooleanResultResponse, so their outcome is read from that
 * body's result.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddItemToShoppingCartRequest;
import com.brivavik.bizranking.network.request.AddOrUpdateReceiverRequest;
import com.brivavik.bizranking.network.request.AddShoppingCommentRequest;
import com.brivavik.bizranking.network.request.AnnouncementIdRequest;
import com.brivavik.bizranking.network.request.BrandIdSortColRequest;
import com.brivavik.bizranking.network.request.CancelOrderByUserRequest;
import com.brivavik.bizranking.network.request.CategoryIdSortColPagingRequest;
import com.brivavik.bizranking.network.request.CouponIdRequest;
import com.brivavik.bizranking.network.request.FirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.GetExpressInfoByOrderIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.OrderIdRequest;
import com.brivavik.bizranking.network.request.ReceiverIdRequest;
import com.brivavik.bizranking.network.request.SearchSpuRequest;
import com.brivavik.bizranking.network.request.SpuIdRequest;
import com.brivavik.bizranking.network.request.TypeLimitOffsetRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CancelOrderByUserResponse;
import com.brivavik.bizranking.network.response.CountResponse;
import com.brivavik.bizranking.network.response.GetExpressInfoByOrderIdResponse;
import com.brivavik.bizranking.network.response.GetHotKeywordResponse;
import com.brivavik.bizranking.network.response.GetShoppingAnnouncementByIdResponse;
import com.brivavik.bizranking.network.response.GetSpuPageResponse;
import com.brivavik.bizranking.network.response.GetYanXuanPageDataResponse;
import com.brivavik.bizranking.network.response.ListBrandManufacturersResponse;
import com.brivavik.bizranking.network.response.ListReceiverResponse;
import com.brivavik.bizranking.network.response.ListShoppingOrdersResponse;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.network.response.ListYanXuanSecondCategoryResponse;
import com.brivavik.bizranking.network.response.ReceiverInfoResponse;
import com.brivavik.bizranking.network.response.ShoppingOrderResponse;
import com.brivavik.bizranking.network.response.SkuIdListResponse;
import com.brivavik.bizranking.network.response.SpuListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ShoppingAPI {

    /**
     * Requests a coupon by CouponIdRequest. Like the other mutating calls here, it reports its
     * outcome through a BooleanResultResponse body.
     */
    @POST("app/shopping/requestCoupon.do")
    Call<BooleanResultResponse> requestCoupon(@Body CouponIdRequest body);

    /**
     * The Java name is addShoppingComment, but the path is app/shopping/addComment.do. Its result
     * comes back as a BooleanResultResponse.
     */
    @POST("app/shopping/addComment.do")
    Call<BooleanResultResponse> addShoppingComment(@Body AddShoppingCommentRequest body);
    //获取SPU页面信息
    @POST("app/shopping/getSpuPage.do")
    Call<GetSpuPageResponse> getSpuPage(@Body SpuIdRequest body);
    //将商品加入到购物车
    @POST("app/shopping/addItemToShoppingCart.do")
    Call<VoidResponse> addItemToShoppingCart(@Body AddItemToShoppingCartRequest body);

    @POST("app/shopping/getOrderById.do")
    Call<ShoppingOrderResponse> getOrderById(@Body OrderIdRequest shoppingCntUpdateRequest);

    //获取购物车的商品总数量
    @POST("app/shopping/getShoppingCartCount.do")
    Call<CountResponse> getShoppingCartCount(@Body VoidRequest body);

    //用户确定收货
    @POST("app/shopping/confirmOrderByUser.do")
    Call<BooleanResultResponse> confirmOrderByUser(@Body OrderIdRequest body);

    //用户取消订单
    @POST("app/shopping/cancelOrderByUser.do")
    Call<CancelOrderByUserResponse> cancelOrderByUser(@Body CancelOrderByUserRequest request);

    //获取用户默认的地址信息
    @POST("app/shopping/getDefaultReceiver.do")
    Call<ReceiverInfoResponse> getDefaultReceiver(@Body VoidRequest request);

    /**
     * Takes the same OrderIdRequest as getOrderById, confirmOrderByUser and listCanCommentSku, and
     * reports its outcome in a BooleanResultResponse body.
     */
    @POST("app/shopping/discardOrder.do")
    Call<BooleanResultResponse> discardOrder(@Body OrderIdRequest body);
    /**
     * Keyed by the same OrderIdRequest as the other order calls, and answers with a list of SKU
     * ids in SkuIdListResponse.
     */
    @POST("app/shopping/listCanCommentSku.do")
    Call<SkuIdListResponse> listCanCommentSku(@Body OrderIdRequest body);
    /**
     * Sets the default receiver by ReceiverIdRequest, the same request type removeReceiver uses.
     * Its outcome is carried in a BooleanResultResponse.
     */
    @POST("app/shopping/setDefaultReceiver.do")
    Call<BooleanResultResponse> setDefaultReceiver(@Body ReceiverIdRequest body);
    /**
     * Removes a receiver by the same ReceiverIdRequest as setDefaultReceiver, answering with a
     * BooleanResultResponse.
     */
    @POST("app/shopping/removeReceiver.do")
    Call<BooleanResultResponse> removeReceiver(@Body ReceiverIdRequest body);
    /**
     * Lists the user's receivers. It sends a VoidRequest body because the endpoint takes no input.
     */
    @POST("app/shopping/listReceiver.do")
    Call<ListReceiverResponse> listReceiver(@Body VoidRequest body);
    /**
     * One endpoint serves both adding and updating a receiver through the same
     * AddOrUpdateReceiverRequest. Its outcome is returned as a BooleanResultResponse.
     */
    @POST("app/shopping/addOrUpdateReceiver.do")
    Call<BooleanResultResponse> addOrUpdateReceiver(@Body AddOrUpdateReceiverRequest request);
    /**
     * Fetches one shopping announcement by AnnouncementIdRequest.
     */
    @POST("app/shopping/getShoppingAnnouncementById.do")
    Call<GetShoppingAnnouncementByIdResponse> getShoppingAnnouncementById(@Body AnnouncementIdRequest request);

    /**
     * 严选商品的热门搜索词
     */
    @POST("app/shopping/listHotKeyword.do")
    Call<GetHotKeywordResponse> listHotKeyword(@Body VoidRequest request);

    /**
     * 按关键词分页搜索严选商品
     */
    @POST("app/shopping/searchSpu.do")
    Call<SpuListResponse> searchSpu(@Body SearchSpuRequest request);

    /**
     * 订单的物流信息
     */
    @POST("app/shopping/getExpressInfoByOrderId.do")
    Call<GetExpressInfoByOrderIdResponse> getExpressInfoByOrderId(@Body GetExpressInfoByOrderIdRequest request);

    /**
     * 严选首页数据
     */
    @POST("app/shopping/getYanXuanPageData.do")
    Call<GetYanXuanPageDataResponse> getYanXuanPageData(@Body VoidRequest request);

    /**
     * 按类型分页的热销商品
     */
    @POST("app/shopping/listHotSpu.do")
    Call<ListSpusResponse> listHotSpu(@Body TypeLimitOffsetRequest request);

    /**
     * 分页的严选新品
     */
    @POST("app/shopping/listNewYanXuanSpu.do")
    Call<ListSpusResponse> listNewYanXuanSpu(@Body LimitOffsetRequest request);

    /**
     * 按订单状态分页的我的订单
     */
    @POST("app/shopping/listOrder.do")
    Call<ListShoppingOrdersResponse> listOrder(@Body TypeLimitOffsetRequest request);

    /**
     * 一级分类下的严选二级分类
     */
    @POST("app/shopping/listYanXuanSecondCategory.do")
    Call<ListYanXuanSecondCategoryResponse> listYanXuanSecondCategory(@Body FirstCategoryIdRequest request);

    /**
     * 一级分类下按排序字段分页的商品
     */
    @POST("app/shopping/listSpuByFirstCategory.do")
    Call<ListSpusResponse> listSpuByFirstCategory(@Body CategoryIdSortColPagingRequest request);

    /**
     * 二级分类下按排序字段分页的商品
     */
    @POST("app/shopping/listSpuBySecondCategory.do")
    Call<ListSpusResponse> listSpuBySecondCategory(@Body CategoryIdSortColPagingRequest request);

    /**
     * 严选制造商
     */
    @POST("app/shopping/listBrandManufacturer.do")
    Call<ListBrandManufacturersResponse> listBrandManufacturer(@Body LimitOffsetRequest request);

    /**
     * 编辑精选商品
     */
    @POST("app/shopping/listEditorSelectionSpu.do")
    Call<ListSpusResponse> listEditorSelectionSpu(@Body LimitOffsetRequest request);

    /**
     * 制造商的商品，按排序字段
     */
    @POST("app/shopping/listSpuByBrand.do")
    Call<ListSpusResponse> listSpuByBrand(@Body BrandIdSortColRequest request);
}

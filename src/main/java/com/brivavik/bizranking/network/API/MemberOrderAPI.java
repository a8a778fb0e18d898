/*
 * Handles member income, orders and promotion links. The order endpoints page, hide and list
 * hidden orders, page life-activity orders, retrieve orders, and fetch the order page's banners
 * and announcement. The Tbk channel endpoints mark, list and delete channel orders. The remaining
 * methods each post a platform-specific request and receive a generated link, six of them as the
 * shared UrlResponse and the rest as platform-specific responses. Every method is a single POST
 * under app/memberOrder, sent only once the returned Call is executed or enqueued.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.ConvertJDCouponUrlRequest;
import com.brivavik.bizranking.network.request.ConvertJDPidUrlRequest;
import com.brivavik.bizranking.network.request.GenerateDouDianLiveRoomUrlRequest;
import com.brivavik.bizranking.network.request.GenerateJDPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateKaolaPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateKuaiShouPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GeneratePddPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateSuningPromotionGoodsUrlRequest;
import com.brivavik.bizranking.network.request.GenerateVipPromotionRequest;
import com.brivavik.bizranking.network.request.IgnoreOrderRequest;
import com.brivavik.bizranking.network.request.IgnoreTbkOrderRequest;
import com.brivavik.bizranking.network.request.ListTbkOrderRequest;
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
import com.brivavik.bizranking.network.response.MemberOrderViewListResponse;
import com.brivavik.bizranking.network.response.OrderPageAnnouncementViewResponse;
import com.brivavik.bizranking.network.response.PageBannerListResponse;
import com.brivavik.bizranking.network.response.PageLifeActivityOrderResponse;
import com.brivavik.bizranking.network.response.PageMemberOrderResponse;
import com.brivavik.bizranking.network.response.RetrieveOrderResponse;
import com.brivavik.bizranking.network.response.UrlResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Hiding happens in two places. ignoreOrder hides member orders, which then come back through
 * pageArchivedMemberOrder, and ignoreTbkOrder removes channel orders. Both return
 * BooleanResultResponse.
 */
public interface MemberOrderAPI {
    /**
     * 获取我的收益信息
     * @param request 空
     */
    @POST("app/memberOrder/getMyIncomeInfo.do")
    Call<GetMyIncomeInfoResponse> getMyIncomeInfo(@Body VoidRequest request);

    /**
     * 获取订单列表
     */
    @POST("app/memberOrder/pageMemberOrder")
    Call<PageMemberOrderResponse> pageMemberOrder(@Body PageMemberOrderRequest request);

    /**
     * 隐藏订单
     */
    @POST("app/memberOrder/ignoreOrder")
    Call<BooleanResultResponse> ignoreOrder(@Body IgnoreOrderRequest request);

    /**
     * 获取隐藏的订单列表
     */
    @POST("app/memberOrder/pageArchivedMemberOrder")
    Call<MemberOrderDisplayViewListResponse> pageArchivedMemberOrder(@Body UserTypeOffsetLimitRequest request);

    /**
     * 生活服务相关订单查询
     */
    @POST("app/memberOrder/pageLifeActivityOrder")
    Call<PageLifeActivityOrderResponse> pageLifeActivityOrder(@Body PageLifeActivityOrderRequest request);

    /**
     * 补单
     */
    @POST("app/memberOrder/retrieveOrder.do")
    Call<RetrieveOrderResponse> retrieveOrder(@Body RetrieveOrderRequest request);

    /**
     * 获取订单页横幅列表
     */
    @POST("app/memberOrder/listOrderPageBanner")
    Call<PageBannerListResponse> listOrderPageBanner(@Body VoidRequest request);

    /**
     * 获取订单页公告内容
     */
    @POST("app/memberOrder/getOrderPageAnnouncement")
    Call<OrderPageAnnouncementViewResponse> getOrderPageAnnouncement(@Body VoidRequest request);


    /**
     * generatePddPromotionGoodsUrl and generatePddUrlBySign take the same
     * GeneratePddPromotionGoodsUrlRequest and both return UrlResponse, so one request object can
     * be sent to either. Only the path selects how the server builds the link.
     */
    @POST("app/memberOrder/generatePddPromotionGoodsUrl.do")
    Call<UrlResponse> generatePddPromotionGoodsUrl(@Body GeneratePddPromotionGoodsUrlRequest request);

    /**
     * 使用签名方式生成拼多多推广链接
     */
    @POST("app/memberOrder/generatePddUrlBySign.do")
    Call<UrlResponse> generatePddUrlBySign(@Body GeneratePddPromotionGoodsUrlRequest request);

    /**
     * 标记淘宝客订单
     */
    @POST("app/memberOrder/markTbkOrder.do")
    Call<LinkResponse> markTbkOrder(@Body MarkTbkOrderRequest request);


    /**
     * generateVipPromotionGoodsUrl and generateVipPromotionGoodsUrlById likewise share
     * GenerateVipPromotionRequest and GenerateVipPromotionResponse, differing only in path, which
     * includes the .do suffix on one but not the other. The Suning endpoint takes a
     * promotion-goods request but returns applet link info.
     */
    @POST("app/memberOrder/generateJDPromotionGoodsUrl.do")
    Call<UrlResponse> generateJDPromotionGoodsUrl(@Body GenerateJDPromotionGoodsUrlRequest request);

    /**
     * 生成苏宁小程序链接信息
     */
    @POST("app/memberOrder/generateSuningAppletLinkInfo.do")
    Call<GenerateSuningAppletLinkInfoResponse> generateSuningAppletLinkInfo(@Body GenerateSuningPromotionGoodsUrlRequest request);

    /**
     * 生成vip推广链接
     */
    @POST("app/memberOrder/generateVipPromotionGoodsUrl.do")
    Call<GenerateVipPromotionResponse> generateVipPromotionGoodsUrl(@Body GenerateVipPromotionRequest request);

    /**
     * 生成vip推广链接
     */
    @POST("app/memberOrder/generateVipPromotionGoodsUrlById")
    Call<GenerateVipPromotionResponse> generateVipPromotionGoodsUrlById(@Body GenerateVipPromotionRequest request);

    /**
     * 生成抖店直播间链接
     */
    @POST("app/memberOrder/generateDouDianLiveRoomUrl.do")
    Call<GenerateDouDianLiveRoomUrlResponse> generateDouDianLiveRoomUrl(@Body GenerateDouDianLiveRoomUrlRequest request);

    /**
     * 生成快手推广链接
     */
    @POST("app/memberOrder/generateKuaishouPromotionGoodsUrl")
    Call<GenerateKuaiShouPromotionGoodsUrlResponse> generateKuaishouPromotionGoodsUrl(@Body GenerateKuaiShouPromotionGoodsUrlRequest request);

    /**
     * 淘宝商品和优惠券转推广链接
     */
    @POST("app/memberOrder/convertTbkCouponUrl.do")
    Call<UrlResponse> convertTbkCouponUrl(@Body ConvertJDCouponUrlRequest request);

    /**
     * 淘宝商品转推广链接
     */
    @POST("app/memberOrder/convertTbkItemUrl.do")
    Call<UrlResponse> convertTbkItemUrl(@Body ConvertJDPidUrlRequest request);

    /**
     * 删除渠道订单
     */
    @POST("app/memberOrder/ignoreTbkOrder.do")
    Call<BooleanResultResponse> ignoreTbkOrder(@Body IgnoreTbkOrderRequest request);

    /**
     * 按类型分页的渠道订单
     */
    @POST("app/memberOrder/listTbkOrder.do")
    Call<MemberOrderViewListResponse> listTbkOrder(@Body ListTbkOrderRequest request);

    /**
     * Like the Pdd, JD and Tbk conversion methods, this returns the shared UrlResponse, so one
     * handler for that type covers all six methods that return it.
     */
    @POST("app/memberOrder/generateKaolaPromotionGoodsUrl.do")
    Call<UrlResponse> generateKaolaPromotionGoodsUrl(@Body GenerateKaolaPromotionGoodsUrlRequest request);
}

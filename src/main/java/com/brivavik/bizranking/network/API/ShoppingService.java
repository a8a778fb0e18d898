/*
 * Exposes shopping operations as static methods: cart, receivers, orders, comments, announcements,
 * SPU pages and coupons. Each method builds one request object, gets a Call from a ShoppingAPI
 * proxy created on first use, and hands it with the caller's tag to ApiClient.enqueueWithTag.
 * Every method wraps its ResponseCallBack in an anonymous RetrofitCallBack that forwards onSuccess
 * and onError without changing the payload or the exception. Methods whose only inputs are the tag
 * and callback send a fresh VoidRequest. The cached proxy is the only shared state, so the methods
 * may be called in any order.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.RequestOrderSku;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddItemToShoppingCartRequest;
import com.brivavik.bizranking.network.request.AddOrUpdateReceiverRequest;
import com.brivavik.bizranking.network.request.AddShoppingCommentRequest;
import com.brivavik.bizranking.network.request.AnnouncementIdRequest;
import com.brivavik.bizranking.network.request.CancelOrderByUserRequest;
import com.brivavik.bizranking.network.request.CouponIdRequest;
import com.brivavik.bizranking.network.request.OrderIdRequest;
import com.brivavik.bizranking.network.request.ReceiverIdRequest;
import com.brivavik.bizranking.network.request.SpuIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CancelOrderByUserResponse;
import com.brivavik.bizranking.network.response.CountResponse;
import com.brivavik.bizranking.network.response.GetShoppingAnnouncementByIdResponse;
import com.brivavik.bizranking.network.response.GetSpuPageResponse;
import com.brivavik.bizranking.network.response.ListReceiverResponse;
import com.brivavik.bizranking.network.response.ReceiverInfoResponse;
import com.brivavik.bizranking.network.response.ShoppingOrderResponse;
import com.brivavik.bizranking.network.response.SkuIdListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import java.util.List;

import retrofit2.Call;

public class ShoppingService {
    /**
     * Proxy cached once for all methods. It is volatile so that the unlocked null check in
     * getShoppingApi sees an instance fully written by the creating thread.
     */
    private static volatile ShoppingAPI shoppingApi;

    /**
     * skuId and skuDto are placed together in one request unchanged. The adapter below declares
     * onError first, which has no effect on which callback runs.
     */
    public static void addItemToShoppingCart(int skuId, RequestOrderSku skuDto, String tag, final ResponseCallBack<VoidResponse> callBack) {
        AddItemToShoppingCartRequest addItemToShoppingCartRequest = new AddItemToShoppingCartRequest(skuId, skuDto);
        Call<VoidResponse> voidCall = getShoppingApi().addItemToShoppingCart(addItemToShoppingCartRequest);
        ApiClient.getInstance().enqueueWithTag(voidCall, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
            @Override
            public void onSuccess(VoidResponse voidResponse) {
                callBack.onSuccess(voidResponse);
            }
        },tag);
    }

    /**
     * Serves both adding and updating through one request carrying the int id and all address
     * fields. Province, city and area are sent both as name strings and as Long ids, eleven values
     * in total.
     */
    public static void addOrUpdateReceiver(int id, String receiverName, String receiverPhone, String province, String city, String area, String address, boolean isDefault, Long provinceId, Long cityId, Long areaId, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // Arguments must follow the constructor's parameter order exactly. Several neighbouring
        // parameters are Strings or Longs, so swapping two of them would still compile.
        AddOrUpdateReceiverRequest request = new AddOrUpdateReceiverRequest(id, receiverName, receiverPhone, province, city, area, address, isDefault, provinceId, cityId, areaId);
        Call<BooleanResultResponse> add_receiver = getShoppingApi().addOrUpdateReceiver(request);
        ApiClient.getInstance().enqueueWithTag(add_receiver, new RetrofitCallBack<BooleanResultResponse>() {

                    @Override
                    public void onSuccess(BooleanResultResponse booleanResultResponse) {
                        callBack.onSuccess(booleanResultResponse);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callBack.onError(e);
                    }
                },tag);
    }

    /**
     * star is a plain int and imageUrls a list, and both go into the request unchanged. No rating
     * range or image count is enforced in this method.
     */
    public static void addShoppingComment(String ordersId, String productId, String orderItemId, String content, int star, boolean isAnonymous, List<String> imageUrls, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        AddShoppingCommentRequest request = new AddShoppingCommentRequest(ordersId, productId, orderItemId, content, star, isAnonymous, imageUrls);
        Call<BooleanResultResponse> call = getShoppingApi().addShoppingComment(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                callBack.onSuccess(booleanResultResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Sends the order id and the order number together, along with an int reason code, in one
     * request.
     */
    public static void cancelOrderByUser(String orderId, String orderNumber, int reason, String tag, final ResponseCallBack<CancelOrderByUserResponse> callBack) {
        CancelOrderByUserRequest request = new CancelOrderByUserRequest(orderId, orderNumber, reason);
        Call<CancelOrderByUserResponse> call = getShoppingApi().cancelOrderByUser(request);
        // The cancel endpoint answers with its own CancelOrderByUserResponse rather than the
        // BooleanResultResponse used by the other order actions.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CancelOrderByUserResponse>() {
            @Override
            public void onSuccess(CancelOrderByUserResponse cancelOrderByUserResponse) {
                callBack.onSuccess(cancelOrderByUserResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Named deleteOrder, but sends its OrderIdRequest to the discardOrder endpoint.
     */
    public static void deleteOrder(String orderId, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        OrderIdRequest request = new OrderIdRequest(orderId);
        Call<BooleanResultResponse> responseCall = getShoppingApi().discardOrder(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                callBack.onSuccess(booleanResultResponse);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * OrderIdRequest is shared with deleteOrder, getShoppingOrder and getSkuIdList; here it is
     * sent to confirmOrderByUser.
     */
    public static void confirmOrder(String orderId, String tag,final ResponseCallBack<BooleanResultResponse>callBack) {
        OrderIdRequest request = new OrderIdRequest(orderId);
        Call<BooleanResultResponse>confirmOrderByUserResponseCall = getShoppingApi().confirmOrderByUser(request);
        ApiClient.getInstance().enqueueWithTag(confirmOrderByUserResponseCall, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse confirmOrderByUserResponse) {
                callBack.onSuccess(confirmOrderByUserResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Takes no data argument: a new VoidRequest goes to getDefaultReceiver, and the receiver comes
     * back as a ReceiverInfoResponse.
     */
    public static void getReceiverInfo(String tag,final ResponseCallBack<ReceiverInfoResponse> callBack) {
        Call<ReceiverInfoResponse> responseCall = getShoppingApi().getDefaultReceiver(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<ReceiverInfoResponse>() {
            @Override
            public void onSuccess(ReceiverInfoResponse receiverInfoResponse) {
                callBack.onSuccess(receiverInfoResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }
    /**
     * Builds the OrderIdRequest inline and fetches the order through getOrderById.
     */
    public static void getShoppingOrder(String orderId, String tag,final ResponseCallBack<ShoppingOrderResponse> callBack) {
        Call<ShoppingOrderResponse> shopping_order = getShoppingApi().getOrderById(new OrderIdRequest(orderId));
        ApiClient.getInstance().enqueueWithTag(shopping_order, new RetrofitCallBack<ShoppingOrderResponse>() {

            @Override
            public void onSuccess(ShoppingOrderResponse shoppingOrderResponse) {
                callBack.onSuccess(shoppingOrderResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * The outer null check avoids taking the lock once the proxy exists. The inner check, under
     * the class lock, keeps a second thread that also saw null from building another proxy.
     */
    private static ShoppingAPI getShoppingApi() {
        //线程安全的单例
        if (null == shoppingApi) {
            synchronized (ShoppingService.class) {
                if (null == shoppingApi) {
                    // Built from ApiClient's Retrofit instance, so the proxy carries that
                    // instance's configuration.
                    shoppingApi = ApiClient.getInstance().getRetrofit().create(ShoppingAPI.class);
                }
            }
        }
        return shoppingApi;
    }

    /**
     * The String announcement id is wrapped in AnnouncementIdRequest and sent to
     * getShoppingAnnouncementById.
     */
    public static void getShoppingAnnouncementById(String announcementId, String tag, final ResponseCallBack<GetShoppingAnnouncementByIdResponse>callBack) {
        AnnouncementIdRequest request = new AnnouncementIdRequest(announcementId);
        Call<GetShoppingAnnouncementByIdResponse> responseCall = getShoppingApi().getShoppingAnnouncementById(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<GetShoppingAnnouncementByIdResponse>() {
            @Override
            public void onSuccess(GetShoppingAnnouncementByIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Sends a new VoidRequest on each call; the cart count arrives as a CountResponse.
     */
    public static void getShoppingCartCount(String tag, final ResponseCallBack<CountResponse> callBack) {
        Call<CountResponse> responseCall = getShoppingApi().getShoppingCartCount(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<CountResponse>() {
            @Override
            public void onSuccess(CountResponse countResponse) {
                callBack.onSuccess(countResponse);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * The String spuId is wrapped in SpuIdRequest for the getSpuPage endpoint. Only callBack is
     * read inside the adapter; tag goes to enqueueWithTag.
     */
    public static void getSpuPage(String spuId, final String tag, final ResponseCallBack<GetSpuPageResponse>callBack) {
        SpuIdRequest request = new SpuIdRequest(spuId);
        Call<GetSpuPageResponse>responseCall = getShoppingApi().getSpuPage(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<GetSpuPageResponse>() {
            @Override
            public void onSuccess(GetSpuPageResponse getSpuPageResponse) {
                callBack.onSuccess(getSpuPageResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }
    /**
     * Named getSkuIdList, but calls listCanCommentSku with the order id and returns a
     * SkuIdListResponse.
     */
    public static void getSkuIdList(String orderId, final String tag, final ResponseCallBack<SkuIdListResponse>callBack) {
        OrderIdRequest request = new OrderIdRequest(orderId);
        Call<SkuIdListResponse>response =  getShoppingApi().listCanCommentSku(request);
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<SkuIdListResponse>() {
            @Override
            public void onSuccess(SkuIdListResponse skuIdListResponse) {
                callBack.onSuccess(skuIdListResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Lists receivers using an empty VoidRequest. Entries are then addressed by their int id in
     * setDefaultReceiver, deleteReceiver and addOrUpdateReceiver.
     */
    public static void listReceiver(final String tag, final ResponseCallBack<ListReceiverResponse>callBack) {
        VoidRequest request = new VoidRequest();
        Call<ListReceiverResponse>response = getShoppingApi().listReceiver(request);
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<ListReceiverResponse>() {
            @Override
            public void onSuccess(ListReceiverResponse listReceiverResponse) {
                callBack.onSuccess(listReceiverResponse);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Receiver ids are ints here, as in addOrUpdateReceiver and deleteReceiver, while order,
     * coupon and SPU ids in this class are Strings.
     */
    public static void setDefaultReceiver(int id,String tag,final ResponseCallBack<BooleanResultResponse>callBack) {
        ReceiverIdRequest request = new ReceiverIdRequest(id);
        Call<BooleanResultResponse> responseCall = getShoppingApi().setDefaultReceiver(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                callBack.onSuccess(booleanResultResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Named claimCoupon, but calls the requestCoupon endpoint. The String couponId is wrapped in
     * CouponIdRequest.
     */
    public static void claimCoupon(String couponId, final String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        CouponIdRequest request = new CouponIdRequest(couponId);
        Call<BooleanResultResponse> responseCall = getShoppingApi().requestCoupon(request);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                callBack.onSuccess(booleanResultResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Named deleteReceiver, but calls removeReceiver, using the same ReceiverIdRequest type as
     * setDefaultReceiver.
     */
    public static void deleteReceiver(int id, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        ReceiverIdRequest request = new ReceiverIdRequest(id);
        Call<BooleanResultResponse> response =  getShoppingApi().removeReceiver(request);
        // The boolean result from removeReceiver reaches callBack unchanged; this method does not
        // interpret it.
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                callBack.onSuccess(booleanResultResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

}

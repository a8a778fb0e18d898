/*
 * Each public static method turns its arguments into one request object and gets a Call from the
 * ShoppingAPI proxy, which getShoppingApi builds once and keeps. It then queues the Call with
 * ApiClient.enqueueWithTag under the caller's tag. An anonymous RetrofitCallBack relays onSuccess
 * and onError unchanged to the caller's ResponseCallBack, so each response type matches its proxy
 * method one for one. Several listing methods share ListSpusResponse and differ only in the proxy
 * method and request type. The order of limit and offset differs between the public signatures, so
 * check each request constructor's argument order when adding or changing a call.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.BrandIdSortColRequest;
import com.brivavik.bizranking.network.request.CategoryIdSortColPagingRequest;
import com.brivavik.bizranking.network.request.FirstCategoryIdRequest;
import com.brivavik.bizranking.network.request.GetExpressInfoByOrderIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.TypeLimitOffsetRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetExpressInfoByOrderIdResponse;
import com.brivavik.bizranking.network.response.GetYanXuanPageDataResponse;
import com.brivavik.bizranking.network.response.ListBrandManufacturersResponse;
import com.brivavik.bizranking.network.response.ListShoppingOrdersResponse;
import com.brivavik.bizranking.network.response.ListSpusResponse;
import com.brivavik.bizranking.network.response.ListYanXuanSecondCategoryResponse;

import retrofit2.Call;

/**
 * 严选商品、分类和订单
 */
public class YanXuanApi {

    /**
     * Proxy shared by every method in this class. It is null until the first getShoppingApi call.
     */
    private static ShoppingAPI shoppingApi;

    /**
     * Looks up express info for orderId. index is placed in the request ahead of orderId and is
     * not read anywhere else here.
     */
    public static void getExpressInfoByOrderId(int index, String orderId, String tag, final ResponseCallBack<GetExpressInfoByOrderIdResponse> callBack) {
        Call<GetExpressInfoByOrderIdResponse> call = getShoppingApi().getExpressInfoByOrderId(new GetExpressInfoByOrderIdRequest(index, orderId));
        // Adapts ApiClient's RetrofitCallBack to the caller's ResponseCallBack. Every method below
        // repeats this same forwarding shape.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetExpressInfoByOrderIdResponse>() {
            @Override
            public void onSuccess(GetExpressInfoByOrderIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends an empty VoidRequest, so only tag and callBack vary.
     */
    public static void getYanXuanPageData(String tag, final ResponseCallBack<GetYanXuanPageDataResponse> callBack) {
        Call<GetYanXuanPageDataResponse> call = getShoppingApi().getYanXuanPageData(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetYanXuanPageDataResponse>() {
            @Override
            public void onSuccess(GetYanXuanPageDataResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The signature and LimitOffsetRequest both take limit first and then offset, so limit 20 and
     * offset 40 reach the request as (20, 40).
     */
    public static void listBrandManufacturers(int limit, int offset, String tag, final ResponseCallBack<ListBrandManufacturersResponse> callBack) {
        Call<ListBrandManufacturersResponse> call = getShoppingApi().listBrandManufacturer(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListBrandManufacturersResponse>() {
            @Override
            public void onSuccess(ListBrandManufacturersResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses the same limit-then-offset order as listBrandManufacturers, but listEditorSelectionSpu
     * answers with a ListSpusResponse.
     */
    public static void listEditorSelectionSpus(int limit, int offset, String tag, final ResponseCallBack<ListSpusResponse> callBack) {
        Call<ListSpusResponse> call = getShoppingApi().listEditorSelectionSpu(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpusResponse>() {
            @Override
            public void onSuccess(ListSpusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Parameters arrive as type, offset, limit, but TypeLimitOffsetRequest takes type, limit,
     * offset, so the last two swap places. For example, offset 0 and limit 10 become
     * TypeLimitOffsetRequest(type, 10, 0).
     */
    public static void listHotSpus(int type, int offset, int limit, String tag, final ResponseCallBack<ListSpusResponse> callBack) {
        Call<ListSpusResponse> call = getShoppingApi().listHotSpu(new TypeLimitOffsetRequest(type, limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpusResponse>() {
            @Override
            public void onSuccess(ListSpusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Builds a LimitOffsetRequest in the same limit, offset order as the signature.
     */
    public static void listNewYanXuanSpu(int limit, int offset, String tag, final ResponseCallBack<ListSpusResponse> callBack) {
        Call<ListSpusResponse> call = getShoppingApi().listNewYanXuanSpu(new LimitOffsetRequest(limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpusResponse>() {
            @Override
            public void onSuccess(ListSpusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Reuses TypeLimitOffsetRequest with orderStatus in the type slot. Unlike listHotSpus, this
     * signature already matches the request order of status, limit, offset.
     */
    public static void listOrders(int orderStatus, int limit, int offset, String tag, final ResponseCallBack<ListShoppingOrdersResponse> callBack) {
        Call<ListShoppingOrdersResponse> call = getShoppingApi().listOrder(new TypeLimitOffsetRequest(orderStatus, limit, offset));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListShoppingOrdersResponse>() {
            @Override
            public void onSuccess(ListShoppingOrdersResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends firstCategoryId alone in a FirstCategoryIdRequest.
     */
    public static void listSecondCategories(String firstCategoryId, String tag, final ResponseCallBack<ListYanXuanSecondCategoryResponse> callBack) {
        Call<ListYanXuanSecondCategoryResponse> call = getShoppingApi().listYanXuanSecondCategory(new FirstCategoryIdRequest(firstCategoryId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListYanXuanSecondCategoryResponse>() {
            @Override
            public void onSuccess(ListYanXuanSecondCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The BrandIdSortColRequest carries only brandId and sortCol, with no offset or limit.
     */
    public static void listSpusByBrand(String brandId, int sortCol, String tag, final ResponseCallBack<ListSpusResponse> callBack) {
        Call<ListSpusResponse> call = getShoppingApi().listSpuByBrand(new BrandIdSortColRequest(brandId, sortCol));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpusResponse>() {
            @Override
            public void onSuccess(ListSpusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Passes categoryId, sortCol, offset and limit to CategoryIdSortColPagingRequest in signature
     * order.
     */
    public static void listSpusByFirstCategory(String categoryId, int sortCol, int offset, int limit, String tag, final ResponseCallBack<ListSpusResponse> callBack) {
        Call<ListSpusResponse> call = getShoppingApi().listSpuByFirstCategory(new CategoryIdSortColPagingRequest(categoryId, sortCol, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpusResponse>() {
            @Override
            public void onSuccess(ListSpusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Builds the same request as listSpusByFirstCategory; only the proxy method,
     * listSpuBySecondCategory, differs.
     */
    public static void listSpusBySecondCategory(String categoryId, int sortCol, int offset, int limit, String tag, final ResponseCallBack<ListSpusResponse> callBack) {
        Call<ListSpusResponse> call = getShoppingApi().listSpuBySecondCategory(new CategoryIdSortColPagingRequest(categoryId, sortCol, offset, limit));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSpusResponse>() {
            @Override
            public void onSuccess(ListSpusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The outer null test skips the YanXuanApi class lock once the proxy exists. The inner test
     * stops a second creation by a thread that was blocked while another thread set the field.
     */
    private static ShoppingAPI getShoppingApi() {
        if (shoppingApi == null) {
            synchronized (YanXuanApi.class) {
                if (shoppingApi == null) {
                    // Retrofit.create returns a dynamic proxy whose methods build Calls from the
                    // annotations declared on ShoppingAPI.
                    shoppingApi = ApiClient.getInstance().getRetrofit().create(ShoppingAPI.class);
                }
            }
        }
        return shoppingApi;
    }
}

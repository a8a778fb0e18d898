/*
 * Turns the comparison service's endpoints into static calls that return at once. Each public
 * method builds a request body, asks the single cached ComparisonAPI proxy for a Call, and queues
 * it on ApiClient under the caller's tag. The anonymous RetrofitCallBack passes the response or
 * CustomException straight to the caller's ResponseCallBack. The proxy is created on first use
 * from ApiClient's Retrofit instance, so no method depends on another having run first.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AppraiseRequest;
import com.brivavik.bizranking.network.request.ComparisonRequest;
import com.brivavik.bizranking.network.request.GetSpecInfoByGoodsInfoRequest;
import com.brivavik.bizranking.network.request.ListSuggestedGoodsRequest;
import com.brivavik.bizranking.network.request.LongRequestIdRequest;
import com.brivavik.bizranking.network.request.LongResponseIdRequest;
import com.brivavik.bizranking.network.request.PageMyRequestRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsBrandByCategoryIdRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsBrandRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsCategoryRequest;
import com.brivavik.bizranking.network.request.SearchComparisonGoodsRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.ComparisonPageMyRequestResponse;
import com.brivavik.bizranking.network.response.ComparisonRequestViewResponse;
import com.brivavik.bizranking.network.response.ComparisonResponse;
import com.brivavik.bizranking.network.response.ComparisonResponseViewResponse;
import com.brivavik.bizranking.network.response.GetSpecInfoByGoodsInfoResponse;
import com.brivavik.bizranking.network.response.ListComparisonHotConsultResponse;
import com.brivavik.bizranking.network.response.ListComparisonHotSearchCategoryResponse;
import com.brivavik.bizranking.network.response.ListSuggestedGoodsResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsBrandResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsCategoryResponse;
import com.brivavik.bizranking.network.response.SearchComparisonGoodsResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import java.util.List;
import java.util.Set;

import retrofit2.Call;

/**
 * 比价咨询
 */
public class ComparisonApi {

    /**
     * volatile, so a thread that sees a non-null value in getComparisonApi's unlocked check also
     * sees the fully built proxy.
     */
    private static volatile ComparisonAPI comparisonApi;

    /**
     * Takes no input beyond the tag and sends an empty VoidRequest. The outcome reaches the caller
     * only as onSuccess or as a CustomException in onError.
     */
    public static void checkConsultationLimit(String tag, final ResponseCallBack<VoidResponse> callBack) {
        Call<VoidResponse> call = getComparisonApi().checkQualification(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void deleteRequest(long requestId, String tag, final ResponseCallBack<BooleanResultResponse> callBack) {
        // Calls the service's blankRequest, not a method named deleteRequest, with the id wrapped
        // in a LongRequestIdRequest. Search for blankRequest when tracing this endpoint.
        Call<BooleanResultResponse> call = getComparisonApi().blankRequest(new LongRequestIdRequest(requestId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getComparisonRequest(long requestId, String tag, final ResponseCallBack<ComparisonRequestViewResponse> callBack) {
        // Uses the same LongRequestIdRequest wrapper as deleteRequest, against getRequestById.
        Call<ComparisonRequestViewResponse> call = getComparisonApi().getRequestById(new LongRequestIdRequest(requestId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ComparisonRequestViewResponse>() {
            @Override
            public void onSuccess(ComparisonRequestViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void getResponseView(long responseId, String tag, final ResponseCallBack<ComparisonResponseViewResponse> callBack) {
        // Response ids go in LongResponseIdRequest rather than LongRequestIdRequest. Both carry a
        // long, so the compiler will not catch a request id passed here by mistake.
        Call<ComparisonResponseViewResponse> call = getComparisonApi().getResponseById(new LongResponseIdRequest(responseId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ComparisonResponseViewResponse>() {
            @Override
            public void onSuccess(ComparisonResponseViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * userType is boxed and may be null, and spuId and skuId are passed through unchecked. The
     * three go to the request constructor in the same order as here.
     */
    public static void getSpecInfoByGoodsInfo(Integer userType, String spuId, String skuId, String tag, final ResponseCallBack<GetSpecInfoByGoodsInfoResponse> callBack) {
        Call<GetSpecInfoByGoodsInfoResponse> call = getComparisonApi().getSpecInfoByGoodsInfo(new GetSpecInfoByGoodsInfoRequest(userType, spuId, skuId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSpecInfoByGoodsInfoResponse>() {
            @Override
            public void onSuccess(GetSpecInfoByGoodsInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * This overload names the goods by a single Long id. It reaches the same
     * getSpecInfoByGoodsInfo endpoint and response type and differs only in which
     * GetSpecInfoByGoodsInfoRequest constructor fills the body.
     */
    public static void getSpecInfoByGoodsInfo(Long goodsId, String tag, final ResponseCallBack<GetSpecInfoByGoodsInfoResponse> callBack) {
        Call<GetSpecInfoByGoodsInfoResponse> call = getComparisonApi().getSpecInfoByGoodsInfo(new GetSpecInfoByGoodsInfoRequest(goodsId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetSpecInfoByGoodsInfoResponse>() {
            @Override
            public void onSuccess(GetSpecInfoByGoodsInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listHotConsult(String tag, final ResponseCallBack<ListComparisonHotConsultResponse> callBack) {
        // Takes no paging or filter arguments, so the body is an empty VoidRequest.
        // listHotSearchCategories below does the same against another endpoint.
        Call<ListComparisonHotConsultResponse> call = getComparisonApi().listComparisonHotConsult(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListComparisonHotConsultResponse>() {
            @Override
            public void onSuccess(ListComparisonHotConsultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listHotSearchCategories(String tag, final ResponseCallBack<ListComparisonHotSearchCategoryResponse> callBack) {
        Call<ListComparisonHotSearchCategoryResponse> call = getComparisonApi().listComparisonHotSearchCategory(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListComparisonHotSearchCategoryResponse>() {
            @Override
            public void onSuccess(ListComparisonHotSearchCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listSuggestedGoods(String title, int size, Integer userType, String platformCategoryId, List<String> brandNames, String tag, final ResponseCallBack<ListSuggestedGoodsResponse> callBack) {
        // size is a primitive int and always sent, while userType, platformCategoryId and
        // brandNames are references that may be null. All five go to the request in this method's
        // order.
        Call<ListSuggestedGoodsResponse> call = getComparisonApi().listSuggestedGoods(new ListSuggestedGoodsRequest(title, size, userType, platformCategoryId, brandNames));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSuggestedGoodsResponse>() {
            @Override
            public void onSuccess(ListSuggestedGoodsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void pageMyRequests(int limit, int offset, int filterType, String tag, final ResponseCallBack<ComparisonPageMyRequestResponse> callBack) {
        // PageMyRequestRequest takes limit before offset, matching this method's order. filterType
        // passes through as a plain int code.
        Call<ComparisonPageMyRequestResponse> call = getComparisonApi().pageMyRequest(new PageMyRequestRequest(limit, offset, filterType));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ComparisonPageMyRequestResponse>() {
            @Override
            public void onSuccess(ComparisonPageMyRequestResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void searchBrandsByCategoryIds(String input, Set<Integer> comparisonCategoryIds, int page, int size, String tag, final ResponseCallBack<SearchComparisonGoodsBrandResponse> callBack) {
        // Brand search scoped by a set of comparison category ids and paged by page and size
        // rather than offset and limit. The set goes to the request as the second argument.
        Call<SearchComparisonGoodsBrandResponse> call = getComparisonApi().searchComparisonGoodsBrand(new SearchComparisonGoodsBrandRequest(input, comparisonCategoryIds, page, size));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchComparisonGoodsBrandResponse>() {
            @Override
            public void onSuccess(SearchComparisonGoodsBrandResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void searchBrandsByRankingCategory(String input, int page, int size, String rankingCategoryId, String tag, final ResponseCallBack<SearchComparisonGoodsBrandResponse> callBack) {
        // Uses a separate endpoint from searchBrandsByCategoryIds, with rankingCategoryId placed
        // after page and size, though both return SearchComparisonGoodsBrandResponse.
        Call<SearchComparisonGoodsBrandResponse> call = getComparisonApi().searchComparisonGoodsBrandByCategoryId(new SearchComparisonGoodsBrandByCategoryIdRequest(input, page, size, rankingCategoryId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchComparisonGoodsBrandResponse>() {
            @Override
            public void onSuccess(SearchComparisonGoodsBrandResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void searchCategories(String input, int page, int size, String tag, final ResponseCallBack<SearchComparisonGoodsCategoryResponse> callBack) {
        // Category search has the same input, page and size shape as the brand searches but no
        // category filter.
        Call<SearchComparisonGoodsCategoryResponse> call = getComparisonApi().searchComparisonGoodsCategory(new SearchComparisonGoodsCategoryRequest(input, page, size));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchComparisonGoodsCategoryResponse>() {
            @Override
            public void onSuccess(SearchComparisonGoodsCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void searchComparisonGoods(String input, Set<Integer> comparisonCategoryIds, String brandId, int page, int size, Boolean needDomestic, String necessaryWord, Double maxPrice, Double minPrice, String tag, final ResponseCallBack<SearchComparisonGoodsResponse> callBack) {
        // Constructor arguments follow this method's parameter order exactly. maxPrice comes
        // before minPrice and both are Double, so swapping them still compiles. needDomestic and
        // the two prices are boxed, so callers can pass null for a filter they leave unset.
        Call<SearchComparisonGoodsResponse> call = getComparisonApi().searchComparisonGoods(new SearchComparisonGoodsRequest(input, comparisonCategoryIds, brandId, page, size, needDomestic, necessaryWord, maxPrice, minPrice));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchComparisonGoodsResponse>() {
            @Override
            public void onSuccess(SearchComparisonGoodsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void submitAppraisal(long requestId, boolean isSatisfied, String tag, final ResponseCallBack<VoidResponse> callBack) {
        // isSatisfied is a primitive boolean, so every appraisal sends an explicit true or false
        // with the request id.
        Call<VoidResponse> call = getComparisonApi().appraiseRequest(new AppraiseRequest(requestId, isSatisfied));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void submitComparison(ComparisonRequest request, String tag, final ResponseCallBack<ComparisonResponse> callBack) {
        // The caller's ComparisonRequest is sent as the body without any checks or copying here,
        // so it must be fully filled before this call.
        Call<ComparisonResponse> call = getComparisonApi().submitComparison(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ComparisonResponse>() {
            @Override
            public void onSuccess(ComparisonResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Double-checked creation. The unlocked null test keeps the usual path free of locking, and
     * the second test under the lock stops two threads that both saw null from creating two
     * proxies.
     */
    private static ComparisonAPI getComparisonApi() {
        if (comparisonApi == null) {
            synchronized (ComparisonApi.class) {
                if (comparisonApi == null) {
                    // Retrofit.create builds the proxy from ApiClient's Retrofit instance, so base
                    // URL and converters are whatever that instance was configured with.
                    comparisonApi = ApiClient.getInstance().getRetrofit().create(ComparisonAPI.class);
                }
            }
        }
        return comparisonApi;
    }
}

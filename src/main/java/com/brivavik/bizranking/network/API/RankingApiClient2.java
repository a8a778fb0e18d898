/*
 * Exposes the ranking, product, category, search and comment endpoints of one Retrofit service as
 * static methods. Each method builds a request object from plain arguments and starts the call
 * asynchronously. The service proxy sits in a single volatile static field, created on first use
 * from ApiClient's Retrofit instance and shared by every method. Nearly every method wraps the
 * caller's ResponseCallBack in an anonymous RetrofitCallBack that forwards both outcomes, and
 * passes the caller's tag to ApiClient.enqueueWithTag. Two methods differ:
 * uploadFirstCategoryQueue accepts a null callback, and addABRankingRecord enqueues on the Call
 * itself with empty callbacks and no tag.
 */
package com.brivavik.bizranking.network.API;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddABRankingRecordRequest;
import com.brivavik.bizranking.network.request.BrandIdRequest;
import com.brivavik.bizranking.network.request.EventIdRequest;
import com.brivavik.bizranking.network.request.GetCustomRankingPageRequest;
import com.brivavik.bizranking.network.request.GetFirstCategoryQueueByUserRequest;
import com.brivavik.bizranking.network.request.GetOtherProductInfoRequest;
import com.brivavik.bizranking.network.request.GetProductInfoRequest;
import com.brivavik.bizranking.network.request.ListJDCommentRequest;
import com.brivavik.bizranking.network.request.ListRecommendedProductByChoiceRequest;
import com.brivavik.bizranking.network.request.ListSimpleRankingsByTypeRequest;
import com.brivavik.bizranking.network.request.NewsIdRequest;
import com.brivavik.bizranking.network.request.PageSearchRequest;
import com.brivavik.bizranking.network.request.ProductIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.RankingReportIdRequest;
import com.brivavik.bizranking.network.request.RootCategoryIdRequest;
import com.brivavik.bizranking.network.request.SearchRequest;
import com.brivavik.bizranking.network.request.SrIdRequest;
import com.brivavik.bizranking.network.request.UploadFirstCategoryQueueRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.FilterQuestionsListResponse;
import com.brivavik.bizranking.network.response.GetBrandDetailResponse;
import com.brivavik.bizranking.network.response.GetCategoryExplainResponse;
import com.brivavik.bizranking.network.response.GetDiscountNewsDetailResponse;
import com.brivavik.bizranking.network.response.GetFirstCategoryQueueByUserResponse;
import com.brivavik.bizranking.network.response.GetOtherProductInfoResponse;
import com.brivavik.bizranking.network.response.GetProductInfoDetailResponse;
import com.brivavik.bizranking.network.response.GetProductInfoResponse;
import com.brivavik.bizranking.network.response.GetRankingShopEventDetailResponse;
import com.brivavik.bizranking.network.response.GetRootCategoryByIdResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListCategoriesResponse;
import com.brivavik.bizranking.network.response.ListHasFilterCategoryResponse;
import com.brivavik.bizranking.network.response.ListJDCommentResponse;
import com.brivavik.bizranking.network.response.ListRankingsResponse;
import com.brivavik.bizranking.network.response.ListRecommendedProductByChoiceResponse;
import com.brivavik.bizranking.network.response.ListSimpleRankingsResponse;
import com.brivavik.bizranking.network.response.ProductSetListResponse;
import com.brivavik.bizranking.network.response.ProductWithCouponViewListResponse;
import com.brivavik.bizranking.network.response.RankingGlobalPageV2Response;
import com.brivavik.bizranking.network.response.RankingReportIdResponse;
import com.brivavik.bizranking.network.response.SearchResponse;
import com.brivavik.bizranking.network.response.SearchSuggestResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import java.util.List;

import retrofit2.Call;

/**
 * Holds no state apart from the cached proxy. All methods are static and return immediately,
 * delivering results only through the supplied callback.
 */
public class RankingApiClient2 {

    /**
     * Being volatile means that when a thread reads a non-null value outside the lock, it also
     * sees a fully constructed proxy. The unlocked fast path below relies on this.
     */
    private static volatile RankingAPI rankingAPI;

    // Lazily creates the service with double-checked locking
    private static RankingAPI getRankingAPI() {
        // Once the proxy exists, callers never take the lock.
        if (rankingAPI != null) {
            return rankingAPI;
        }
        synchronized (RankingApiClient2.class) {
            // The proxy is checked again under the lock because another thread may have created it
            // between the first check and this thread acquiring the lock. Without this check, a
            // second proxy would replace the first.
            if (rankingAPI != null) {
                return rankingAPI;
            }
            rankingAPI = ApiClient.getInstance().getRetrofit().create(RankingAPI.class);
        }
        return rankingAPI;
    }


    /**
     * The only method here whose callback may be null: both forwarders check it, so passing null
     * still uploads the queue string but discards the IntResultResponse or error. The queue string
     * is sent as given, with no formatting or validation here.
     */
    public static void uploadFirstCategoryQueue(String queue, final String tag, @Nullable final ResponseCallBack<IntResultResponse> callBack) {
        final Call<IntResultResponse> call = getRankingAPI().uploadFirstCategoryQueue(new UploadFirstCategoryQueueRequest(queue));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse response) {
                if (callBack != null) {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        }, tag);
    }

    /**
     * analyseFirstCategoryNames and productSecondCategoryIds go into one request unchanged and are
     * not merged or deduplicated here. callBack must be non-null, since it is called without a
     * check.
     */
    public static void getFirstCategoryQueueByUser(List<String> analyseFirstCategoryNames, List<Long> productSecondCategoryIds, final String tag, final ResponseCallBack<GetFirstCategoryQueueByUserResponse> callBack) {
        final Call<GetFirstCategoryQueueByUserResponse> call = getRankingAPI().getFirstCategoryQueueByUser(new GetFirstCategoryQueueByUserRequest(analyseFirstCategoryNames, productSecondCategoryIds));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetFirstCategoryQueueByUserResponse>() {
            @Override
            public void onSuccess(GetFirstCategoryQueueByUserResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Calls getRankingReportById with the report id wrapped in RankingReportIdRequest. As in the
     * other wrappers below, callBack is invoked without a null check, so it must not be null.
     */
    public static void getRankingReportId(String rankingReportId, final String tag, final ResponseCallBack<RankingReportIdResponse> callBack) {
        final Call<RankingReportIdResponse> call = getRankingAPI().getRankingReportById(new RankingReportIdRequest(rankingReportId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RankingReportIdResponse>() {
            @Override
            public void onSuccess(RankingReportIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes no input besides tag and callback, and calls listHasFilterCategoryV2 with an empty
     * VoidRequest.
     */
    public static void listHasFilterCategory(final String tag, final ResponseCallBack<ListHasFilterCategoryResponse> callBack) {
        final Call<ListHasFilterCategoryResponse> call = getRankingAPI().listHasFilterCategoryV2(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListHasFilterCategoryResponse>() {
            @Override
            public void onSuccess(ListHasFilterCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Filter questions are fetched per ranking id through listFilterQuestion, and the response
     * passes to the caller untouched.
     */
    public static void listFilterQuestions(String rankingId, final String tag, final ResponseCallBack<FilterQuestionsListResponse> callBack) {
        final Call<FilterQuestionsListResponse> call = getRankingAPI().listFilterQuestion(new RankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FilterQuestionsListResponse>() {
            @Override
            public void onSuccess(FilterQuestionsListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Looks up a brand by its string id via BrandIdRequest; success and error both go straight to
     * callBack.
     */
    public static void getBrandDetail(String brandId, final String tag, final ResponseCallBack<GetBrandDetailResponse> callBack) {
        final Call<GetBrandDetailResponse> call = getRankingAPI().getBrandDetail(new BrandIdRequest(brandId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetBrandDetailResponse>() {
            @Override
            public void onSuccess(GetBrandDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * newsId is an int here, unlike the string ids used by the product and brand calls, and is
     * wrapped in NewsIdRequest.
     */
    public static void getDiscountNewsDetail(int newsId, final String tag, final ResponseCallBack<GetDiscountNewsDetailResponse> callBack) {
        final Call<GetDiscountNewsDetailResponse> call = getRankingAPI().getDiscountNewsDetail(new NewsIdRequest(newsId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetDiscountNewsDetailResponse>() {
            @Override
            public void onSuccess(GetDiscountNewsDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses ProductIdRequest. getProductInfo and getOtherProductInfo below take the same product id
     * string but wrap it in their own request types and call different endpoints.
     */
    public static void getProductInfoDetail(String productId, final String tag, final ResponseCallBack<GetProductInfoDetailResponse> callBack) {
        final Call<GetProductInfoDetailResponse> call = getRankingAPI().getProductInfoDetail(new ProductIdRequest(productId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetProductInfoDetailResponse>() {
            @Override
            public void onSuccess(GetProductInfoDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Calls getProductInfo with a GetProductInfoRequest built from productId alone.
     */
    public static void getProductInfo(String productId, final String tag, final ResponseCallBack<GetProductInfoResponse> callBack) {
        final Call<GetProductInfoResponse> call = getRankingAPI().getProductInfo(new GetProductInfoRequest(productId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetProductInfoResponse>() {
            @Override
            public void onSuccess(GetProductInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * The explanation is looked up by ranking id, not by category id, via getCategoryExplainV2.
     */
    public static void getCategoryExplain(String rankingId, final String tag, final ResponseCallBack<GetCategoryExplainResponse> callBack) {
        final Call<GetCategoryExplainResponse> call = getRankingAPI().getCategoryExplainV2(new RankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCategoryExplainResponse>() {
            @Override
            public void onSuccess(GetCategoryExplainResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * requestGlobal is always true: the page comes with its ranking globals.
     */
    public static void getRankingGlobalPage(String rankingId, String categoryId, final String tag, final ResponseCallBack<RankingGlobalPageV2Response> callBack) {
        // rankingId and categoryId go into GetCustomRankingPageRequest as received, and the result
        // arrives typed as RankingGlobalPageV2Response.
        final Call<RankingGlobalPageV2Response> call = getRankingAPI().getRankingGlobalPage(new GetCustomRankingPageRequest(rankingId, categoryId, true));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RankingGlobalPageV2Response>() {
            @Override
            public void onSuccess(RankingGlobalPageV2Response response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Fire and forget: both outcomes are dropped.
     */
    public static void addABRankingRecord(int type, String uid) {
        // Calls enqueue on the Call directly instead of through ApiClient, so this request carries
        // no tag.
        getRankingAPI().addABRankingRecord(new AddABRankingRecordRequest(type, uid)).enqueue(new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
            }

            @Override
            public void onError(CustomException e) {
            }
        });
    }

    /**
     * eventId is an int wrapped in EventIdRequest; callBack must be non-null.
     */
    public static void getRankingShopEventDetail(int eventId, final String tag, final ResponseCallBack<GetRankingShopEventDetailResponse> callBack) {
        final Call<GetRankingShopEventDetailResponse> call = getRankingAPI().getRankingShopEventDetail(new EventIdRequest(eventId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRankingShopEventDetailResponse>() {
            @Override
            public void onSuccess(GetRankingShopEventDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes the same single productId input as getProductInfo, but sends it to getOtherProductInfo
     * with its own request type.
     */
    public static void getOtherProductInfo(String productId, final String tag, final ResponseCallBack<GetOtherProductInfoResponse> callBack) {
        final Call<GetOtherProductInfoResponse> call = getRankingAPI().getOtherProductInfo(new GetOtherProductInfoRequest(productId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetOtherProductInfoResponse>() {
            @Override
            public void onSuccess(GetOtherProductInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * rootCategoryId and the categoryIds list travel together in one RootCategoryIdRequest. The
     * list is handed to the request constructor without being inspected here.
     */
    public static void getRootCategoryById(String rootCategoryId, List<Long> categoryIds, final String tag, final ResponseCallBack<GetRootCategoryByIdResponse> callBack) {
        final Call<GetRootCategoryByIdResponse> call = getRankingAPI().getRootCategoryById(new RootCategoryIdRequest(rootCategoryId, categoryIds));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetRootCategoryByIdResponse>() {
            @Override
            public void onSuccess(GetRootCategoryByIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * {@link RankingAPI#listTopFilterCategory(VoidRequest)}
     */
    public static void listCategories(final String tag, final ResponseCallBack<ListCategoriesResponse> callBack) {
        // The request goes to listTopFilterCategory with an empty VoidRequest, and the reply is
        // typed ListCategoriesResponse.
        final Call<ListCategoriesResponse> call = getRankingAPI().listTopFilterCategory(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCategoriesResponse>() {
            @Override
            public void onSuccess(ListCategoriesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * {@link RankingAPI#listNewRankingsByType(ListSimpleRankingsByTypeRequest)}
     */
    public static void listSimpleRankingsByType(int type, String key, int pageNum, int pageSize, final String tag, final ResponseCallBack<ListSimpleRankingsResponse> callBack) {
        // Sends the four values to listNewRankingsByType. listSimpleRankings below builds the same
        // request and response types but calls listTopRankingsByType, so the two methods differ
        // only in endpoint. pageNum and pageSize are forwarded unchanged; for example, 1 and 20
        // arrive as 1 and 20.
        final Call<ListSimpleRankingsResponse> call = getRankingAPI().listNewRankingsByType(new ListSimpleRankingsByTypeRequest(type, key, pageNum, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSimpleRankingsResponse>() {
            @Override
            public void onSuccess(ListSimpleRankingsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Sends srId to listRelatedProductSets; listProductWithCouponView sends the same SrIdRequest
     * to listProductByProductSetId.
     */
    public static void getProductSetList(String srId, final String tag, final ResponseCallBack<ProductSetListResponse> callBack) {
        final Call<ProductSetListResponse> call = getRankingAPI().listRelatedProductSets(new SrIdRequest(srId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ProductSetListResponse>() {
            @Override
            public void onSuccess(ProductSetListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * This is the top-rankings counterpart of listSimpleRankingsByType. Both construct
     * ListSimpleRankingsByTypeRequest from the same four arguments, so a change to that request
     * affects both.
     */
    public static void listSimpleRankings(int type, String key, int pageNum, int pageSize, final String tag, final ResponseCallBack<ListSimpleRankingsResponse> callBack) {
        final Call<ListSimpleRankingsResponse> call = getRankingAPI().listTopRankingsByType(new ListSimpleRankingsByTypeRequest(type, key, pageNum, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListSimpleRankingsResponse>() {
            @Override
            public void onSuccess(ListSimpleRankingsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Qualifies getRankingAPI with the class name, which resolves the same as the unqualified
     * calls elsewhere. key is sent as a SearchRequest to getSearchSuggest.
     */
    public static void searchSuggest(String key, final String tag, final ResponseCallBack<SearchSuggestResponse> callBack) {
        final Call<SearchSuggestResponse> call = RankingApiClient2.getRankingAPI().getSearchSuggest(new SearchRequest(key));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchSuggestResponse>() {
            @Override
            public void onSuccess(SearchSuggestResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Full search uses the same SearchRequest as searchSuggest, but sends it to the search
     * endpoint and gets back a SearchResponse.
     */
    public static void search(String key, final String tag, final ResponseCallBack<SearchResponse> callBack) {
        final Call<SearchResponse> call = RankingApiClient2.getRankingAPI().search(new SearchRequest(key));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchResponse>() {
            @Override
            public void onSuccess(SearchResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Paged ranking search goes through listRankingsV6. key, pageNum and pageSize are copied
     * unchanged into PageSearchRequest, so the paging bounds are whatever the caller passes.
     */
    public static void pageSearchRankings(String key, int pageNum, int pageSize, final String tag, final ResponseCallBack<ListRankingsResponse> callBack) {
        final Call<ListRankingsResponse> call = getRankingAPI().listRankingsV6(new PageSearchRequest(key, pageNum, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListRankingsResponse>() {
            @Override
            public void onSuccess(ListRankingsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * skuId, score and pageNo are sent as given in ListJDCommentRequest; no range check on score
     * or pageNo happens here.
     */
    public static void listJDComment(String skuId, int score, int pageNo, final String tag, final ResponseCallBack<ListJDCommentResponse> callBack) {
        final Call<ListJDCommentResponse> call = getRankingAPI().listJDComment(new ListJDCommentRequest(skuId, score, pageNo));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListJDCommentResponse>() {
            @Override
            public void onSuccess(ListJDCommentResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches the products for a product set by srId; the response is a
     * ProductWithCouponViewListResponse.
     */
    public static void listProductWithCouponView(String srId, final String tag, final ResponseCallBack<ProductWithCouponViewListResponse> callBack) {
        final Call<ProductWithCouponViewListResponse> call = getRankingAPI().listProductByProductSetId(new SrIdRequest(srId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ProductWithCouponViewListResponse>() {
            @Override
            public void onSuccess(ProductWithCouponViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * choices is a list of integer lists, passed with choiceGroupId into
     * ListRecommendedProductByChoiceRequest without any validation or copying in this method.
     */
    public static void listRecommendedProductByChoice(String choiceGroupId, List<List<Integer>> choices, final String tag, final ResponseCallBack<ListRecommendedProductByChoiceResponse> callBack) {
        final Call<ListRecommendedProductByChoiceResponse> call = getRankingAPI().listRecommendedProductByChoice(new ListRecommendedProductByChoiceRequest(choiceGroupId, choices));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListRecommendedProductByChoiceResponse>() {
            @Override
            public void onSuccess(ListRecommendedProductByChoiceResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

}

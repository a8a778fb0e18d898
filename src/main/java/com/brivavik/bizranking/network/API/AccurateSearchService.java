/*
 * Wraps the search endpoints of AccurateSearchAPI as static methods. Each method builds one
 * request object from its arguments, gets a Call from a shared AccurateSearchAPI proxy, and hands
 * that call and the caller's tag to ApiClient.enqueueWithTag. Methods that take a ResponseCallBack
 * wrap it in an anonymous RetrofitCallBack that forwards onSuccess and onError unchanged; methods
 * that take a RetrofitCallBack pass it straight through. The cached proxy is the only shared state
 * and is built on first use, so no setup call is needed before any method. searchWithParams is a
 * shortcut into searchWithParamsAndPage with both flags false.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetAccurateSuggestRequest;
import com.brivavik.bizranking.network.request.GetSearchLandingPageGoodsSetItemInfoRequest;
import com.brivavik.bizranking.network.request.IntPanCategoryIdRequest;
import com.brivavik.bizranking.network.request.ListCategoryNavigationGoodsRankingRequest;
import com.brivavik.bizranking.network.request.ListCategorySearchPromotionRequest;
import com.brivavik.bizranking.network.request.ListSearchPromotionRequest;
import com.brivavik.bizranking.network.request.SearchTargetToPromotionRequest;
import com.brivavik.bizranking.network.request.SearchWithParamsAndPageRequest;
import com.brivavik.bizranking.network.request.StringInputRequest;
import com.brivavik.bizranking.network.response.GetAccurateSuggestGroupResponse;
import com.brivavik.bizranking.network.response.GetAccurateSuggestResponse;
import com.brivavik.bizranking.network.response.GetSearchLandingPageGoodsSetItemInfoResponse;
import com.brivavik.bizranking.network.response.ListCategoryNavigationGoodsRankingResponse;
import com.brivavik.bizranking.network.response.MatchExtraResponse;
import com.brivavik.bizranking.network.response.SearchKeywordResponse;
import com.brivavik.bizranking.network.response.SearchPromotionViewListResponse;
import com.brivavik.bizranking.network.response.SearchSuggestListResponse;
import com.brivavik.bizranking.network.response.SearchTargetToPromotionResponse;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;

import retrofit2.Call;

public class AccurateSearchService {
    /**
     * Proxy cached once and used by every method. It is volatile so that a thread passing the
     * unlocked null check sees the instance written by the thread that created it.
     */
    private  static volatile AccurateSearchAPI accurateSearchApi;

   /**
    * Double-checked lazy creation. The outer check skips the lock once the proxy exists. The inner
    * check, made under the class lock, keeps two threads that both saw null from each building a
    * proxy.
    */
   private static AccurateSearchAPI getAccurateSearchApi(){
        if(accurateSearchApi == null){
            synchronized (AccurateSearchService.class){
                if (accurateSearchApi == null){
                    // The proxy comes from ApiClient's Retrofit instance, so its calls use that
                    // instance's configuration.
                    accurateSearchApi=ApiClient.getInstance().getRetrofit().create(AccurateSearchAPI.class);
                }
            }
        }
        return accurateSearchApi;
   }

    /**
     * 精准搜索
     */

   public static void getAccurateSuggest(String keyword, Integer categoryId, int pageNo, int pageSize,String tag, final ResponseCallBack<GetAccurateSuggestResponse> callBack) {
       // keyword, categoryId and the paging values go into one request body. categoryId is an
       // Integer and is passed through without any check here.
       GetAccurateSuggestRequest request = new GetAccurateSuggestRequest(keyword, categoryId, pageNo, pageSize);
       Call<GetAccurateSuggestResponse> getAccurateSuggestResponseCall = getAccurateSearchApi().getAccurateSuggest(request);
       // The adapter reads callBack only when a result or an error is delivered. A null callBack
       // therefore fails at delivery, not when this method is called.
       ApiClient.getInstance().enqueueWithTag(getAccurateSuggestResponseCall, new RetrofitCallBack<GetAccurateSuggestResponse>() {
           @Override
           public void onSuccess(GetAccurateSuggestResponse accurateSuggestResponse) {
               callBack.onSuccess(accurateSuggestResponse);
           }

           @Override
           public void onError(CustomException e) {
               callBack.onError(e);
           }
       },tag);
   }

    /**
     * 获取分类精准搜索Tab，根据分类获取
     */
    public static void getAccurateSuggestGroup(int categoryId,String tag,final ResponseCallBack<GetAccurateSuggestGroupResponse> callBack){
        // The category id is a primitive int here, so a caller cannot leave it out, unlike the
        // Integer categoryId of getAccurateSuggest.
        IntPanCategoryIdRequest intPanCategoryIdRequest = new IntPanCategoryIdRequest(categoryId);
        final Call<GetAccurateSuggestGroupResponse> responseCall = getAccurateSearchApi().getAccurateSuggestGroup(intPanCategoryIdRequest);
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<GetAccurateSuggestGroupResponse>() {
            @Override
            public void onSuccess(GetAccurateSuggestGroupResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Takes a RetrofitCallBack rather than a ResponseCallBack, so enqueueWithTag reports straight
     * to the caller's callback with no forwarding layer.
     */
    public static void getSearchLandingPageGoodsSetItemInfo(Integer goodsSetId,Integer itemId,String tag,final RetrofitCallBack<GetSearchLandingPageGoodsSetItemInfoResponse> callBack) {
        GetSearchLandingPageGoodsSetItemInfoRequest request = new GetSearchLandingPageGoodsSetItemInfoRequest(goodsSetId, itemId);
        Call<GetSearchLandingPageGoodsSetItemInfoResponse> getSearchLandingPageGoodsSetItemInfoResponseCall = getAccurateSearchApi().getSearchLandingPageGoodsSetItemInfo(request);
        ApiClient.getInstance().enqueueWithTag(getSearchLandingPageGoodsSetItemInfoResponseCall, callBack,tag);
    }

    /**
     * 搜索联想
     */
    public static void getSearchSuggestList(String input,String tag,final ResponseCallBack<SearchSuggestListResponse> callBack) {
        // The typed input becomes the request body as given. No trimming or empty-string check
        // happens before it is sent.
        StringInputRequest request = new StringInputRequest(input);
        Call<SearchSuggestListResponse> searchSuggestListResponseCall = getAccurateSearchApi().getSearchSuggest(request);
        ApiClient.getInstance().enqueueWithTag(searchSuggestListResponseCall, new RetrofitCallBack<SearchSuggestListResponse>() {
            @Override
            public void onSuccess(SearchSuggestListResponse searchPromotionResponse) {
                callBack.onSuccess(searchPromotionResponse);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }


    /**
     * Like getSearchLandingPageGoodsSetItemInfo, hands the caller's RetrofitCallBack straight to
     * enqueueWithTag. categoryId may be any Integer the caller supplies.
     */
    public static void getListCategoryNavigationGoodsRanking(Integer categoryId, String keyword,String tag, RetrofitCallBack<ListCategoryNavigationGoodsRankingResponse>callBack) {
        ListCategoryNavigationGoodsRankingRequest request = new ListCategoryNavigationGoodsRankingRequest(categoryId, keyword);
        Call<ListCategoryNavigationGoodsRankingResponse>listCategoryNavigationGoodsRankingResponseCall = getAccurateSearchApi().listCategoryNavigationGoodsRanking(request);
        ApiClient.getInstance().enqueueWithTag(listCategoryNavigationGoodsRankingResponseCall, callBack,tag);
    }

    /**
     * Search promotion.
     */
    public static void listCategorySearchPromotion(String keyword, String categoryId,String tag,final ResponseCallBack<SearchPromotionViewListResponse> callBack) {
        // listCategorySearchPromotion and listSearchPromotion take the same arguments and yield
        // the same response type. They differ only in the request class built and the API method
        // called.
        ListCategorySearchPromotionRequest request = new ListCategorySearchPromotionRequest(keyword, categoryId);
        Call<SearchPromotionViewListResponse> searchPromotionResponseCall = getAccurateSearchApi().listCategorySearchPromotion(request);
        ApiClient.getInstance().enqueueWithTag(searchPromotionResponseCall, new RetrofitCallBack<SearchPromotionViewListResponse>() {
            @Override
            public void onSuccess(SearchPromotionViewListResponse searchPromotionResponse) {
                callBack.onSuccess(searchPromotionResponse);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }
    /**
     * Search promotion.
     */
    public static void listSearchPromotion(String keyword, String categoryId,String tag,final ResponseCallBack<SearchPromotionViewListResponse> callBack) {
        // Same shape as listCategorySearchPromotion but uses ListSearchPromotionRequest and the
        // listSearchPromotion endpoint. categoryId is a String here.
        ListSearchPromotionRequest request = new ListSearchPromotionRequest(keyword, categoryId);
        Call<SearchPromotionViewListResponse> searchPromotionResponseCall = getAccurateSearchApi().listSearchPromotion(request);
        ApiClient.getInstance().enqueueWithTag(searchPromotionResponseCall, new RetrofitCallBack<SearchPromotionViewListResponse>() {
            @Override
            public void onSuccess(SearchPromotionViewListResponse searchPromotionResponse) {
                callBack.onSuccess(searchPromotionResponse);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Reuses StringInputRequest with the keyword as its input. The result goes to the caller's
     * RetrofitCallBack without wrapping.
     */
    public static void getMatchExtra(String keyword,String tag,RetrofitCallBack<MatchExtraResponse>callBack){
        StringInputRequest request = new StringInputRequest(keyword);
        Call<MatchExtraResponse>matchExtraResponseCall  = getAccurateSearchApi().matchExtra(request);
        ApiClient.getInstance().enqueueWithTag(matchExtraResponseCall,callBack,tag);
    }

    /**
     * Builds the same request type as getMatchExtra but sends it to matchKeyword, and answers
     * through a ResponseCallBack adapter.
     */
    public static void getSearchKeyword(String keyword,String tag,final ResponseCallBack<SearchKeywordResponse>callBack){
        StringInputRequest request = new StringInputRequest(keyword);
        Call<SearchKeywordResponse>searchKeywordResponseCall = getAccurateSearchApi().matchKeyword(request);
        ApiClient.getInstance().enqueueWithTag(searchKeywordResponseCall, new RetrofitCallBack<SearchKeywordResponse>() {
            @Override
            public void onSuccess(SearchKeywordResponse searchKeywordResponse) {
                callBack.onSuccess(searchKeywordResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * targetId is a primitive int, so it is always sent; keyword goes in the same request.
     */
    public static void searchTargetToPromotion(int targetId, String keyword,String tag,final ResponseCallBack<SearchTargetToPromotionResponse> callBack){
        SearchTargetToPromotionRequest request = new SearchTargetToPromotionRequest(targetId,keyword);
        Call<SearchTargetToPromotionResponse>searchTargetToPromotionResponseCall = getAccurateSearchApi().searchTargetToPromotion(request);
        ApiClient.getInstance().enqueueWithTag(searchTargetToPromotionResponseCall, new RetrofitCallBack<SearchTargetToPromotionResponse>() {
            @Override
            public void onSuccess(SearchTargetToPromotionResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Delegates with nearPage and isBtnGet both false, so the request carries no record type. For
     * example, searchWithParams(bean, uid, 1, 20, tag, cb) sends page 1 with size 20 and a null
     * record type.
     */
    public static void searchWithParams(SearchBean searchBean,Long searchUserId,Integer pageNum, Integer pageSize, String tag, final ResponseCallBack<SearchWithParamsResponse> callBack) {
        searchWithParamsAndPage(searchBean, searchUserId, pageNum, pageSize, false, false, tag, callBack);
    }

    /**
     * Both branches call the same endpoint and differ only in the fifth constructor argument. When
     * nearPage is true, searchBean must be non-null, because its getSearchRecordType is read
     * before the request is built.
     */
    public static void searchWithParamsAndPage(final SearchBean searchBean,Long searchUserId,Integer pageNum, Integer pageSize, boolean nearPage,Boolean isBtnGet,String tag, final ResponseCallBack<SearchWithParamsResponse> callBack) {
        SearchWithParamsAndPageRequest request;
        Call<SearchWithParamsResponse>searchWithParamsResponseCall;
        AccurateSearchAPI accurateSearchAPI = getAccurateSearchApi();
        if(!nearPage){
            // The fifth argument, the record type, is left null on this branch.
            request =   new SearchWithParamsAndPageRequest(searchBean,searchUserId,pageNum,pageSize,null,isBtnGet);
            searchWithParamsResponseCall = accurateSearchAPI.searchWithParamsAndPage(request);
        }else {
            // The record type is taken from the bean itself, so it is sent next to the bean that
            // supplied it.
            request =   new SearchWithParamsAndPageRequest(searchBean,searchUserId,pageNum,pageSize,searchBean.getSearchRecordType(),isBtnGet);
            searchWithParamsResponseCall = accurateSearchAPI.searchWithParamsAndPage(request);
        }

        // Whichever branch ran, the same adapter forwards the result or the CustomException to
        // callBack.
        ApiClient.getInstance().enqueueWithTag(searchWithParamsResponseCall, new RetrofitCallBack<SearchWithParamsResponse>() {
            @Override
            public void onSuccess(SearchWithParamsResponse searchWithParamsResponse) {
                callBack.onSuccess(searchWithParamsResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }
}

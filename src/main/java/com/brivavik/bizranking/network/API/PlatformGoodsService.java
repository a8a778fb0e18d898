/*
 * Wraps the platform goods endpoints as static calls that build a request, obtain the lazily
 * created PlatformGoodsAPI proxy, and enqueue the Call through ApiClient's enqueueWithTag with a
 * log tag. Methods taking a RetrofitCallBack pass it straight through, while those taking a
 * ResponseCallBack wrap it in an adapter. In fetchJDShoppingList, searchCommandOnPlatforms and the
 * searchKeyword, searchLink and searchMulti methods, that adapter falls back to notifying the top
 * activity from ActivityStackManager when the callback is null, but only if that activity is a
 * BaseActivity. fetchGoodsLinkPlatforms bypasses ApiClient and stores the link patterns as JSON in
 * preferences.
 */
package com.brivavik.bizranking.network.API;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.app.ActivityStackManager;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FetchJDShoppingListRequest;
import com.brivavik.bizranking.network.request.GetSearchSettingBySceneRequest;
import com.brivavik.bizranking.network.request.QueryKuaishouGoodsRequest;
import com.brivavik.bizranking.network.request.QueryPlatformGoodsRequest;
import com.brivavik.bizranking.network.request.SearchByGuiderankSceneRequest;
import com.brivavik.bizranking.network.request.SearchCommandOnPlatformsRequest;
import com.brivavik.bizranking.network.request.SearchKeywordOnPlatformsRequest;
import com.brivavik.bizranking.network.request.SearchLinkOnPlatformsRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.DataPageDiscountViewResponse;
import com.brivavik.bizranking.network.response.DiscountViewDataListResponse;
import com.brivavik.bizranking.network.response.DiscountViewListStringCursorResponse;
import com.brivavik.bizranking.network.response.GetSearchSettingBySceneResponse;
import com.brivavik.bizranking.network.response.GoodsDiscountViewResponse;
import com.brivavik.bizranking.network.response.ListGoodsLinkPatternsResponse;
import com.brivavik.bizranking.network.response.QueryPddGoodsResponse;
import com.brivavik.bizranking.network.response.QuerySuningGoodsResponse;
import com.brivavik.bizranking.network.response.SearchGoodsOnPlatformsResponse;
import com.brivavik.bizranking.network.response.SearchMultiByKeywordOnPlatformsResponse;
import com.brivavik.bizranking.network.response.SearchMultiByLinkOnPlatformsResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ToastUtils;

import retrofit2.Call;

/**
 * 平台商品服务类
 */
public class PlatformGoodsService {

    /**
     * Shared proxy created once by getPlatformGoodsApi. It is volatile so the double-checked lazy
     * init publishes a fully assigned reference to other threads.
     */
    private static volatile PlatformGoodsAPI platformGoodsApi;

    /**
     * 获取京东购物列表
     */
    public static void fetchJDShoppingList(final String unionId, final String pageToken, String logText,
                                           final ResponseCallBack<DiscountViewDataListResponse> responseCallBack) {
        // unionId and pageToken go into the body in that order, and neither is checked here.
        Call<DiscountViewDataListResponse> call = getPlatformGoodsApi().fetchJDShoppingList(new FetchJDShoppingListRequest(unionId, pageToken));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DiscountViewDataListResponse>() {


            @Override
            public void onSuccess(DiscountViewDataListResponse response) {
                // A null callback routes the result to the top activity instead. In that mode a
                // null response is dropped without notifying anyone, whereas an error delivers
                // null.
                if (responseCallBack== null) {
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    // instanceof is false for null, so this check also covers a null top activity.
                    if (response != null && topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onJDShoppingListFetched(response.getDataList());
                    }

                } else {
                    responseCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                // With no callback, the activity receives null in place of the exception, so the
                // error details are not passed on in this mode.
                if (responseCallBack==null) {
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onJDShoppingListFetched(null);
                    }
                } else {
                    responseCallBack.onError(e);
                }
            }
        }, logText);

    }


    /**
     * The outer check skips the lock once the proxy exists, and the inner check under the class
     * lock ensures only one proxy is built when threads race on first use.
     */
    private static PlatformGoodsAPI getPlatformGoodsApi() {
        if (platformGoodsApi == null) {
            synchronized (PlatformGoodsService.class) {
                if (platformGoodsApi == null) {
                    platformGoodsApi = ApiClient.getInstance().getRetrofit().create(PlatformGoodsAPI.class);
                }
            }
        }
        return platformGoodsApi;
    }

    public static void getSearchSettingByScene(int appId,int platform,String adPositionId, String logText,
                                               RetrofitCallBack<GetSearchSettingBySceneResponse> retrofitCallBack) {
        // appId, platform and adPositionId go into the request in that order, and the caller's
        // RetrofitCallBack receives the result directly with no fallback.
        Call<GetSearchSettingBySceneResponse> call = getPlatformGoodsApi().getSearchSettingByScene(new GetSearchSettingBySceneRequest(appId,platform,adPositionId));
        ApiClient.getInstance().enqueueWithTag(call, retrofitCallBack, logText);
    }

    /**
     * Refresh with no parameters and no caller callback. It calls enqueue on the Call itself
     * rather than ApiClient.enqueueWithTag, so no log tag is attached.
     */
    public static void fetchGoodsLinkPlatforms() {
        getPlatformGoodsApi().listGoodsLinkPatterns(new VoidRequest()).enqueue(new RetrofitCallBack<ListGoodsLinkPatternsResponse>() {
            @Override
            public void onSuccess(ListGoodsLinkPatternsResponse response) {
                if (response != null) {
                    // disableHtmlEscaping keeps characters such as <, >, & and = literal in the
                    // JSON instead of Gson's default unicode escapes, so link patterns containing
                    // them are stored verbatim.
                    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                    // The whole response object is serialized, not just a list inside it, so
                    // readers of this preference must parse the ListGoodsLinkPatternsResponse
                    // shape.
                    BizrankingPreHelper.putGoodsLinkPlatforms(gson.toJson(response));
                }
            }

            // Failures are ignored, so whatever value was stored before stays in place.
            @Override
            public void onError(CustomException e) {
            }
        });
    }

    /**
     * @param keyword 关键字
     */
    public static void queryKuaishouGoods(String dsToken
            , String keyword, int currentPage, int limit, String keywordType, String logText,
                                                RetrofitCallBack<DiscountViewListStringCursorResponse> getDataInfoFlowRetrofitCallBack) {
        // The five values go into QueryKuaishouGoodsRequest in the order dsToken, keyword,
        // currentPage, limit, keywordType, and the callback is passed straight through.
        Call<DiscountViewListStringCursorResponse> call = getPlatformGoodsApi().queryKuaishouGoods(new QueryKuaishouGoodsRequest( dsToken, keyword,currentPage,limit,keywordType));
        ApiClient.getInstance().enqueueWithTag(call, getDataInfoFlowRetrofitCallBack, logText);
    }

    /**
     * @param keyword 关键字
     */
    public static void queryPddGoods(String keyword, int page, int limit,int optId , String sortType, Boolean withCoupon,
                                          Boolean withShopInfo, String key, String logText, final ResponseCallBack<QueryPddGoodsResponse> responseCallBack) {
        // Uses the eight-argument QueryPlatformGoodsRequest, which takes sortType, withCoupon,
        // withShopInfo and key after the paging values. The Boolean flags are boxed, so they can
        // be null.
        Call<QueryPddGoodsResponse> call = getPlatformGoodsApi().queryPddGoods(new QueryPlatformGoodsRequest(keyword
                , page,limit,optId, sortType,withCoupon,withShopInfo,key));
        // This adapter only forwards both outcomes and has no null fallback, so responseCallBack
        // must be non-null here.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<QueryPddGoodsResponse>() {


            @Override
            public void onSuccess(QueryPddGoodsResponse response) {
                responseCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                responseCallBack.onError(e);
            }
        }, logText);
    }

    public static void querySuningGoods(String keyword, int page, int limit,int optId  , Boolean withCoupon,
                                     Boolean withShopInfo,String sortType, String logText, final ResponseCallBack<QuerySuningGoodsResponse> responseCallBack) {
        // Unlike queryPddGoods, sortType comes after the two Boolean flags, both in the signature
        // and in the constructor call, and no key is sent.
        Call<QuerySuningGoodsResponse> call = getPlatformGoodsApi().querySuningGoods(new QueryPlatformGoodsRequest(keyword
                , page,limit,optId,withCoupon,withShopInfo,sortType));
        // Forwarding only, as in queryPddGoods, so a callback is required.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<QuerySuningGoodsResponse>() {


            @Override
            public void onSuccess(QuerySuningGoodsResponse response) {
                responseCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                responseCallBack.onError(e);
            }
        }, logText);
    }

    public static void queryPlatformGoodsPage(String keyword, int page, int limit, int optId , String sortName, String keywordType, String key, String logText, final ResponseCallBack<DataPageDiscountViewResponse> responseCallBack) {
        // Calls queryVipGoods. Java picks the seven-argument constructor by argument types: three
        // Strings here versus Boolean, Boolean, String in querySuningGoods.
        Call<DataPageDiscountViewResponse> call = getPlatformGoodsApi().queryVipGoods(new QueryPlatformGoodsRequest(keyword
                , page,limit,optId, sortName,keywordType,key));
        // Same forwarding-only adapter, so responseCallBack must be non-null.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DataPageDiscountViewResponse>() {


            @Override
            public void onSuccess(DataPageDiscountViewResponse response) {
                responseCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                responseCallBack.onError(e);
            }
        }, logText);
    }

    public static void searchByGuiderankScene(Integer sceneType,String triggerId,int spotId,Integer configId,String scene,
                                              String adgroupId, String banner, int pageSize, String logText, RetrofitCallBack<DiscountViewDataListResponse> dataListRetrofitCallBack){
        // sceneType and configId are boxed Integers and may be null, while spotId and pageSize are
        // plain ints. All eight values go into the request in signature order.
        Call<DiscountViewDataListResponse> call= getPlatformGoodsApi().searchByGuiderankScene(new SearchByGuiderankSceneRequest(sceneType,triggerId,spotId,configId,scene
                ,adgroupId,banner,pageSize));
        ApiClient.getInstance().enqueueWithTag(call,dataListRetrofitCallBack,logText);

    }

    public static void searchCommandOnPlatforms(int platType, String tpwd, String logText,
                                         final ResponseCallBack<GoodsDiscountViewResponse> responseCallBack){
        // platType and tpwd are sent as given; when a callback is supplied, it gets the whole
        // GoodsDiscountViewResponse.
        Call<GoodsDiscountViewResponse> call = getPlatformGoodsApi().searchCommandOnPlatforms(new SearchCommandOnPlatformsRequest(platType,tpwd));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GoodsDiscountViewResponse>() {
            @Override
            public void onSuccess(GoodsDiscountViewResponse response) {
                // Without a callback, a null response and a failed request both end in
                // onGoodsFound(null), so the activity sees the same null in either case.
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    DiscountView discountView = null;
                    if (response!=null){
                        discountView = response.getGoods();
                    }
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onGoodsFound(discountView);
                    }
                }else{
                    responseCallBack.onSuccess(response);
                }

            }

            @Override
            public void onError(CustomException e) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onGoodsFound(null);
                    }
                }else{
                    responseCallBack.onError(e);
                }
            }
        },logText);

    }

    public static void searchKeywordOnPlatforms(String keyword, String logText,
                                                final ResponseCallBack<SearchGoodsOnPlatformsResponse> responseCallBack) {
        Call<SearchGoodsOnPlatformsResponse> call = getPlatformGoodsApi().searchKeywordOnPlatforms(new SearchKeywordOnPlatformsRequest(keyword));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchGoodsOnPlatformsResponse>() {


            @Override
            public void onSuccess(SearchGoodsOnPlatformsResponse response) {
                // In fallback mode an empty result (null response or null goods) becomes
                // onGoodsSearchResult(false) rather than onGoodsFound(null), so onGoodsFound is
                // only called here with a non-null item.
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    DiscountView goods = null;
                    if (response==null||response.getGoods()==null){
                        if (topActivity instanceof BaseActivity){
                            ((BaseActivity) topActivity).onGoodsSearchResult(false);
                        }
                    }else{
                        goods = response.getGoods();
                        if (topActivity instanceof BaseActivity){
                            ((BaseActivity) topActivity).onGoodsFound(goods);
                        }
                    }

                }else{
                    responseCallBack.onSuccess(response);
                }

            }

            @Override
            public void onError(CustomException e) {
                // Errors take the same onGoodsSearchResult(false) path as an empty result, so the
                // activity cannot tell the two apart.
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onGoodsSearchResult(false);
                    }
                }else{
                    responseCallBack.onError(e);
                }
            }
        }, logText);
    }
    /**
     * data must be non-null, because its length is read before anything else.
     */
    public static void searchLinkOnPlatforms(int platType, String data, String source, String logText,
                                             final ResponseCallBack<SearchGoodsOnPlatformsResponse> responseCallBack) {
        // Input longer than 2048 characters is dropped before any request, and neither the
        // callback nor the top activity is notified. For example, a 2049-character link returns
        // here, while a 2048-character one is sent.
        if (data.length()>2048){
            return;
        }

        // source fills the request's third field after platType and data.
        Call<SearchGoodsOnPlatformsResponse> call = getPlatformGoodsApi().searchLinkOnPlatforms(new SearchLinkOnPlatformsRequest(platType,data,source));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchGoodsOnPlatformsResponse>() {
            @Override
            public void onSuccess(SearchGoodsOnPlatformsResponse response) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (response==null||response.getGoods()==null){
                        // The no_cashback toast appears only on the no-callback path and only for
                        // an empty result. It is shown before the activity check, so it appears
                        // even when the top activity is not a BaseActivity.
                        ToastUtils.showToast(BizrankingApp.getContext(), R.string.no_cashback, Toast.LENGTH_SHORT);
                        // Both notifications fire in this order: the activity first hears that the
                        // search failed, then gets platType and the original data for its own
                        // handling.
                        if (topActivity instanceof BaseActivity){
                            ((BaseActivity) topActivity).onGoodsSearchResult(false);
                            ((BaseActivity) topActivity).onSearchLinkFailed(platType,data);

                        }
                    }else{
                        DiscountView   discountView = response.getGoods();
                        if (topActivity instanceof BaseActivity){
                            ((BaseActivity) topActivity).onGoodsFound(discountView);
                        }
                    }


                }else{                    responseCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    // Same two notifications as an empty result, but no toast is shown on error.
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onGoodsSearchResult(false);
                        ((BaseActivity) topActivity).onSearchLinkFailed(platType,data);
                    }
                }else{
                    responseCallBack.onError(e);
                }
            }
        }, logText);
    }

    public static void searchMultiByKeywordOnPlatforms(String keyword, String logText,
                                                       final ResponseCallBack<SearchMultiByKeywordOnPlatformsResponse> responseCallBack) {
        // Reuses SearchKeywordOnPlatformsRequest from the single-result search; only the endpoint
        // and response type differ.
        Call<SearchMultiByKeywordOnPlatformsResponse> call = getPlatformGoodsApi().searchMultiByKeywordOnPlatforms(new SearchKeywordOnPlatformsRequest(keyword));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchMultiByKeywordOnPlatformsResponse>() {


            @Override
            public void onSuccess(SearchMultiByKeywordOnPlatformsResponse response) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    // With no callback, a null response on success notifies nobody while an error
                    // calls onMultiGoodsFound(null). A non-null response passes getGoods() through
                    // even when that value is null.
                    if (response!=null){
                        if (topActivity instanceof BaseActivity){
                            ((BaseActivity) topActivity).onMultiGoodsFound(response.getGoods());
                        }
                    }
                }else{
                    responseCallBack.onSuccess(response);
                }

            }

            @Override
            public void onError(CustomException e) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onMultiGoodsFound(null);
                    }
                }else{
                    responseCallBack.onError(e);
                }
            }
        }, logText);
    }
    public static void searchMultiByLinkOnPlatforms(int platType, String data, String logText,String forward,
                                             final ResponseCallBack<SearchMultiByLinkOnPlatformsResponse> responseCallBack) {
        // Uses the same request class as searchLinkOnPlatforms but has no 2048-character check, so
        // long data is sent as is.
        Call<SearchMultiByLinkOnPlatformsResponse> call = getPlatformGoodsApi().searchMultiByLinkOnPlatforms(new SearchLinkOnPlatformsRequest(platType,data,logText));

        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SearchMultiByLinkOnPlatformsResponse>() {
            @Override
            public void onSuccess(SearchMultiByLinkOnPlatformsResponse response) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    // As in searchMultiByKeywordOnPlatforms, a null response is silent in fallback
                    // mode, and only an error sends onMultiGoodsFound(null).
                    if (response!=null){
                        if (topActivity instanceof BaseActivity){
                            ((BaseActivity) topActivity).onMultiGoodsFound(response.getGoods());
                        }
                    }


                }else{                    responseCallBack.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                if (responseCallBack==null){
                    AppCompatActivity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity){
                        ((BaseActivity) topActivity).onMultiGoodsFound(null);
                    }
                }else{
                    responseCallBack.onError(e);
                }
            }
        }, forward);
    }

}

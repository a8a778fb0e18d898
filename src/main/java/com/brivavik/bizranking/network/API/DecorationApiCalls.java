/*
 * Wraps each endpoint of the DecorationAPI Retrofit interface in a static method that builds a
 * request object from its arguments, gets a Call from one shared DecorationAPI proxy, and hands
 * that Call and a caller-supplied tag to ApiClient.enqueueWithTag. Every wrapper adapts
 * ApiClient's RetrofitCallBack to the caller's ResponseCallBack by forwarding onSuccess and
 * onError with nothing read, cached or changed on the way. The proxy is shared state:
 * getDecorationApi creates it from ApiClient's Retrofit instance on first use and returns the same
 * object after that. The wrappers do not depend on each other, so they can be called in any order.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.DecorationGeneralSearchRequest;
import com.brivavik.bizranking.network.request.GetHouseInspectionInfoRequest;
import com.brivavik.bizranking.network.request.GetIntelligencePageRequest;
import com.brivavik.bizranking.network.request.GetQuotationCitiesRequest;
import com.brivavik.bizranking.network.request.InputRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.request.ListBriefConstructionArticlesRequest;
import com.brivavik.bizranking.network.request.ListConstructionRelatedMainMaterialsRequest;
import com.brivavik.bizranking.network.request.ListConstructionSecondCategoriesRequest;
import com.brivavik.bizranking.network.request.ListQuotationArticleItemsRequest;
import com.brivavik.bizranking.network.request.PageIntelligenceThirdCategoryRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.DecorationGeneralSearchResponse;
import com.brivavik.bizranking.network.response.GetCityQuotationDetailResponse;
import com.brivavik.bizranking.network.response.GetDecorationProcessInfoResponse;
import com.brivavik.bizranking.network.response.GetDecorationSearchSuggestResponse;
import com.brivavik.bizranking.network.response.GetHouseInspectionInfoResponse;
import com.brivavik.bizranking.network.response.GetIntelligencePageResponse;
import com.brivavik.bizranking.network.response.GetQuotationCitiesResponse;
import com.brivavik.bizranking.network.response.ListBriefConstructionArticlesResponse;
import com.brivavik.bizranking.network.response.ListConstructionCategoriesResponse;
import com.brivavik.bizranking.network.response.ListConstructionRelatedMainMaterialsResponse;
import com.brivavik.bizranking.network.response.ListDecorationQuotationRulesResponse;
import com.brivavik.bizranking.network.response.ListIntelligenceSecondCategoryResponse;
import com.brivavik.bizranking.network.response.ListQuotationArticleItemsResponse;
import com.brivavik.bizranking.network.response.PageIntelligenceThirdCategoryResponse;

import retrofit2.Call;

/**
 * Holds no state except the cached proxy; every method is static, so callers use the class name
 * and never create an instance.
 */
public class DecorationApiCalls {

    /**
     * Puts forDiary, city, cursor, limit and offset into DecorationGeneralSearchRequest in that
     * order. Paging can use the cursor or the limit and offset pair. The tag is not part of the
     * request body and is only passed to enqueueWithTag.
     */
    public static void generalSearch(Boolean forDiary, String city, Long cursor, int limit, int offset, String tag, final ResponseCallBack<DecorationGeneralSearchResponse> callBack) {
        // Calling getDecorationApi here, not reading the field, makes sure the proxy exists even
        // when this is the first request of the process.
        Call<DecorationGeneralSearchResponse> call = getDecorationApi().
                generalSearch(new DecorationGeneralSearchRequest(forDiary, city, cursor, limit, offset));
        // The anonymous RetrofitCallBack connects ApiClient's callback type to the caller's
        // ResponseCallBack, so callers never deal with Retrofit types.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<DecorationGeneralSearchResponse>() {
            @Override
            public void onSuccess(DecorationGeneralSearchResponse response) {
                // The response is passed on without being inspected. A wrapper that needs to act
                // on the result must do so here, before this call, as some wrappers in
                // PersonalApiCalls do.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                // Failures reach this point already wrapped as CustomException by ApiClient's
                // callback and are passed on as they are.
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Lazily created proxy that all wrappers share. It is volatile so that a thread which sees a
     * non-null value in the unlocked first check of getDecorationApi also sees a fully built
     * object.
     */
    private static volatile DecorationAPI decorationApi;

    /**
     * Sends the city id as the only content of an IntCityIdRequest and returns that city's
     * quotation detail through the callback.
     */
    public static void getCityQuotationDetail(Integer id, String tag, final ResponseCallBack<GetCityQuotationDetailResponse> callBack) {
        Call<GetCityQuotationDetailResponse> call = getDecorationApi().
                getCityQuotationDetail(new IntCityIdRequest(id));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCityQuotationDetailResponse>() {
            @Override
            public void onSuccess(GetCityQuotationDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }


    /**
     * Double-checked lazy initialisation. The first check avoids taking the class lock once the
     * proxy exists. The second check, inside the lock, stops two threads that both saw null from
     * each creating a proxy. This method is public, so code outside the class can also get the
     * shared proxy.
     */
    public static DecorationAPI getDecorationApi() {
        if (decorationApi == null) {
            synchronized (DecorationApiCalls.class) {
                if (decorationApi == null) {
                    // ApiClient must already be able to supply its Retrofit instance at this
                    // point. The proxy stays bound to whichever Retrofit object is returned on
                    // this first call.
                    decorationApi = ApiClient.getInstance().getRetrofit().create(DecorationAPI.class);
                }
            }
        }
        // Reads the volatile field again instead of a local copy, so a call made after
        // initialisation does two volatile reads.
        return decorationApi;
    }

    /**
     * Takes no request parameters; an empty VoidRequest is sent as the body.
     */
    public static void getDecorationProcessInfo(String tag, final ResponseCallBack<GetDecorationProcessInfoResponse> callBack) {
        Call<GetDecorationProcessInfoResponse> call = getDecorationApi().
                getDecorationProcessInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetDecorationProcessInfoResponse>() {
            @Override
            public void onSuccess(GetDecorationProcessInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * The house id string is the only input and is placed in GetHouseInspectionInfoRequest.
     */
    public static void getHouseInspectionInfo(String houseId,String tag,final ResponseCallBack<GetHouseInspectionInfoResponse> callBack){
        Call<GetHouseInspectionInfoResponse> call=getDecorationApi().getHouseInspectionInfo(new GetHouseInspectionInfoRequest(houseId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetHouseInspectionInfoResponse>(){
            @Override
            public void onSuccess(GetHouseInspectionInfoResponse response) {
                // Passes the inspection info on as received.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Looks up a single intelligence page by its string id.
     */
    public static void getIntelligencePage(String intelligenceId,String tag, final ResponseCallBack<GetIntelligencePageResponse> callBack) {
        Call<GetIntelligencePageResponse> call = getDecorationApi().
                getIntelligencePage(new GetIntelligencePageRequest(intelligenceId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetIntelligencePageResponse>() {
            @Override
            public void onSuccess(GetIntelligencePageResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * Latitude, longitude and name are passed to the request in that order. The boxed Double
     * parameters let callers pass values they did not unbox first.
     */
    public static void getQuotationCities( Double latitude, Double longitude, String name ,String tag, final ResponseCallBack<GetQuotationCitiesResponse> callBack) {
        Call<GetQuotationCitiesResponse> call = getDecorationApi().
                getQuotationCities(new GetQuotationCitiesRequest(latitude,longitude,name));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetQuotationCitiesResponse>() {
            @Override
            public void onSuccess(GetQuotationCitiesResponse response) {
                // Passes the matching cities on as received.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

        }, tag);
    }

    /**
     * The interface method called here is getSearchSuggest. The input text is wrapped in a plain
     * InputRequest.
     */
    public static void getDecorationSearchSuggest(String input,final String tag, final ResponseCallBack<GetDecorationSearchSuggestResponse> callBack) {
        Call<GetDecorationSearchSuggestResponse> call = getDecorationApi().getSearchSuggest(new InputRequest(input));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetDecorationSearchSuggestResponse>() {
            @Override
            public void onSuccess(GetDecorationSearchSuggestResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Asks for the brief construction articles linked to one material id.
     */
    public static void listBriefConstructionArticles(Integer materialId , final String tag, final ResponseCallBack<ListBriefConstructionArticlesResponse> callBack) {
        Call<ListBriefConstructionArticlesResponse> call = getDecorationApi().listBriefConstructionArticles(new ListBriefConstructionArticlesRequest(materialId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListBriefConstructionArticlesResponse>() {
            @Override
            public void onSuccess(ListBriefConstructionArticlesResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * This method, listConstructionAllCategories and listConstructionSecondCategories all deliver
     * ListConstructionCategoriesResponse, so one callback type can handle any level of the
     * category tree.
     */
    public static void listConstructionTopCategories(final String tag, final ResponseCallBack<ListConstructionCategoriesResponse> callBack) {
        // Uses the interface's listConstructionCategories method with an empty body.
        Call<ListConstructionCategoriesResponse> call = getDecorationApi().listConstructionCategories(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListConstructionCategoriesResponse>() {
            @Override
            public void onSuccess(ListConstructionCategoriesResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses the interface's listConstructionFirstCategories method with an empty body.
     */
    public static void listConstructionAllCategories(final String tag, final ResponseCallBack<ListConstructionCategoriesResponse> callBack) {
        Call<ListConstructionCategoriesResponse> call = getDecorationApi().listConstructionFirstCategories(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListConstructionCategoriesResponse>() {
            @Override
            public void onSuccess(ListConstructionCategoriesResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Asks for the main materials related to one construction category id.
     */
    public static void listConstructionRelatedMainMaterials(Integer categoryId, final String tag, final ResponseCallBack<ListConstructionRelatedMainMaterialsResponse> callBack) {
        Call<ListConstructionRelatedMainMaterialsResponse> call = getDecorationApi().listConstructionRelatedMainMaterials(new ListConstructionRelatedMainMaterialsRequest(categoryId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListConstructionRelatedMainMaterialsResponse>() {
            @Override
            public void onSuccess(ListConstructionRelatedMainMaterialsResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Asks for the child categories under topId. The result has the same type as the top-level
     * listings.
     */
    public static void listConstructionSecondCategories(Integer topId, final String tag, final ResponseCallBack<ListConstructionCategoriesResponse> callBack) {
        Call<ListConstructionCategoriesResponse> call = getDecorationApi().listConstructionSecondCategories(new ListConstructionSecondCategoriesRequest(topId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListConstructionCategoriesResponse>() {
            @Override
            public void onSuccess(ListConstructionCategoriesResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }
    /**
     * Takes no parameters and returns the quotation rules list.
     */
    public static void listDecorationQuotationRules(final String tag, final ResponseCallBack<ListDecorationQuotationRulesResponse> callBack) {
        Call<ListDecorationQuotationRulesResponse> call = getDecorationApi().listDecorationQuotationRules(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListDecorationQuotationRulesResponse>() {
            @Override
            public void onSuccess(ListDecorationQuotationRulesResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes no parameters and returns the intelligence second-level categories.
     */
    public static void listIntelligenceSecondCategories( final String tag, final ResponseCallBack<ListIntelligenceSecondCategoryResponse> callBack) {
        Call<ListIntelligenceSecondCategoryResponse> call = getDecorationApi().listIntelligenceSecondCategory(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListIntelligenceSecondCategoryResponse>() {
            @Override
            public void onSuccess(ListIntelligenceSecondCategoryResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Asks for the quotation items belonging to one article id.
     */
    public static void listQuotationArticleItems(Integer articleId, final String tag, final ResponseCallBack<ListQuotationArticleItemsResponse> callBack) {
        Call<ListQuotationArticleItemsResponse> call = getDecorationApi().listQuotationArticleItems(new ListQuotationArticleItemsRequest(articleId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListQuotationArticleItemsResponse>() {
            @Override
            public void onSuccess(ListQuotationArticleItemsResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Pages by page number and size, unlike generalSearch, which uses a cursor plus limit and
     * offset. The category id here is a String, while the construction category ids above are
     * Integer.
     */
    public static void pageIntelligenceThirdCategory(String categoryId, int page, int size, String tag, final ResponseCallBack<PageIntelligenceThirdCategoryResponse> callBack) {
        // Arguments go into the request in the order categoryId, page, size.
        Call<PageIntelligenceThirdCategoryResponse> call = getDecorationApi().pageIntelligenceThirdCategory(new PageIntelligenceThirdCategoryRequest(categoryId,page,size));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<PageIntelligenceThirdCategoryResponse>() {
            @Override
            public void onSuccess(PageIntelligenceThirdCategoryResponse response) {
                callBack.onSuccess(response);
            }
            @Override
            public void onError(CustomException e) {
                // As in every other wrapper, the error reaches the caller unchanged.
                callBack.onError(e);
            }
        }, tag);
    }

}

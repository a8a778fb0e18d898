/*
 * Turns the medical cosmetology endpoints (search, suggestions, rankings, institutions, doctors
 * and category listings) into static methods sharing one lazily created MedicalCosmetologyAPI
 * proxy. Every method builds a request object, gets a Call from that proxy and hands it with the
 * tag to ApiClient.enqueueWithTag. Two callback styles are mixed. getRootCategory,
 * listTopLevelTypes and getPageRanking take a ResponseCallBack and wrap it in a forwarding
 * RetrofitCallBack. The remaining methods take a RetrofitCallBack and pass it through directly.
 * City ids are int in some methods and String in others, matching each request class's
 * constructor.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CityIdInputPageRequest;
import com.brivavik.bizranking.network.request.CityIdInputRequest;
import com.brivavik.bizranking.network.request.GetMedicalCosmetologyRootCategoryRequest;
import com.brivavik.bizranking.network.request.InputPageRequest;
import com.brivavik.bizranking.network.request.InstitutionIdLimitOffsetRequest;
import com.brivavik.bizranking.network.request.IntInstitutionIdRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.MedicalCosmetologyGeneralSearchRequest;
import com.brivavik.bizranking.network.request.MedicalCosmetologyPageRankingRequest;
import com.brivavik.bizranking.network.request.MedicalCosmetologySearchRankingRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CityServiceCityViewListResponse;
import com.brivavik.bizranking.network.response.GetMedicalCosmetologyRootCategoryResponse;
import com.brivavik.bizranking.network.response.ListTopLevelTypeResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyGeneralSearchResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyInstitutionDoctorViewListResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyInstitutionViewResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyPageRankingResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyProjectSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyRankingSearchDisplayViewDataPageResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologyRankingViewResponse;
import com.brivavik.bizranking.network.response.MedicalCosmetologySearchSuggestListResponse;

import retrofit2.Call;

public class MedicalCosmetologyService {
    /**
     * Shared proxy; declared volatile so a thread that sees it non-null outside the lock also sees
     * the finished object.
     */
    private static volatile MedicalCosmetologyAPI medicalCosmetologyApi = null;

    /**
     * Combined search for one cosmetology type, keyword and city; cityId is a String here but an
     * int in listSearchSuggests and searchInstitutions.
     */
    public static void searchGeneral(int cosmetologyType, String word, String cityId, String tag, RetrofitCallBack<MedicalCosmetologyGeneralSearchResponse> callBack) {
        Call<MedicalCosmetologyGeneralSearchResponse> call = getMedicalCosmetologyApi().generalSearch(new MedicalCosmetologyGeneralSearchRequest(cosmetologyType, word, cityId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * The cosmetologyId argument is sent as the institution id in an IntInstitutionIdRequest.
     */
    public static void getInstitution(int cosmetologyId, String tag, RetrofitCallBack<MedicalCosmetologyInstitutionViewResponse> callBack) {
        Call<MedicalCosmetologyInstitutionViewResponse> call = getMedicalCosmetologyApi().getInstitutionInfo(new IntInstitutionIdRequest(cosmetologyId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Builds the proxy from ApiClient's Retrofit on first call and reuses it after that. The inner
     * null check under the class lock keeps threads that queued on the lock from creating a second
     * proxy.
     */
    private static MedicalCosmetologyAPI getMedicalCosmetologyApi() {
        if (medicalCosmetologyApi == null) {
            synchronized (MedicalCosmetologyService.class) {
                if (medicalCosmetologyApi == null) {
                    medicalCosmetologyApi = ApiClient.getInstance().getRetrofit().create(MedicalCosmetologyAPI.class);
                }
            }
        }
        return medicalCosmetologyApi;
    }

    /**
     * Root category is selected by both categoryId and typeId, both forwarded as strings to
     * GetMedicalCosmetologyRootCategoryRequest.
     */
    public static void getRootCategory(String categoryId, String typeId, String tag, final ResponseCallBack<GetMedicalCosmetologyRootCategoryResponse> callBack){
        Call<GetMedicalCosmetologyRootCategoryResponse> call = getMedicalCosmetologyApi().getRootCategory(new GetMedicalCosmetologyRootCategoryRequest(categoryId, typeId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMedicalCosmetologyRootCategoryResponse>() {

            @Override
            public void onSuccess(GetMedicalCosmetologyRootCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches one ranking by numeric id; the RetrofitCallBack goes straight to enqueueWithTag.
     */
    public static void getRanking(int rankingId, String tag, RetrofitCallBack<MedicalCosmetologyRankingViewResponse> callBack) {
        Call<MedicalCosmetologyRankingViewResponse> call = getMedicalCosmetologyApi().getRankingById(new IntRankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Suggestions are scoped to an int cityId and the partial query text, sent together as a
     * CityIdInputRequest.
     */
    public static void listSearchSuggests(int cityId, String query, String tag, RetrofitCallBack<MedicalCosmetologySearchSuggestListResponse> callBack) {
        Call<MedicalCosmetologySearchSuggestListResponse> call = getMedicalCosmetologyApi().getSearchSuggest(new CityIdInputRequest(cityId, query));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Sends an empty VoidRequest to listSearchDirectory and gets back the list of city views.
     */
    public static void listCityViews(String tag, RetrofitCallBack<CityServiceCityViewListResponse> callBack) {
        Call<CityServiceCityViewListResponse> call = getMedicalCosmetologyApi().listSearchDirectory(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Needs no input, so it sends a VoidRequest; the caller's ResponseCallBack is wrapped so
     * enqueueWithTag receives a RetrofitCallBack.
     */
    public static void listTopLevelTypes(String tag, final ResponseCallBack<ListTopLevelTypeResponse> callBack){
        Call<ListTopLevelTypeResponse> call = getMedicalCosmetologyApi().listTopLevelType(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListTopLevelTypeResponse>() {

            @Override
            public void onSuccess(ListTopLevelTypeResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Pages the doctors of one institution; page and pageSize are passed in that order to
     * InstitutionIdLimitOffsetRequest, which decides how they become a limit and offset.
     */
    public static void listInstitutionDoctors(int institutionId, int page, int pageSize, String tag, RetrofitCallBack<MedicalCosmetologyInstitutionDoctorViewListResponse> callBack) {
        Call<MedicalCosmetologyInstitutionDoctorViewListResponse> call = getMedicalCosmetologyApi().pageDoctors(new InstitutionIdLimitOffsetRequest(institutionId, page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Pages rankings for a type and city; nextPage and itemCount are forwarded as given, with both
     * ids passed as strings.
     */
    public static void getPageRanking(String cosmetologyTypeId, String cityId, int nextPage, int itemCount, String tag, final ResponseCallBack<MedicalCosmetologyPageRankingResponse> callBack) {
        Call<MedicalCosmetologyPageRankingResponse> call = getMedicalCosmetologyApi().pageRanking(new MedicalCosmetologyPageRankingRequest(cosmetologyTypeId, cityId, nextPage, itemCount));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<MedicalCosmetologyPageRankingResponse>() {
            @Override
            public void onSuccess(MedicalCosmetologyPageRankingResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Keyword search for institutions in one city; next and count carry the paging position and
     * size.
     */
    public static void searchInstitutions(int cityId, String keyword, int next, int count, String tag, RetrofitCallBack<MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse> callBack) {
        Call<MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse> call = getMedicalCosmetologyApi().searchInstitution(new CityIdInputPageRequest(cityId, keyword, next, count));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Project search is not scoped to a city; only the keyword and page values are sent in an
     * InputPageRequest.
     */
    public static void searchProjects(String keyword, int page, int pageSize, String tag, RetrofitCallBack<MedicalCosmetologyProjectSearchDisplayViewDataPageResponse> callBack) {
        Call<MedicalCosmetologyProjectSearchDisplayViewDataPageResponse> call = getMedicalCosmetologyApi().searchProject(new InputPageRequest(keyword, page, pageSize));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * Ranking search needs type, query, city and paging together, all passed in that order to
     * MedicalCosmetologySearchRankingRequest.
     */
    public static void searchRankings(int cosmetologyType, String query, String cityId, int next, int count, String tag, RetrofitCallBack<MedicalCosmetologyRankingSearchDisplayViewDataPageResponse> callBack) {
        Call<MedicalCosmetologyRankingSearchDisplayViewDataPageResponse> call = getMedicalCosmetologyApi().searchRanking(new MedicalCosmetologySearchRankingRequest(cosmetologyType, query, cityId, next, count));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

}

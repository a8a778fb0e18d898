/*
 * Serves the medical-cosmetology screens: the search directory, top-level types, root category
 * lookup, search suggestions, and a general search plus separate ranking, project and institution
 * searches. It also provides detail views of rankings and institutions and a paged list of an
 * institution's doctors. The searches are split by request type: suggestions take a city id and
 * input without paging, institution search adds paging, project search pages input without a city,
 * and general and ranking search have dedicated requests. Every method is a POST under
 * app/medicalCosmetology with the request object serialized as the body, sent only once the
 * returned Call is executed or enqueued.
 */
package com.brivavik.bizranking.network.API;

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
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Holds no state, so the client imposes no order between searches and detail lookups.
 */
public interface MedicalCosmetologyAPI{

    /**
     * Posts an empty VoidRequest. The directory is parsed into a CityServiceCityViewListResponse,
     * the same view list type named for city services.
     */
    @POST("app/medicalCosmetology/listSearchDirectory")
    Call<CityServiceCityViewListResponse> listSearchDirectory(@Body VoidRequest request);

    /**
     * The Java method name drops the MedicalCosmetology prefix that the path and the request and
     * response types keep, so callers use getRootCategory.
     */
    @POST("app/medicalCosmetology/getMedicalCosmetologyRootCategory.do")
    Call<GetMedicalCosmetologyRootCategoryResponse> getRootCategory(@Body GetMedicalCosmetologyRootCategoryRequest request);

    /**
     * Takes an IntRankingIdRequest, the same request type KolAPI and MiddleSchoolAPI use for their
     * ranking lookups.
     */
    @POST("app/medicalCosmetology/getRankingById")
    Call<MedicalCosmetologyRankingViewResponse> getRankingById(@Body IntRankingIdRequest request);

    /**
     * Sends the city id and input text without paging, so each call yields one suggestion list for
     * the current text.
     */
    @POST("app/medicalCosmetology/getSearchSuggest")
    Call<MedicalCosmetologySearchSuggestListResponse> getSearchSuggest(@Body CityIdInputRequest request);

    @POST("app/medicalCosmetology/generalSearch")
    Call<MedicalCosmetologyGeneralSearchResponse> generalSearch(@Body MedicalCosmetologyGeneralSearchRequest request);

    @POST("app/medicalCosmetology/searchRanking")
    Call<MedicalCosmetologyRankingSearchDisplayViewDataPageResponse> searchRanking(@Body MedicalCosmetologySearchRankingRequest request);

    /**
     * Project search carries input and page but no city id, unlike searchInstitution, which takes
     * CityIdInputPageRequest.
     */
    @POST("app/medicalCosmetology/searchProject")
    Call<MedicalCosmetologyProjectSearchDisplayViewDataPageResponse> searchProject(@Body InputPageRequest request);

    @POST("app/medicalCosmetology/searchInstitution")
    Call<MedicalCosmetologyInstitutionSearchDisplayViewDataPageResponse> searchInstitution(@Body CityIdInputPageRequest request);

    @POST("app/medicalCosmetology/getInstitutionInfo")
    Call<MedicalCosmetologyInstitutionViewResponse> getInstitutionInfo(@Body IntInstitutionIdRequest request);

    /**
     * Pages the doctors of one institution by limit and offset. The institution id is the same
     * kind of id getInstitutionInfo takes, so a detail screen can load the institution first and
     * then page its doctors.
     */
    @POST("app/medicalCosmetology/pageDoctors")
    Call<MedicalCosmetologyInstitutionDoctorViewListResponse> pageDoctors(@Body InstitutionIdLimitOffsetRequest request);

    /**
     * Only this endpoint and listTopLevelType end in .do here, and Retrofit sends each path
     * exactly as written.
     */
    @POST("app/medicalCosmetology/pageRanking.do")
    Call<MedicalCosmetologyPageRankingResponse> pageRanking(@Body MedicalCosmetologyPageRankingRequest request);

    @POST("app/medicalCosmetology/listTopLevelType.do")
    Call<ListTopLevelTypeResponse> listTopLevelType(@Body VoidRequest request);
}

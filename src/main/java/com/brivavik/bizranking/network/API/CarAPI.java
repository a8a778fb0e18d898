/*
 * Maps car-related client calls onto HTTP POST endpoints under app/car/, for use through an
 * implementation that Retrofit generates from this interface. Each method takes one request
 * object, which Retrofit's configured converter writes as the POST body, and returns an unstarted
 * Call whose response body is read into the named response type. The interface holds no state and
 * needs no call order. A Call runs only when execute() or enqueue() is called on it, and one Call
 * instance can run once, so a retry needs clone().
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.BrandIdRequest;
import com.brivavik.bizranking.network.request.CategoryIdRequest;
import com.brivavik.bizranking.network.request.EditionIdsRequest;
import com.brivavik.bizranking.network.request.NationalIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.SalesCluesRequest;
import com.brivavik.bizranking.network.request.SeriesIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.CarBrandListResponse;
import com.brivavik.bizranking.network.response.CarRankingResponse;
import com.brivavik.bizranking.network.response.GetCarBrandDetailResponse;
import com.brivavik.bizranking.network.response.GetCarSeriesDetailRequest;
import com.brivavik.bizranking.network.response.GetCarSeriesDetailResponse;
import com.brivavik.bizranking.network.response.ListAllYicheCityResponse;
import com.brivavik.bizranking.network.response.ListCarCategoriesResponse;
import com.brivavik.bizranking.network.response.ListCarEditionsResponse;
import com.brivavik.bizranking.network.response.ListCarSeriesEditionViewResponse;
import com.brivavik.bizranking.network.response.RootCategoryResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface CarAPI {

    /**
     * The path has no leading slash, so Retrofit resolves it relative to the base URL; with a base
     * URL ending in /api/, this posts to /api/app/car/getCarRootCategory.do.
     */
    @POST("app/car/getCarRootCategory.do")
    Call<RootCategoryResponse> getCarRootCategory(
            @Body
                    CategoryIdRequest request
    );
    @POST("app/car/listCarCategories.do")
    Call<ListCarCategoriesResponse> listCarCategories(
            @Body
                    VoidRequest request
    );
    @POST("app/car/listSeriesEdition.do")
    Call<ListCarEditionsResponse> listSeriesEdition(
            @Body
                    SeriesIdRequest request
    );

    @POST("app/car/listAllYicheCity.do")
    Call<ListAllYicheCityResponse> listAllYicheCity(
            @Body
                    VoidRequest request
    );
    /**
     * Unlike the other paths in this interface, this one is written without the .do suffix, and
     * Retrofit sends it exactly as written.
     */
    @POST("app/car/getCarBrandDetail")
    Call<GetCarBrandDetailResponse> getCarBrandDetail(
            @Body
                    BrandIdRequest request
    );
    /**
     * Takes the same RankingIdRequest type as getRankingById, so one request object can feed both
     * calls, but each call needs its own Call.
     */
    @POST("app/car/listRankingSeriesEdition.do")
    Call<ListCarSeriesEditionViewResponse> listRankingSeriesEdition(
            @Body
                    RankingIdRequest request
    );
    @POST("app/car/listBrandSeriesByNationalId.do")
    Call<CarBrandListResponse> listBrandSeriesByNationalId(
            @Body
                    NationalIdRequest request
    );
    @POST("app/car/salesClues.do")
    Call<VoidResponse> submitSalesClues(
            @Body
                    SalesCluesRequest request
    );
    @POST("app/car/getCarSeriesDetail.do")
    Call<GetCarSeriesDetailResponse> getCarSeriesDetail(
            @Body
                    GetCarSeriesDetailRequest request
    );
    /**
     * Returns the same ListCarEditionsResponse type as listSeriesEdition, so code that reads
     * editions can handle results fetched either by series id or by an explicit list of edition
     * ids.
     */
    @POST("app/car/listCarEditionsByIds.do")
    Call<ListCarEditionsResponse> listCarEditionsByIds(
            @Body
                    EditionIdsRequest request
    );
    @POST("app/car/getRankingById.do")
    Call<CarRankingResponse> getRankingById(
            @Body
                    RankingIdRequest request
    );
}

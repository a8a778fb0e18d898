/*
 * Wraps each car endpoint in a static method that turns the caller's arguments into a request
 * object, asks a lazily built Retrofit proxy for a Call and hands that Call, a callback and the
 * tag to ApiClient.enqueueWithTag. All methods share the single proxy kept in carApi, so there is
 * no setup step and callers can use any method first. Results reach the caller only through the
 * callback it passes in. Most methods accept a ResponseCallBack and wrap it in a RetrofitCallBack;
 * getCarBrandDetail passes its RetrofitCallBack through unchanged.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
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

import java.util.List;

import retrofit2.Call;

public class CarService {
    /**
     * Shared Retrofit proxy for CarAPI, left null until getCarApi first runs; no other code in
     * this class writes it.
     */
    private static CarAPI carApi = null;

    /**
     * Builds the proxy from the Retrofit instance held by the ApiClient singleton on first call
     * and returns the same object afterwards. The outer null test skips the lock once the proxy
     * exists.
     */
    private static CarAPI getCarApi() {
        if (carApi == null) {
            synchronized (CarService.class) {
                // Checked again while holding the class lock, so a thread that waited on the lock
                // while another created the proxy reuses that proxy instead of creating a second
                // one.
                if (carApi == null) {
                    carApi = ApiClient.getInstance().getRetrofit().create(CarAPI.class);
                }
            }
        }
        return carApi;
    }

    /**
     * Unlike the other methods here, the caller's RetrofitCallBack goes straight to enqueueWithTag
     * with no forwarding wrapper.
     */
    public static void getCarBrandDetail(String carBrandId, String tag, RetrofitCallBack<GetCarBrandDetailResponse> callBack) {
        Call<GetCarBrandDetailResponse> call = getCarApi().getCarBrandDetail(new BrandIdRequest(carBrandId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    /**
     * enqueueWithTag takes a RetrofitCallBack, so the caller's ResponseCallBack is wrapped in an
     * anonymous one that forwards each success or error to it unchanged. The same wrapper shape
     * repeats in the methods below.
     */
    public static void getCarRanking(String rankingId, String tag, final ResponseCallBack<CarRankingResponse> callBack) {
        Call<CarRankingResponse> call = getCarApi().getRankingById(new RankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CarRankingResponse>() {
            @Override
            public void onSuccess(CarRankingResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Fetches a root category by its string id, wrapped in a CategoryIdRequest.
     */
    public static void getRootCategory(String rootId, String tag, final ResponseCallBack<RootCategoryResponse> callBack){
        final Call<RootCategoryResponse> call = getCarApi().getCarRootCategory(new CategoryIdRequest(rootId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<RootCategoryResponse>() {
            @Override
            public void onSuccess(RootCategoryResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }

    /**
     * Both seriesId and edition go into one GetCarSeriesDetailRequest in that order; the edition
     * picks which edition's detail the response describes for that series.
     */
    public static void getCarSeriesDetail(String seriesId, String edition, String tag, final ResponseCallBack<GetCarSeriesDetailResponse> callBack) {
        Call<GetCarSeriesDetailResponse> call = getCarApi().getCarSeriesDetail(new GetCarSeriesDetailRequest(seriesId, edition));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetCarSeriesDetailResponse>() {

            @Override
            public void onSuccess(GetCarSeriesDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * The endpoint takes no parameters, so an empty VoidRequest is sent as the body.
     */
    public static void listAllYicheCities(String tag, final ResponseCallBack<ListAllYicheCityResponse> callBack){
        Call<ListAllYicheCityResponse> call = getCarApi().listAllYicheCity(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListAllYicheCityResponse>() {

            @Override
            public void onSuccess(ListAllYicheCityResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Takes an int id, unlike the string ids used by most other methods here, and asks
     * listBrandSeriesByNationalId for the brands under that national ranking.
     */
    public static void listCarBrands(int nationalRankingId, String tag, final ResponseCallBack<CarBrandListResponse> callBack) {
        Call<CarBrandListResponse> call = getCarApi().listBrandSeriesByNationalId(new NationalIdRequest(nationalRankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<CarBrandListResponse>() {
            @Override
            public void onSuccess(CarBrandListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void listCarCategories(String tag, final ResponseCallBack<ListCarCategoriesResponse> callBack) {
        Call<ListCarCategoriesResponse> call = getCarApi().listCarCategories(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCarCategoriesResponse>() {

            @Override
            public void onSuccess(ListCarCategoriesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Gets editions for an explicit list of ids. listCarEditionsBySeries returns the same response
     * type but selects the editions by series instead.
     */
    public static void listCarEditionsByIds(List<Integer> editionIdList, String tag, final ResponseCallBack<ListCarEditionsResponse> callBack) {
        Call<ListCarEditionsResponse> call = getCarApi().listCarEditionsByIds(new EditionIdsRequest(editionIdList));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCarEditionsResponse>() {

            @Override
            public void onSuccess(ListCarEditionsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Uses the same RankingIdRequest as getCarRanking but calls listRankingSeriesEdition, which
     * returns the series-edition views of that ranking instead of the ranking itself.
     */
    public static void listCarSeriesEditionViews(String rankingId, String tag, final ResponseCallBack<ListCarSeriesEditionViewResponse> callBack) {
        Call<ListCarSeriesEditionViewResponse> call = getCarApi().listRankingSeriesEdition(new RankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCarSeriesEditionViewResponse>() {

            @Override
            public void onSuccess(ListCarSeriesEditionViewResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * Selects editions by series id; the result type matches listCarEditionsByIds, so callers can
     * handle both the same way.
     */
    public static void listCarEditionsBySeries(String seriesId, String tag, final ResponseCallBack<ListCarEditionsResponse> callBack){
        Call<ListCarEditionsResponse> call = getCarApi().listSeriesEdition(new SeriesIdRequest(seriesId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListCarEditionsResponse>() {

            @Override
            public void onSuccess(ListCarEditionsResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }


    /**
     * All six values go into one SalesCluesRequest in the order given; rankingId is a long here,
     * not a String as in getCarRanking. The response carries no data, so onSuccess only signals
     * that the submission was accepted.
     */
    public static void submitSalesClues(long rankingId, String editionId, int requestKind, String m, int provinceCode, int cityCode, String tag, final ResponseCallBack<VoidResponse> callBack){
        Call<VoidResponse> call = getCarApi().submitSalesClues(new SalesCluesRequest(rankingId, editionId, requestKind, m, provinceCode, cityCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<VoidResponse>() {
            // Declaring onError before onSuccess has no effect on behaviour; each override
            // forwards only its own outcome.
            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }

            @Override
            public void onSuccess(VoidResponse response) {
                callBack.onSuccess(response);
            }
        }, tag);
    }
}

package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.GetQuotationCitiesRequest;
import com.brivavik.bizranking.network.request.IntCityIdRequest;
import com.brivavik.bizranking.network.response.GetCityQuotationDetailResponse;
import com.brivavik.bizranking.network.response.GetQuotationCitiesResponse;

import retrofit2.Call;

public class QuotationApi {

    private static DecorationAPI decorationApi;

    public static void getCityQuotationDetail(Integer cityId, String tag, final ResponseCallBack<GetCityQuotationDetailResponse> callBack) {
        Call<GetCityQuotationDetailResponse> call = getDecorationApi().getCityQuotationDetail(new IntCityIdRequest(cityId));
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

    public static void getQuotationCities(Double longitude, Double latitude, String cityCode, String tag, final ResponseCallBack<GetQuotationCitiesResponse> callBack) {
        Call<GetQuotationCitiesResponse> call = getDecorationApi().getQuotationCities(new GetQuotationCitiesRequest(longitude, latitude, cityCode));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetQuotationCitiesResponse>() {
            @Override
            public void onSuccess(GetQuotationCitiesResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    private static DecorationAPI getDecorationApi() {
        if (decorationApi == null) {
            synchronized (QuotationApi.class) {
                if (decorationApi == null) {
                    decorationApi = ApiClient.getInstance().getRetrofit().create(DecorationAPI.class);
                }
            }
        }
        return decorationApi;
    }
}

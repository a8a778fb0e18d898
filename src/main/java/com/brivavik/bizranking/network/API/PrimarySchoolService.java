/*
 * Exposes four primary-school queries as static methods that build a request, get a Call from one
 * shared PrimarySchoolAPI proxy and enqueue it through ApiClient with the caller's tag. Three
 * methods pass the caller's RetrofitCallBack straight through. getPrimarySchoolDirectories instead
 * takes a ResponseCallBack and adapts it with an anonymous RetrofitCallBack.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.CityCodeRequest;
import com.brivavik.bizranking.network.request.IntRankingIdRequest;
import com.brivavik.bizranking.network.request.IntRankingSubRankingIdRequest;
import com.brivavik.bizranking.network.request.IntegerIdRequest;
import com.brivavik.bizranking.network.response.ListPrimarySchoolDirectoriesResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolRankingViewResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolSubRankingGloablViewListResponse;
import com.brivavik.bizranking.network.response.PrimarySchoolViewResponse;

import retrofit2.Call;

public class PrimarySchoolService {

    /**
     * Declared volatile, so a thread that sees a non-null value at the unlocked check in getApi
     * also sees the fully built proxy.
     */
    private static volatile PrimarySchoolAPI api;

    /**
     * The inner check under the class lock makes sure only the first caller creates the proxy.
     */
    private static PrimarySchoolAPI getApi(){
        if (api == null) {
            synchronized (PrimarySchoolService.class) {
                if (api == null) {
                    api = ApiClient.getInstance().getRetrofit().create(PrimarySchoolAPI.class);
                }
            }
        }
        return api;
    }

    //展示小学信息
    public static void getPrimarySchoolView(int rankingId, String tag, RetrofitCallBack<PrimarySchoolViewResponse> callBack){
        // The rankingId value is sent wrapped in an IntegerIdRequest.
        Call<PrimarySchoolViewResponse> call = getApi().getPrimarySchoolInfo(new IntegerIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    //查询小学排行
    public static void getPrimarySchoolRanking(Integer rankingId, String tag, RetrofitCallBack<PrimarySchoolRankingViewResponse> callBack){
        // Takes a boxed Integer rather than an int and sends it in an IntRankingIdRequest.
        Call<PrimarySchoolRankingViewResponse> call=getApi().getPrimarySchoolRanking(new IntRankingIdRequest(rankingId));
        ApiClient.getInstance().enqueueWithTag(call,callBack,tag);
    }

    //查询所在城市的小学目录
    public static void getPrimarySchoolDirectories(String textbookId, String tag, ResponseCallBack<ListPrimarySchoolDirectoriesResponse> callBack){
        // The textbookId argument is sent as the body of a CityCodeRequest.
        Call<ListPrimarySchoolDirectoriesResponse> call=getApi().listPrimarySchoolDirectories(new CityCodeRequest(textbookId));
        // The anonymous RetrofitCallBack only forwards onSuccess and onError to the caller's
        // ResponseCallBack, since enqueueWithTag expects the RetrofitCallBack type.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListPrimarySchoolDirectoriesResponse>() {
            @Override
            public void onSuccess(ListPrimarySchoolDirectoriesResponse listPrimarySchoolDirectoriesResponse) {
                callBack.onSuccess(listPrimarySchoolDirectoriesResponse);
            }

            @Override
            public void onError(CustomException customException) {
                callBack.onError(customException);
            }
        }, tag);
    }

    //查询小学子排行
    public static void getPrimarySchoolSubRankings(int rankingId, int subRankingId, String tag, RetrofitCallBack<PrimarySchoolSubRankingGloablViewListResponse> callBack){
        // Both ids go together in one IntRankingSubRankingIdRequest, and the callback is passed
        // through unwrapped.
        Call<PrimarySchoolSubRankingGloablViewListResponse> call=getApi().listPrimarySchoolSubRankingItems(new IntRankingSubRankingIdRequest(rankingId, subRankingId));
        ApiClient.getInstance().enqueueWithTag(call,callBack,tag);
    }


}

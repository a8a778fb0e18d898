/*
 * Issues the face-analysis, face-list, ranking and report requests as static helpers over one
 * lazily created Retrofit proxy of FaceAPI. Each public method builds a request object from its
 * arguments, gets the proxy from getFaceApi, obtains a Call from the matching FaceAPI method and
 * passes it to ApiClient's shared instance through enqueueWithTag together with the caller's tag.
 * Results come back asynchronously: an anonymous RetrofitCallBack forwards onSuccess and onError
 * unchanged to the caller's ResponseCallBack, so the methods themselves return nothing. The only
 * shared state is the cached proxy, which is created on first use under the class lock.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.bean.FaceReport;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.FaceAnalyzeRequest;
import com.brivavik.bizranking.network.request.FaceReportRequest;
import com.brivavik.bizranking.network.request.GetFaceProblemDetailRequest;
import com.brivavik.bizranking.network.request.IntItemIdRequest;
import com.brivavik.bizranking.network.request.ListProductSetByProblemRequest;
import com.brivavik.bizranking.network.request.LongReportIdRequest;
import com.brivavik.bizranking.network.request.RankingIdProductIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.AddToFaceListResponse;
import com.brivavik.bizranking.network.response.FaceAnalyzeResponse;
import com.brivavik.bizranking.network.response.FaceRankingInfoViewListResponse;
import com.brivavik.bizranking.network.response.FaceReportDetailResponse;
import com.brivavik.bizranking.network.response.GetFaceProblemDetailResponse;
import com.brivavik.bizranking.network.response.GetMyFaceListResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListMyReportInfoResponse;
import com.brivavik.bizranking.network.response.LongReportIdResponse;

import retrofit2.Call;

public class FaceNetwork {
    /**
     * Cached proxy filled in by getFaceApi on first use. It is null until then, and every method
     * here reads it through getFaceApi.
     */
    private static FaceAPI faceApi;

    /**
     * Wraps faceRankingId and productId in a RankingIdProductIdRequest for add2FaceList. The tag
     * does not go into the request body; it is passed only to enqueueWithTag.
     */
    public static void addToFaceList( String faceRankingId,String productId,String tag, final ResponseCallBack<AddToFaceListResponse> callBack) {
        Call<AddToFaceListResponse> call = getFaceApi().add2FaceList(new RankingIdProductIdRequest(faceRankingId, productId));
        // This anonymous RetrofitCallBack adapts the caller's ResponseCallBack to the type that
        // enqueueWithTag accepts. callBack is read only when a result is forwarded, so a null
        // callBack would fail later with a NullPointerException, not at this point.
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<AddToFaceListResponse>() {
            @Override
            public void onSuccess(AddToFaceListResponse response) {
                // The response object is passed through exactly as received, with no inspection.
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                // Errors already arrive as CustomException and are passed on unchanged.
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * img and inBackground are sent together in a FaceAnalyzeRequest to faceAnalyze. img is passed
     * as given, with no null or empty check here.
     */
    public static void analyzeFace(String img, boolean inBackground, String tag,  final ResponseCallBack<FaceAnalyzeResponse> callBack){
        Call<FaceAnalyzeResponse> call = getFaceApi().faceAnalyze(new FaceAnalyzeRequest(img, inBackground));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FaceAnalyzeResponse>() {
            @Override
            public void onSuccess(FaceAnalyzeResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
    /**
     * Double-checked lazy creation. The outer test skips the lock once the proxy exists. The inner
     * test stops a thread that waited on the lock from building a second proxy. Retrofit.create
     * returns a generated implementation of FaceAPI, so building it once avoids repeating that
     * work on each call. The first request needs ApiClient's Retrofit instance to be ready.
     */
    private static FaceAPI getFaceApi(){
        if(faceApi == null){
            synchronized (FaceNetwork.class){
                if(faceApi == null){
                    faceApi = ApiClient.getInstance().getRetrofit().create(FaceAPI.class);
                }
            }
        }
        return faceApi;
    }

    /**
     * The six filter arguments go into one GetFaceProblemDetailRequest in their declared order.
     * maxResults and the flags are not range-checked here, so zero or negative values are sent as
     * given.
     */
    public static void getFaceProblemDetail(int problemId, String productType, String sortType, int maxResults, boolean hasImage,
                                            boolean needCount, String tag, final ResponseCallBack<GetFaceProblemDetailResponse> callBack) {
        Call<GetFaceProblemDetailResponse> call = getFaceApi().getFaceProblemDetail(new GetFaceProblemDetailRequest(problemId, productType, sortType, maxResults, hasImage, needCount));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetFaceProblemDetailResponse>() {
            @Override
            public void onSuccess(GetFaceProblemDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Sends an empty VoidRequest body, so the caller supplies only the tag and the callback.
     */
    public static void getMyFaceList(String tag, final ResponseCallBack<GetMyFaceListResponse> callBack) {
        Call<GetMyFaceListResponse> call = getFaceApi().getMyFaceList(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMyFaceListResponse>() {
            @Override
            public void onSuccess(GetMyFaceListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * The long reportId goes out in a LongReportIdRequest to getReportById.
     * queryIntResultByReportId sends the same request type to a different endpoint.
     */
    public static void getFaceReportDetail(long reportId,String tag, final ResponseCallBack<FaceReportDetailResponse> callBack) {
        Call<FaceReportDetailResponse> call = getFaceApi().getReportById(new LongReportIdRequest(reportId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FaceReportDetailResponse>() {
            @Override
            public void onSuccess(FaceReportDetailResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Works like getMyFaceList: it sends a VoidRequest, here to listMyReportInfo.
     */
    public static void getMyReportInfoList(String tag, final ResponseCallBack<ListMyReportInfoResponse> callBack) {
        Call<ListMyReportInfoResponse> call = getFaceApi().listMyReportInfo(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<ListMyReportInfoResponse>() {
            @Override
            public void onSuccess(ListMyReportInfoResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * The ten query arguments map by position onto ListProductSetByProblemRequest, whose parameter
     * order matches this method's. Most of them are booleans of the same type, so swapping two at
     * a call site still compiles. Keep the two orders aligned when adding a flag.
     */
    public static void listFaceRankingInfoViews(int problemId, boolean includeFaceRank,
                                                boolean includePrice,
                                                boolean includeRank,
                                                boolean includeServiceQualityRank,
                                                boolean includeScore,
                                                boolean ignoreMyFaceRankingItems,
                                                int maxSize, boolean asc, boolean includeProduct,String tag, final ResponseCallBack<FaceRankingInfoViewListResponse> callBack){
        Call<FaceRankingInfoViewListResponse> call = getFaceApi().listProductSetByProblem(new ListProductSetByProblemRequest(problemId,includeFaceRank,
                includePrice,
                includeRank,
                includeServiceQualityRank,
                includeScore,
                ignoreMyFaceRankingItems,
                maxSize, asc, includeProduct));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<FaceRankingInfoViewListResponse>() {
            @Override
            public void onSuccess(FaceRankingInfoViewListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Posts itemId as an IntItemIdRequest to FaceAPI's removeFaceListItem and delivers the
     * IntResultResponse it returns.
     */
    public static void queryIntResultByItemId(int itemId, String tag, final ResponseCallBack<IntResultResponse> callBack) {
        Call<IntResultResponse> call = getFaceApi().removeFaceListItem(new IntItemIdRequest(itemId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Posts reportId as a LongReportIdRequest to removeReportById. Only the endpoint differs from
     * getFaceReportDetail, which sends the same request type.
     */
    public static void queryIntResultByReportId(long reportId, String tag, final ResponseCallBack<IntResultResponse> callBack) {
        Call<IntResultResponse> call = getFaceApi().removeReportById(new LongReportIdRequest(reportId));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }

    /**
     * Wraps the whole FaceReport in a FaceReportRequest for saveReport. The reply type is
     * LongReportIdResponse.
     */
    public static void createFaceReport(FaceReport report, String tag, final ResponseCallBack<LongReportIdResponse> callBack) {
        Call<LongReportIdResponse> call = getFaceApi().saveReport(new FaceReportRequest(report));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<LongReportIdResponse>() {
            @Override
            public void onSuccess(LongReportIdResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException c) {
                callBack.onError(c);
            }
        }, tag);
    }
}

package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddBehaviorRecordRequest;
import com.brivavik.bizranking.network.request.SearchSpuRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.GetHotKeywordResponse;
import com.brivavik.bizranking.network.response.SpuListResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * 行为记录、严选商品搜索和图片上传
 */
public class AttitudeTrackApi {

    private static ShoppingAPI shoppingApi;

    private static CommonAPI commonApi;

    public static void getHotKeywords(String tag, final ResponseCallBack<GetHotKeywordResponse> callBack) {
        Call<GetHotKeywordResponse> call = getShoppingApi().listHotKeyword(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetHotKeywordResponse>() {
            @Override
            public void onSuccess(GetHotKeywordResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    public static void searchSpus(String input, int platformType, Integer sortType, int offset, int limit, String model, String tag, final ResponseCallBack<SpuListResponse> callBack) {
        Call<SpuListResponse> call = getShoppingApi().searchSpu(new SearchSpuRequest(input, platformType, sortType, offset, limit, model));
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SpuListResponse>() {
            @Override
            public void onSuccess(SpuListResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        }, tag);
    }

    /**
     * 记录用户行为，结果不回调
     */
    public static void track(String targetId, int targetType, String behavior) {
        Call<AddBehaviorRecordResponse> call = getCommonApi().addBehaviorRecord(new AddBehaviorRecordRequest.Builder()
                .targetId(targetId)
                .targetType(targetType)
                .src("app")
                .behavior(behavior)
                .model(PlatformUtil.getMobileName())
                .build());
        call.enqueue(new RetrofitCallBack<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse response) {
            }

            @Override
            public void onError(CustomException e) {
            }
        });
    }

    public static void trackAttitude(String targetId, int targetType, String behavior) {
        track(targetId, targetType, behavior);
    }

    public static void trackEvent(String targetId, int targetType, String behavior) {
        track(targetId, targetType, behavior);
    }

    public static void uploadImage(File file, final ResponseCallBack<UploadResponse> callBack) {
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part name carries the file name, as in RankingApiClient.uploadFile.
        params.put("file\"; filename=\"" + file.getName(), body);
        Call<UploadResponse> call = getCommonApi().uploadFile(params);
        ApiClient.getInstance().enqueue(call, new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        });
    }

    private static ShoppingAPI getShoppingApi() {
        if (shoppingApi == null) {
            synchronized (AttitudeTrackApi.class) {
                if (shoppingApi == null) {
                    shoppingApi = ApiClient.getInstance().getRetrofit().create(ShoppingAPI.class);
                }
            }
        }
        return shoppingApi;
    }

    private static CommonAPI getCommonApi() {
        if (commonApi == null) {
            synchronized (AttitudeTrackApi.class) {
                if (commonApi == null) {
                    commonApi = ApiClient.getInstance().getRetrofit().create(CommonAPI.class);
                }
            }
        }
        return commonApi;
    }
}

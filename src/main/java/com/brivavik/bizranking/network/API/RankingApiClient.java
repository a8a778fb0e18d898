/*
 * Wraps each server endpoint in a static method that builds a request object, gets a Retrofit Call
 * from a single lazily created CommonAPI proxy, and enqueues it asynchronously. Most methods wrap
 * the caller's ResponseCallBack in a RetrofitCallBack that forwards success and error unchanged,
 * and send the call through ApiClient.enqueueWithTag with the caller's request tag. A few methods
 * take a RetrofitCallBack from the caller and pass it straight to ApiClient. The fire-and-forget
 * methods call Call.enqueue directly and either ignore the result or write it into local storage:
 * they clear the tracking-record repositories or update preferences through BizrankingPreHelper.
 * The only state in the class is the cached CommonAPI proxy, created on first use from ApiClient's
 * Retrofit instance and reused by every later call.
 */
package com.brivavik.bizranking.network.API;

import com.google.gson.Gson;
import com.brivavik.bizranking.database.user.EventTracingClickRecordRepository;
import com.brivavik.bizranking.database.user.PageReadRecordRepository;
import com.brivavik.bizranking.network.bean.EventTracingClickRecord;
import com.brivavik.bizranking.network.bean.ExposeRecord;
import com.brivavik.bizranking.network.bean.PageReadRecord;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddBehaviorRecordRequest;
import com.brivavik.bizranking.network.request.AddTargetFeedbackRequest;
import com.brivavik.bizranking.network.request.AnnouncementIdRequest;
import com.brivavik.bizranking.network.request.DiscountSnifferRequest;
import com.brivavik.bizranking.network.request.FeedbackRequest;
import com.brivavik.bizranking.network.request.GetWeworkCategoryPromotionInfoRequest;
import com.brivavik.bizranking.network.request.GetWeworkPromotionInfoBySceneTypeRequest;
import com.brivavik.bizranking.network.request.ListCityAddressRequest;
import com.brivavik.bizranking.network.request.ListDistrictAddressRequest;
import com.brivavik.bizranking.network.request.ListProvinceAddressRequest;
import com.brivavik.bizranking.network.request.NotificationRecordIdRequest;
import com.brivavik.bizranking.network.request.RankingIdRequest;
import com.brivavik.bizranking.network.request.ReadRequest;
import com.brivavik.bizranking.network.request.SaveEventTracingClickRecordRequest;
import com.brivavik.bizranking.network.request.SaveExposeRecordRequest;
import com.brivavik.bizranking.network.request.SavePageReadRecordRequest;
import com.brivavik.bizranking.network.request.SceneRequest;
import com.brivavik.bizranking.network.request.SearchDiscountByOptionIdRequest;
import com.brivavik.bizranking.network.request.SerialCodeRequest;
import com.brivavik.bizranking.network.request.SetUserCommonSettingRequest;
import com.brivavik.bizranking.network.request.StringKeyRequest;
import com.brivavik.bizranking.network.request.TargetIdLimitOffsetRequest;
import com.brivavik.bizranking.network.request.UpdatePushSwitchRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.AddBehaviorRecordResponse;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.BooleanSuccessfulResponse;
import com.brivavik.bizranking.network.response.CheckVersionInfoResponse;
import com.brivavik.bizranking.network.response.FaqWikiListResponse;
import com.brivavik.bizranking.network.response.FeedbackMessageListResponse;
import com.brivavik.bizranking.network.response.GetAnnouncementByIdResponse;
import com.brivavik.bizranking.network.response.GetCategoryPageSchoolSwitchResponse;
import com.brivavik.bizranking.network.response.GetNotificationRecordResponse;
import com.brivavik.bizranking.network.response.GetSuperRewardDataResponse;
import com.brivavik.bizranking.network.response.GetUserBySerialCodeResponse;
import com.brivavik.bizranking.network.response.GetUserCommonSettingResponse;
import com.brivavik.bizranking.network.response.GetWeworkPromotionInfoBySceneTypeResponse;
import com.brivavik.bizranking.network.response.ListCategoryPageIconInfoResponse;
import com.brivavik.bizranking.network.response.ListCityAddressResponse;
import com.brivavik.bizranking.network.response.ListDistrictAddressResponse;
import com.brivavik.bizranking.network.response.ListDonorByPageResponse;
import com.brivavik.bizranking.network.response.ListProvinceAddressResponse;
import com.brivavik.bizranking.network.response.ListSearchKeywordBySceneResponse;
import com.brivavik.bizranking.network.response.ListSharePageTemplateResponse;
import com.brivavik.bizranking.network.response.ProvinceListResponse;
import com.brivavik.bizranking.network.response.SearchDiscountByOptionIdResponse;
import com.brivavik.bizranking.network.response.SizeResponse;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

/**
 * Client to connect to API Server.
 */
public class RankingApiClient {
    /*
        Fields.
     */
    private static volatile CommonAPI commonApi;

    /**
     * Returns the shared CommonAPI proxy, creating it on first use with double-checked locking.
     * For example, if two threads make their first request at the same moment, both may see null
     * at the first check, but only the first one to enter the lock creates the proxy. The second
     * then finds it set and returns the same object.
     */
    private static CommonAPI getCommonApi() {
        // Fast path without locking once the proxy exists. The field is volatile, so a thread that
        // sees a non-null value also sees a fully built proxy.
        if (commonApi != null) {
            return commonApi;
        }

        // The class object is the lock, so every caller in the process contends on the same
        // monitor for this one-time setup.
        synchronized (RankingApiClient.class) {
            // The check is repeated inside the lock because another thread may have created the
            // proxy while this one was waiting to enter.
            if (commonApi != null) {
                return commonApi;
            }

            // Builds the proxy from whatever Retrofit instance ApiClient holds at this moment. The
            // result is cached for the life of the process and never rebuilt by this class.
            commonApi = ApiClient.getInstance().getRetrofit().create(CommonAPI.class);
            return commonApi;
        }
    }

    /**
     * 获取意见反馈列表
     */
    public static void listFeedbackMessages(String reqTag, final ResponseCallBack<FeedbackMessageListResponse> resCallBack) {
        // A fresh VoidRequest is sent because the endpoint takes no parameters but the interface
        // method still expects a request body object.
        Call<FeedbackMessageListResponse> call = getCommonApi().listFeedbackMessage(new VoidRequest());
        // Adapts Retrofit-level callbacks to the caller's ResponseCallBack. Success and error are
        // forwarded unchanged, with no filtering or transformation. The same adapter shape is
        // repeated by every method below that takes a ResponseCallBack.
        RetrofitCallBack<FeedbackMessageListResponse> callBack = new RetrofitCallBack<FeedbackMessageListResponse>() {
            @Override
            public void onSuccess(FeedbackMessageListResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        // The request goes through ApiClient with the caller's tag instead of Call.enqueue
        // directly. This lets the tag travel with the call, unlike the fire-and-forget methods
        // further down.
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 获取省份地址列表
     */
    public static void listProvinces(String tag, RetrofitCallBack<ProvinceListResponse> callBack) {
        // Unlike the adapter-based methods, the caller's RetrofitCallBack is handed to ApiClient
        // as-is. The caller therefore receives the Retrofit-level callback type directly.
        Call<ProvinceListResponse> call = getCommonApi().listProvinces(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(call, callBack, tag);
    }

    public static void listProvinceAddresses(String addressCode, String reqTag, final ResponseCallBack<ListProvinceAddressResponse> resCallBack) {
        // The address code is the only request field. The caller chooses which code to pass; this
        // method does not check it.
        Call<ListProvinceAddressResponse> call = getCommonApi().listProvinceAddress(new ListProvinceAddressRequest(addressCode));
        RetrofitCallBack<ListProvinceAddressResponse> callBack = new RetrofitCallBack<ListProvinceAddressResponse>() {
            @Override
            public void onSuccess(ListProvinceAddressResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 获取搜索关键字列表.
     */
    public static void listSearchKeywordsByScene(int sceneType, String reqTag, final ResponseCallBack<ListSearchKeywordBySceneResponse> resCallBack) {
        // The integer scene type is wrapped in a SceneRequest, so the server decides which
        // keywords belong to each scene value.
        Call<ListSearchKeywordBySceneResponse> call = getCommonApi().listSearchKeywordByScene(new SceneRequest(sceneType));
        RetrofitCallBack<ListSearchKeywordBySceneResponse> callBack = new RetrofitCallBack<ListSearchKeywordBySceneResponse>() {
            @Override
            public void onSuccess(ListSearchKeywordBySceneResponse listSharePageTemplateResponse) {
                resCallBack.onSuccess(listSharePageTemplateResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 获取分享页模版列表.
     */
    public static void listSharePageTemplates(String reqTag, final ResponseCallBack<ListSharePageTemplateResponse> resCallBack) {
        // Takes no parameters; the server returns the full template list in one response.
        Call<ListSharePageTemplateResponse> call = getCommonApi().listSharePageTemplate(new VoidRequest());
        RetrofitCallBack<ListSharePageTemplateResponse> callBack = new RetrofitCallBack<ListSharePageTemplateResponse>() {
            @Override
            public void onSuccess(ListSharePageTemplateResponse listSharePageTemplateResponse) {
                resCallBack.onSuccess(listSharePageTemplateResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 标记已读.
     */
    public static void sendReadRecord(int readType, String targetId) {
        // The method takes readType before targetId, but ReadRequest is constructed with targetId
        // first. Keep this order if either signature changes.
        Call<VoidResponse> call = getCommonApi().markAsRead(new ReadRequest(targetId, readType));
        RetrofitCallBack<VoidResponse> callBack = new RetrofitCallBack<VoidResponse>() {
            // Both handlers are empty, so the caller is never told whether the read mark reached
            // the server.
            @Override
            public void onSuccess(VoidResponse response) {
            }

            @Override
            public void onError(CustomException customException) {
                // if onError, nothing to do.
            }
        };
        // Enqueued straight on the Retrofit Call, bypassing ApiClient, so no request tag is
        // attached to this request.
        call.enqueue(callBack);
    }

    /**
     * 保存事件点击记录.
     */
    public static void saveEventTracingClickRecords(List<EventTracingClickRecord> recordList) {
        // The whole list is sent in a single request body. If the request never succeeds, the
        // records stay wherever the caller keeps them.
        Call<VoidResponse> call = getCommonApi().saveEventTracingClickRecord(new SaveEventTracingClickRecordRequest(recordList));
        RetrofitCallBack<VoidResponse> callBack = new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                // After a successful upload, the entire local click-record repository is cleared
                // so the same records are not sent a second time. This runs on the Retrofit
                // callback, after the server has answered.
                EventTracingClickRecordRepository.clearAll();
            }

            // On failure nothing is deleted, so the stored records remain available for a later
            // call to resend.
            @Override
            public void onError(CustomException customException) {
                // if onError, nothing to do.
            }
        };
        call.enqueue(callBack);
    }

    /**
     * 保存浏览记录.
     */
    public static void saveExposeRecords(List<ExposeRecord> recordList, RetrofitCallBack<VoidResponse> callBack) {
        // Unlike the other two record uploads, this method does not clear any repository itself.
        // Whatever cleanup should follow a successful upload is the job of the caller's callback.
        Call<VoidResponse> call = getCommonApi().saveExposeRecord(new SaveExposeRecordRequest(recordList));
        // Uses ApiClient.enqueue without a tag, in contrast to enqueueWithTag elsewhere.
        ApiClient.getInstance().enqueue(call, callBack);
    }

    /**
     * 保存页面停留记录.
     */
    public static void savePageReadRecords(List<PageReadRecord> recordList) {
        // The list of page-dwell records is sent as one batch in a single request.
        Call<VoidResponse> call = getCommonApi().savePageReadRecord(new SavePageReadRecordRequest(recordList));
        RetrofitCallBack<VoidResponse> callBack = new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                // On success the whole PageReadRecordRepository is cleared, following the same
                // pattern as the click records above. A failed request leaves the repository
                // untouched.
                PageReadRecordRepository.clearAll();
            }

            @Override
            public void onError(CustomException customException) {
                // if onError, nothing to do.
            }
        };
        call.enqueue(callBack);
    }

    /**
     * 根据optionId查询折扣
     */
    public static void searchDiscountByOptionId(int optionId, int pageType, int sortType, int start, String reqTag, final ResponseCallBack<SearchDiscountByOptionIdResponse> resCallBack) {
        // The four integers are passed to the request in the same order they arrive: optionId,
        // pageType, sortType, then start.
        Call<SearchDiscountByOptionIdResponse> call = getCommonApi().searchDiscountByOptionId(new SearchDiscountByOptionIdRequest(optionId, pageType, sortType, start));
        RetrofitCallBack<SearchDiscountByOptionIdResponse> callBack = new RetrofitCallBack<SearchDiscountByOptionIdResponse>() {
            @Override
            public void onSuccess(SearchDiscountByOptionIdResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        // The caller's tag travels with the call, the same as the other query methods.
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 接口：设置用户的通用设置
     */
    public static void setUserCommonSetting(boolean denyRecommendation) {
        // The server's boolean result is ignored. No local preference is updated here;
        // syncUserCommonSetting is the method in this class that writes the setting locally.
        Call<BooleanResultResponse> call = getCommonApi().setUserCommonSetting(new SetUserCommonSettingRequest(denyRecommendation));
        RetrofitCallBack<BooleanResultResponse> callBack = new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                //nothing to do.
            }

            @Override
            public void onError(CustomException customException) {
                // nothing to do.
            }
        };

        // A direct Call.enqueue with no tag, so this request is not routed through ApiClient.
        call.enqueue(callBack);
    }

    /**
     * 接口：更新推送开关
     */
    public static void updatePushSwitch(boolean openPush) {
        // The push switch is sent once with no retry. Both the success result and any error are
        // dropped.
        Call<BooleanResultResponse> call = getCommonApi().updatePushSwitch(new UpdatePushSwitchRequest(openPush));
        RetrofitCallBack<BooleanResultResponse> callBack = new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
                //nothing to do.
            }

            @Override
            public void onError(CustomException customException) {
                // nothing to do.
            }
        };

        call.enqueue(callBack);
    }

    /**
     * 上传文件
     */
    public static void uploadFile(File file, final ResponseCallBack<UploadResponse> resCallBack) {
        // Builds the multipart parts map. It holds exactly one entry, the file itself.
        Map<String, RequestBody> params = new HashMap<String, RequestBody>();
        // The file is streamed as the part body with a multipart/form-data media type. The file is
        // read when OkHttp writes the request, not at this line.
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The key is spliced with quotes so that, once written inside name="..." in the part's
        // Content-Disposition header, it also carries a filename. For example, a file named a.png
        // gives the key file"; filename="a.png, which yields name="file"; filename="a.png".
        params.put("file\"; filename=\"" + file.getName(), body);
        Call<UploadResponse> call = getCommonApi().uploadFile(params);
        RetrofitCallBack<UploadResponse> callBack = new RetrofitCallBack<UploadResponse>() {
            @Override
            public void onSuccess(UploadResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        // Sent through ApiClient.enqueue with no request tag, even though the result is forwarded
        // to the caller.
        ApiClient.getInstance().enqueue(call, callBack);
    }

    /**
     * 添加行为.
     */
    public static void addBehaviorRecord(String targetId, int targetType, String behavior) {
        // The source is fixed to "app" and the device model comes from
        // PlatformUtil.getMobileName(). Only the target id, target type and behavior vary per
        // call.
        Call<AddBehaviorRecordResponse> call = getCommonApi().addBehaviorRecord(
                new AddBehaviorRecordRequest.Builder()
                        .targetId(targetId)
                        .targetType(targetType)
                        .src("app")
                        .behavior(behavior)
                        .model(PlatformUtil.getMobileName())
                        .build());
        RetrofitCallBack<AddBehaviorRecordResponse> callBack = new RetrofitCallBack<AddBehaviorRecordResponse>() {
            // The server's answer is ignored in both branches, so this variant is purely
            // fire-and-forget.
            @Override
            public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            }

            @Override
            public void onError(CustomException customException) {
                // if onError, nothing to do.
            }
        };
        // Enqueued directly on the Call, with no tag and no route through ApiClient.
        call.enqueue(callBack);
    }

    /**
     * 添加行为.
     */
    public static void addBehaviorRecordForResult(String targetId, int targetType, String behavior, final ResponseCallBack<AddBehaviorRecordResponse> resCallBack) {
        // Builds the same request as addBehaviorRecord, with src fixed to "app". The only
        // difference is that the response is forwarded to the caller.
        Call<AddBehaviorRecordResponse> call = getCommonApi().addBehaviorRecord(
                new AddBehaviorRecordRequest.Builder()
                        .targetId(targetId)
                        .targetType(targetType)
                        .src("app")
                        .behavior(behavior)
                        .model(PlatformUtil.getMobileName())
                        .build());
        RetrofitCallBack<AddBehaviorRecordResponse> callBack = new RetrofitCallBack<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
                resCallBack.onSuccess(addBehaviorRecordResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        // Goes through ApiClient.enqueue without a tag, unlike
        // addBehaviorRecordFromSourceForResult, which takes one.
        ApiClient.getInstance().enqueue(call, callBack);
    }

    /**
     * Same fire-and-forget behavior as addBehaviorRecord, except that the caller supplies the
     * source string instead of the fixed "app".
     */
    public static void addBehaviorRecordFromSource(String targetId, int targetType, String src, String behavior) {
        Call<AddBehaviorRecordResponse> call = getCommonApi().addBehaviorRecord(
                new AddBehaviorRecordRequest.Builder()
                        .targetId(targetId)
                        .targetType(targetType)
                        .src(src)
                        .behavior(behavior)
                        .model(PlatformUtil.getMobileName())
                        .build());
        // Both callbacks are empty, so failures are not reported anywhere.
        RetrofitCallBack<AddBehaviorRecordResponse> callBack = new RetrofitCallBack<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
            }

            @Override
            public void onError(CustomException customException) {
                // if onError, nothing to do.
            }
        };
        call.enqueue(callBack);
    }

    /**
     * The most general behavior-record call: it has a caller-chosen source, a forwarded result and
     * a request tag.
     */
    public static void addBehaviorRecordFromSourceForResult(String targetId, int targetType, String src, String behavior, String reqTag, final ResponseCallBack<AddBehaviorRecordResponse> resCallBack) {
        Call<AddBehaviorRecordResponse> call = getCommonApi().addBehaviorRecord(
                new AddBehaviorRecordRequest.Builder()
                        .targetId(targetId)
                        .targetType(targetType)
                        .src(src)
                        .behavior(behavior)
                        .model(PlatformUtil.getMobileName())
                        .build());
        RetrofitCallBack<AddBehaviorRecordResponse> callBack = new RetrofitCallBack<AddBehaviorRecordResponse>() {
            @Override
            public void onSuccess(AddBehaviorRecordResponse addBehaviorRecordResponse) {
                resCallBack.onSuccess(addBehaviorRecordResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        // Of the four behavior-record methods, this is the only one that attaches a tag.
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /*
       提交意见反馈.
     */
    public static void submitFeedback(int type, String content, String reqTag, final ResponseCallBack<VoidResponse> resCallBack) {
        // The feedback type and text are sent together. Any validation of them is left to the
        // server.
        Call<VoidResponse> call = getCommonApi().addFeedbackMessage(new FeedbackRequest(type, content));
        RetrofitCallBack<VoidResponse> callBack = new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    public static void addTargetFeedback(String targetId, int targetType, String content, String contact, String reqTag, final ResponseCallBack<BooleanSuccessfulResponse> resCallBack) {
        // Arguments go to AddTargetFeedbackRequest in this order: targetId, targetType, content,
        // contact. Keep that order if the request class changes.
        Call<BooleanSuccessfulResponse> call = getCommonApi().addTargetFeedback(new AddTargetFeedbackRequest(targetId, targetType, content, contact));
        RetrofitCallBack<BooleanSuccessfulResponse> callBack = new RetrofitCallBack<BooleanSuccessfulResponse>() {
            @Override
            public void onSuccess(BooleanSuccessfulResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };

        // Tagged like the other user-facing queries.
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /*
        向服务端检查版本更新.
     */
    public static void checkVersionInfo(String reqTag, final ResponseCallBack<CheckVersionInfoResponse> resCallBack) {
        // Takes no parameters. The server decides what version information to return, and the
        // caller acts on it.
        Call<CheckVersionInfoResponse> call = getCommonApi().checkVersionInfo(new VoidRequest());
        RetrofitCallBack<CheckVersionInfoResponse> callBack = new RetrofitCallBack<CheckVersionInfoResponse>() {
            @Override
            public void onSuccess(CheckVersionInfoResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 折扣嗅探.
     */
    public static void sniffDiscount(boolean isOpen, String optionIds, String reqTag, final ResponseCallBack<SizeResponse> resCallBack) {
        // The open flag and the optionIds string are sent unchanged. The SizeResponse result is
        // passed straight back to the caller.
        Call<SizeResponse> call = getCommonApi().discountSniffer(new DiscountSnifferRequest(isOpen, optionIds));
        RetrofitCallBack<SizeResponse> callBack = new RetrofitCallBack<SizeResponse>() {
            @Override
            public void onSuccess(SizeResponse sizeResponse) {
                resCallBack.onSuccess(sizeResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * Takes the caller's RetrofitCallBack directly and sends no tag.
     */
    public static void fetchStringValue(String keyString, RetrofitCallBack<StringValueResponse> callBack) {
        // Uses the fetchSecret endpoint. fetchStringValueAsync sends the same StringKeyRequest to
        // a different endpoint, getDynamicText, even though both return a StringValueResponse.
        Call<StringValueResponse> call = getCommonApi().fetchSecret(new StringKeyRequest(keyString));
        ApiClient.getInstance().enqueue(call, callBack);
    }

    /**
     * 获取系统公告.
     */
    public static void getAnnouncementById(String id, String reqTag, final ResponseCallBack<GetAnnouncementByIdResponse> resCallBack) {
        // The announcement id is a String here, whereas getNotificationRecord takes an int id.
        Call<GetAnnouncementByIdResponse> call = getCommonApi().getAnnouncementById(new AnnouncementIdRequest(id));
        RetrofitCallBack<GetAnnouncementByIdResponse> callBack = new RetrofitCallBack<GetAnnouncementByIdResponse>() {
            @Override
            public void onSuccess(GetAnnouncementByIdResponse response) {
                resCallBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 查询分类页【学】的开关状态
     */
    public static void getCategoryPageSchoolSwitch(String reqTag, final ResponseCallBack<GetCategoryPageSchoolSwitchResponse> resCallBack) {
        // Has no parameters; the server returns the current state of the switch.
        Call<GetCategoryPageSchoolSwitchResponse> call = getCommonApi().getCategoryPageSchoolSwitch(new VoidRequest());
        RetrofitCallBack<GetCategoryPageSchoolSwitchResponse> callBack = new RetrofitCallBack<GetCategoryPageSchoolSwitchResponse>() {
            @Override
            public void onSuccess(GetCategoryPageSchoolSwitchResponse getCategoryPageSchoolSwitchResponse) {
                resCallBack.onSuccess(getCategoryPageSchoolSwitchResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 获取服务端的文本数字.
     */
    public static void fetchStringValueAsync(String key, String reqTag, final ResponseCallBack<StringValueResponse> resCallBack) {
        // Same request and response types as fetchStringValue, but it calls getDynamicText, adapts
        // the result to a ResponseCallBack, and attaches a tag.
        Call<StringValueResponse> call = getCommonApi().getDynamicText(new StringKeyRequest(key));
        RetrofitCallBack<StringValueResponse> callBack = new RetrofitCallBack<StringValueResponse>() {
            @Override
            public void onSuccess(StringValueResponse stringValueResponse) {
                resCallBack.onSuccess(stringValueResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * Delegates entirely to ApiClient.loadInitData. The cached commonApi field is not cleared or
     * rebuilt here.
     */
    public static void resetNetworkState() {
        ApiClient.getInstance().loadInitData();
    }

    /**
     * 获取站内消息.
     */
    public static void getNotificationRecord(int id, String reqTag, final ResponseCallBack<GetNotificationRecordResponse> resCallBack) {
        // Wraps the int id in a NotificationRecordIdRequest.
        Call<GetNotificationRecordResponse> call = getCommonApi().getNotificationRecordById(new NotificationRecordIdRequest(id));
        RetrofitCallBack<GetNotificationRecordResponse> callBack = new RetrofitCallBack<GetNotificationRecordResponse>() {
            @Override
            public void onSuccess(GetNotificationRecordResponse getNotificationRecordResponse) {
                resCallBack.onSuccess(getNotificationRecordResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 同步超级返佣数据.
     */
    public static void syncSuperRewardData() {
        // The stored value is blanked before the request is sent. A failed or still-pending
        // request therefore leaves no value from an earlier sync in storage.
        BizrankingPreHelper.putSuperRewardData("");
        Call<GetSuperRewardDataResponse> call = getCommonApi().getSuperRewardData(new VoidRequest());
        RetrofitCallBack<GetSuperRewardDataResponse> callBack = new RetrofitCallBack<GetSuperRewardDataResponse>() {
            @Override
            public void onSuccess(GetSuperRewardDataResponse getSuperRewardDataResponse) {
                // A null body leaves the stored value blank, as set before the request was sent.
                if (getSuperRewardDataResponse != null) {
                    Gson gson = new Gson();
                    // The whole response object is serialized back to JSON, so any reader must
                    // parse it with Gson into the same response type.
                    String json = gson.toJson(getSuperRewardDataResponse);
                    BizrankingPreHelper.putSuperRewardData(json);
                }
            }

            // On error nothing is written, so storage keeps the blank value set at the start.
            @Override
            public void onError(CustomException customException) {
                // if onError, nothing to do.
            }
        };
        call.enqueue(callBack);
    }

    /**
     * 根据序列码获取用户信息.
     */
    public static void getUserBySerialCode(String code, String reqTag, final ResponseCallBack<GetUserBySerialCodeResponse> resCallBack) {
        // The serial code is sent unchanged inside a SerialCodeRequest.
        Call<GetUserBySerialCodeResponse> call = getCommonApi().getUserBySerialCode(new SerialCodeRequest(code));
        RetrofitCallBack<GetUserBySerialCodeResponse> callBack = new RetrofitCallBack<GetUserBySerialCodeResponse>() {
            @Override
            public void onSuccess(GetUserBySerialCodeResponse userBySerialCodeResponse) {
                resCallBack.onSuccess(userBySerialCodeResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 同步获取个人通用设置数据.
     */
    public static void syncUserCommonSetting() {
        // Despite its name, the call is asynchronous. The local preference changes only when a
        // callback fires.
        Call<GetUserCommonSettingResponse> call = getCommonApi().getUserCommonSetting(new VoidRequest());
        RetrofitCallBack<GetUserCommonSettingResponse> callBack = new RetrofitCallBack<GetUserCommonSettingResponse>() {
            @Override
            public void onSuccess(GetUserCommonSettingResponse getUserCommonSettingResponse) {
                if (getUserCommonSettingResponse != null) {
                    /*
                    *是否推送内容数据的设置
                     */
                    Boolean isCustomContent = !getUserCommonSettingResponse.getDenyRecommendation();
                    BizrankingPreHelper.setCustomContentSwitch(isCustomContent);
                } else {
                    // A null body falls back to enabling custom content.
                    BizrankingPreHelper.setCustomContentSwitch(true);
                }
            }

            @Override
            public void onError(CustomException customException) {
                // A failed request also stores true. Any outcome other than an explicit
                // denyRecommendation of true leaves the switch on.
                BizrankingPreHelper.setCustomContentSwitch(true);
            }
        };
        call.enqueue(callBack);
    }

    /**
     * 查询企业分类的推广信息.
     */
    public static void getWeworkCategoryPromotionInfo(int workCategoryId, String sceneType, String reqTag, final RetrofitCallBack<GetWeworkPromotionInfoBySceneTypeResponse> callBack) {
        // Returns the same response type as getWeworkPromotionInfoBySceneType, but is keyed by
        // category id plus a String scene type. The caller's RetrofitCallBack is used directly.
        Call<GetWeworkPromotionInfoBySceneTypeResponse> call = getCommonApi().getWeworkCategoryPromotionInfo(new GetWeworkCategoryPromotionInfoRequest(workCategoryId, sceneType));
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 根据场景类型查询推广信息.
     */
    public static void getWeworkPromotionInfoBySceneType(Integer sceneType, String reqTag, final ResponseCallBack<GetWeworkPromotionInfoBySceneTypeResponse> resCallBack) {
        // Here the scene type is an Integer, unlike the String scene type in the category variant
        // above.
        Call<GetWeworkPromotionInfoBySceneTypeResponse> call = getCommonApi().getWeworkPromotionInfoBySceneType(new GetWeworkPromotionInfoBySceneTypeRequest(sceneType));
        RetrofitCallBack<GetWeworkPromotionInfoBySceneTypeResponse> callBack = new RetrofitCallBack<GetWeworkPromotionInfoBySceneTypeResponse>() {
            @Override
            public void onSuccess(GetWeworkPromotionInfoBySceneTypeResponse getWeworkPromotionInfoBySceneTypeResponse) {
                resCallBack.onSuccess(getWeworkPromotionInfoBySceneTypeResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 接口：启动初始化请求，忽略结果。
     */
    public static void pingServer() {
        // Sends a launch-time request with an empty body. Both callbacks ignore the outcome.
        Call<VoidResponse> call = getCommonApi().launchInit(new VoidRequest());
        RetrofitCallBack<VoidResponse> callBack = new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse booleanResultResponse) {
                //nothing to do.
            }

            @Override
            public void onError(CustomException customException) {
                // nothing to do.
            }
        };
        // Enqueued directly without a tag, so the request is not routed through ApiClient.
        call.enqueue(callBack);
    }

    /**
     * 接口描述：查询分类页Icon列表并保存
     */
    public static void syncCategoryPageIcons() {
        // Fetches the icon list and stores it through BizrankingPreHelper instead of returning it
        // to a caller.
        Call<ListCategoryPageIconInfoResponse> call = getCommonApi().listCategoryPageIconInfo(new VoidRequest());
        RetrofitCallBack<ListCategoryPageIconInfoResponse> callBack = new RetrofitCallBack<ListCategoryPageIconInfoResponse>() {
            @Override
            public void onSuccess(ListCategoryPageIconInfoResponse listCategoryPageIconInfoResponse) {
                // Only a non-null response with at least one icon is stored. The null check comes
                // first, so getIcons() is never called on a null response.
                if (listCategoryPageIconInfoResponse != null && !listCategoryPageIconInfoResponse.getIcons().isEmpty()) {
                    BizrankingPreHelper.saveCategoryInfoList(listCategoryPageIconInfoResponse.getIcons());
                } else {
                    // Both a null response and an empty icon list store null, replacing any list
                    // saved earlier.
                    BizrankingPreHelper.saveCategoryInfoList(null);
                }
            }

            // On error nothing is written, so whatever icon list was saved earlier stays in place.
            @Override
            public void onError(CustomException exception) {
                // nothing todo
            }
        };
        call.enqueue(callBack);
    }

    /**
     * 接口描述：查询城市列表
     */
    public static void listCityAddresses(String cityCode, String reqTag, final ResponseCallBack<ListCityAddressResponse> resCallBack) {
        // The cityCode argument is the only field of ListCityAddressRequest.
        Call<ListCityAddressResponse> call = getCommonApi().listCityAddress(new ListCityAddressRequest(cityCode));
        RetrofitCallBack<ListCityAddressResponse> callBack = new RetrofitCallBack<ListCityAddressResponse>() {
            @Override
            public void onSuccess(ListCityAddressResponse listCityAddressResponse) {
                resCallBack.onSuccess(listCityAddressResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 接口描述：查询区(县)列表
     */
    public static void listDistrictAddresses(String cityCode, String reqTag, final ResponseCallBack<ListDistrictAddressResponse> resCallBack) {
        // This method also takes a cityCode, which becomes the single field of
        // ListDistrictAddressRequest.
        Call<ListDistrictAddressResponse> call = getCommonApi().listDistrictAddress(new ListDistrictAddressRequest(cityCode));
        RetrofitCallBack<ListDistrictAddressResponse> callBack = new RetrofitCallBack<ListDistrictAddressResponse>() {
            @Override
            public void onSuccess(ListDistrictAddressResponse listDistrictAddressResponse) {
                resCallBack.onSuccess(listDistrictAddressResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 接口描述：分页查询某帖子（targetId）的点赞列表
     */
    public static void listDonorByPage(String targetId, int start, int size, int targetType, String reqTag, final ResponseCallBack<ListDonorByPageResponse> resCallBack) {
        // Arguments go to TargetIdLimitOffsetRequest in this order: targetId, start, size,
        // targetType. In the method signature, targetType comes after size.
        Call<ListDonorByPageResponse> call = getCommonApi().listDonorByPage(new TargetIdLimitOffsetRequest(targetId, start, size, targetType));
        RetrofitCallBack<ListDonorByPageResponse> callBack = new RetrofitCallBack<ListDonorByPageResponse>() {
            @Override
            public void onSuccess(ListDonorByPageResponse listDonorByPageResponse) {
                resCallBack.onSuccess(listDonorByPageResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }

    /**
     * 接口描述：查询百问百答列表
     */
    public static void getFaqWikiList(String id, String reqTag, final ResponseCallBack<FaqWikiListResponse> resCallBack) {
        // The id is wrapped in a RankingIdRequest for the listFaqWikiByRankingId endpoint.
        Call<FaqWikiListResponse> call = getCommonApi().listFaqWikiByRankingId(new RankingIdRequest(id));
        RetrofitCallBack<FaqWikiListResponse> callBack = new RetrofitCallBack<FaqWikiListResponse>() {
            @Override
            public void onSuccess(FaqWikiListResponse faqWikiListResponse) {
                resCallBack.onSuccess(faqWikiListResponse);
            }

            @Override
            public void onError(CustomException customException) {
                resCallBack.onError(customException);
            }
        };
        // Tagged and forwarded, the same as the other list queries.
        ApiClient.getInstance().enqueueWithTag(call, callBack, reqTag);
    }
}

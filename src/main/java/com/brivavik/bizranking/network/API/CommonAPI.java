/*
 * Declares the shared Retrofit endpoints that sit outside any single feature: launch and init
 * data, login, file upload, user settings, address lookups, feedback, tracking records, promotion
 * info, announcements and version checks. Every method is a POST. All except uploadFile send one
 * request object as the serialized body, while uploadFile sends a multipart form built from a map
 * of parts. Many endpoints take a VoidRequest, so callers must still pass an instance even when
 * there is nothing to send. The interface keeps no state and enforces no call order.
 */
package com.brivavik.bizranking.network.API;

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
import com.brivavik.bizranking.network.request.LoginRequest;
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
import com.brivavik.bizranking.network.response.CheckUserWeworkPromotionInflationResponse;
import com.brivavik.bizranking.network.response.CheckVersionInfoResponse;
import com.brivavik.bizranking.network.response.FaqWikiListResponse;
import com.brivavik.bizranking.network.response.FeedbackMessageListResponse;
import com.brivavik.bizranking.network.response.GetAnnouncementByIdResponse;
import com.brivavik.bizranking.network.response.GetCategoryPageSchoolSwitchResponse;
import com.brivavik.bizranking.network.response.GetInitDataResponse;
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
import com.brivavik.bizranking.network.response.LoginResponse;
import com.brivavik.bizranking.network.response.ProvinceListResponse;
import com.brivavik.bizranking.network.response.SearchDiscountByOptionIdResponse;
import com.brivavik.bizranking.network.response.SizeResponse;
import com.brivavik.bizranking.network.response.StringValueResponse;
import com.brivavik.bizranking.network.response.UploadResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

public interface CommonAPI {

    /**
     * getDynamicText and fetchSecret share StringKeyRequest and StringValueResponse, so both look
     * up one string value by key and differ only in path.
     */
    @POST("app/common/getDynamicText.do")
    Call<StringValueResponse> getDynamicText(
            @Body
                    StringKeyRequest request
    );

    /**
     * The path is written without the .do suffix that most endpoints here use, and Retrofit sends
     * it exactly as written.
     */
    @POST("app/common/fetchSecret")
    Call<StringValueResponse> fetchSecret(
            @Body
                    StringKeyRequest request
    );

    /**
     * Returns VoidResponse, so callers get no payload beyond what VoidResponse itself declares.
     */
    @POST("app/common/launchInit.do")
    Call<VoidResponse> launchInit(
            @Body
                    VoidRequest request
    );

    @Multipart
    @POST("app/upload.do")
    Call<UploadResponse> uploadFile(
            @PartMap
                    Map<String, RequestBody> request
    );

    /**
     * Posts the serialized LoginRequest like any other endpoint. Anything in the LoginResponse
     * that later calls need must be kept by the caller, because this interface stores nothing
     * between calls.
     */
    @POST("app/auth/login.do")
    Call<LoginResponse> login(
            @Body
                    LoginRequest request
    );

    @POST("app/common/listSharePageTemplate.do")
    Call<ListSharePageTemplateResponse> listSharePageTemplate(
            @Body
                    VoidRequest request
    );

    @POST("app/common/getUserBySerialCode.do")
    Call<GetUserBySerialCodeResponse> getUserBySerialCode(
            @Body
                    SerialCodeRequest request
    );

    @POST("app/common/getUserCommonSetting.do")
    Call<GetUserCommonSettingResponse> getUserCommonSetting(
            @Body
                    VoidRequest request
    );

    @POST("app/common/listCityAddress.do")
    Call<ListCityAddressResponse> listCityAddress(
            @Body
                    ListCityAddressRequest request
    );

    @POST("app/common/listFeedbackMessage.do")
    Call<FeedbackMessageListResponse> listFeedbackMessage(
            @Body
                    VoidRequest request
    );

    @POST("app/common/discountSniffer.do")
    Call<SizeResponse> discountSniffer(
            @Body
                    DiscountSnifferRequest request
    );

    @POST("app/common/saveEventTracingClickRecord.do")
    Call<VoidResponse> saveEventTracingClickRecord(
            @Body
                    SaveEventTracingClickRecordRequest request
    );

    @POST("app/common/listDonorByPage.do")
    Call<ListDonorByPageResponse> listDonorByPage(
            @Body
                    TargetIdLimitOffsetRequest request
    );

    @POST("app/common/saveExposeRecord.do")
    Call<VoidResponse> saveExposeRecord(
            @Body
                    SaveExposeRecordRequest request
    );

    @POST("app/common/addFeedbackMessage.do")
    Call<VoidResponse> addFeedbackMessage(
            @Body
                    FeedbackRequest request
    );

    /**
     * The path has no .do suffix and is sent exactly as written. The method name, listProvinces,
     * differs from the path, listProvince.
     */
    @POST("app/common/listProvince")
    Call<ProvinceListResponse> listProvinces(
            @Body
                    VoidRequest request
    );

    /**
     * Unlike saveEventTracingClickRecord, saveExposeRecord and savePageReadRecord, which return
     * VoidResponse, this endpoint returns its own AddBehaviorRecordResponse. Callers that need its
     * data must read the body rather than rely on the status alone.
     */
    @POST("app/common/addBehaviorRecord.do")
    Call<AddBehaviorRecordResponse> addBehaviorRecord(
            @Body
                    AddBehaviorRecordRequest request
    );

    @POST("app/common/listCategoryPageIconInfo.do")
    Call<ListCategoryPageIconInfoResponse> listCategoryPageIconInfo(
            @Body
                    VoidRequest request
    );

    @POST("app/common/getInitData.do")
    Call<GetInitDataResponse> getInitData(
            @Body
                    VoidRequest request
    );

    @POST("app/common/savePageReadRecord.do")
    Call<VoidResponse> savePageReadRecord(
            @Body
                    SavePageReadRecordRequest request
    );

    /**
     * This is separate from listProvinces, which takes a VoidRequest and returns
     * ProvinceListResponse. The two province lists use different endpoints and response types.
     * Cities and districts each have their own request and response types as well.
     */
    @POST("app/common/listProvinceAddress.do")
    Call<ListProvinceAddressResponse> listProvinceAddress(
            @Body
                    ListProvinceAddressRequest request
    );

    @POST("app/common/searchDiscountByOptionId.do")
    Call<SearchDiscountByOptionIdResponse> searchDiscountByOptionId(@Body SearchDiscountByOptionIdRequest request);

    @POST("app/common/listDistrictAddress.do")
    Call<ListDistrictAddressResponse> listDistrictAddress(
            @Body
                    ListDistrictAddressRequest request
    );

    /**
     * Returns BooleanResultResponse, the same type as setUserCommonSetting and
     * CrowdTestAPI.requestCrowdTest, so one result handler can serve all of them.
     */
    @POST("app/common/updatePushSwitch.do")
    Call<BooleanResultResponse> updatePushSwitch(
            @Body
                    UpdatePushSwitchRequest request
    );

    @POST("app/common/listSearchKeywordByScene.do")
    Call<ListSearchKeywordBySceneResponse> listSearchKeywordByScene(
            @Body
                    SceneRequest request
    );

    @POST("app/common/getCategoryPageSchoolSwitch.do")
    Call<GetCategoryPageSchoolSwitchResponse> getCategoryPageSchoolSwitch(
            @Body
                    VoidRequest request
    );

    @POST("app/common/listFaqWikiByRankingId.do")
    Call<FaqWikiListResponse> listFaqWikiByRankingId(
            @Body
                    RankingIdRequest request
    );

    @POST("app/common/getSuperRewardData.do")
    Call<GetSuperRewardDataResponse> getSuperRewardData(
            @Body
                    VoidRequest request
    );

    @POST("app/common/getNotificationRecordById.do")
    Call<GetNotificationRecordResponse> getNotificationRecordById(
            @Body
                    NotificationRecordIdRequest request
    );

    /**
     * Returns BooleanSuccessfulResponse, which is a different type from the BooleanResultResponse
     * of updatePushSwitch and setUserCommonSetting; a handler written for one type does not accept
     * the other.
     */
    @POST("app/common/addTargetFeedback.do")
    Call<BooleanSuccessfulResponse> addTargetFeedback(
            @Body
                    AddTargetFeedbackRequest request
    );

    @POST("app/common/getWeworkPromotionInfoBySceneType.do")
    Call<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkPromotionInfoBySceneType(
            @Body
                    GetWeworkPromotionInfoBySceneTypeRequest request
    );

    /**
     * Reuses the response type of getWeworkPromotionInfoBySceneType but takes its own request
     * type, and its path has no .do suffix.
     */
    @POST("app/common/getWeworkCategoryPromotionInfo")
    Call<GetWeworkPromotionInfoBySceneTypeResponse> getWeworkCategoryPromotionInfo(
            @Body
                    GetWeworkCategoryPromotionInfoRequest request
    );

    /**
     * This is the one path in the interface without the app/ prefix, so it resolves to
     * common/read.do directly under the base URL's path.
     */
    @POST("common/read.do")
    Call<VoidResponse> markAsRead(
            @Body
                    ReadRequest request
    );

    @POST("app/common/getAnnouncementById.do")
    Call<GetAnnouncementByIdResponse> getAnnouncementById(
            @Body
                    AnnouncementIdRequest request
    );

    @POST("app/common/checkVersionInfo.do")
    Call<CheckVersionInfoResponse> checkVersionInfo(
            @Body
                    VoidRequest request
    );

    /**
     * Writes the settings that getUserCommonSetting reads with a VoidRequest. The read and the
     * write use different request and response types.
     */
    @POST("app/common/setUserCommonSetting.do")
    Call<BooleanResultResponse> setUserCommonSetting(@Body SetUserCommonSettingRequest request);

    /**
     * Takes a VoidRequest like checkVersionInfo, but its response type is used by no other
     * endpoint here.
     */
    @POST("app/common/checkUserWeworkPromotionInflation.do")
    Call<CheckUserWeworkPromotionInflationResponse> checkUserWeworkPromotionInflation(@Body VoidRequest request);
}

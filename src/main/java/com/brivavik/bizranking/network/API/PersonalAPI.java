/*
 * Declares the Retrofit endpoints for the signed-in user's own data: features, profile page,
 * notifications, stars, message counts, account cancellation, user lookup and update, third-party
 * account binding, and the user's published comments. All are POSTs with a request object as body
 * except getMyMessageCount, the only GET. Methods that need no input still take a VoidRequest,
 * which must not be null. Each call is built lazily and sent only when the caller executes or
 * enqueues it.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.BindThirdPartyAccountRequest;
import com.brivavik.bizranking.network.request.BindingWechatUnionIdRequest;
import com.brivavik.bizranking.network.request.GetUserByUserIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.ListCommentMessageWithPagingRequest;
import com.brivavik.bizranking.network.request.ListMyNotificationRecordRequest;
import com.brivavik.bizranking.network.request.NotificationIdRequest;
import com.brivavik.bizranking.network.request.PageStarsRequest;
import com.brivavik.bizranking.network.request.RemoveMyNotificationRecordRequest;
import com.brivavik.bizranking.network.request.UnBindThirdPartyAccountRequest;
import com.brivavik.bizranking.network.request.UpdateUserByIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.GetMyMessageBoxInfoResponse;
import com.brivavik.bizranking.network.response.GetMyMessageCountResponse;
import com.brivavik.bizranking.network.response.GetMyPublishCommentResponse;
import com.brivavik.bizranking.network.response.GetPersonPageInfoResponse;
import com.brivavik.bizranking.network.response.GetUserByUserIdResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListMyNotificationRecordResponse;
import com.brivavik.bizranking.network.response.ListSystemNotificationsResponse;
import com.brivavik.bizranking.network.response.PageStarsResponse;
import com.brivavik.bizranking.network.response.UserFeatureResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PersonalAPI {

    /**
     * Requires a non-null VoidRequest body even though nothing identifies the user in the
     * arguments.
     */
    @POST("app/personal/getMyFeatures.do")
    Call<UserFeatureResponse> getMyFeatures(@Body VoidRequest voidRequest);

    @POST("app/personal/getPersonPageInfo.do")
    Call<GetPersonPageInfoResponse> getPersonPageInfo(@Body VoidRequest voidRequest);

    @POST("app/personal/listMyNotificationRecord.do")
    Call<ListMyNotificationRecordResponse> listMyNotificationRecord(@Body ListMyNotificationRecordRequest listMyNotificationRecordRequest);

    /**
     * Paging shapes differ across this interface: stars use PageStarsRequest, system notifications
     * use LimitOffsetRequest, and published comments use their own paging request.
     */
    @POST("app/personal/pageStars.do")
    Call<PageStarsResponse> pageStars(@Body PageStarsRequest pageStarsRequest);

    /**
     * The only GET in this interface; it has no body and no query parameters.
     */
    @GET("app/personal/getMyMessageCount.do")
    Call<GetMyMessageCountResponse> getMyMessageCount();

    /**
     * Returns IntResultResponse, not the boolean or void wrappers used by the other write calls
     * here.
     */
    @POST("app/personal/cancelAccount.do")
    Call<IntResultResponse> cancelAccount(@Body VoidRequest voidRequest);

    @POST("app/personal/listMySystemNotificationRecord.do")
    Call<ListSystemNotificationsResponse> listMySystemNotificationRecord(@Body LimitOffsetRequest limitOffsetRequest);

    /**
     * Acts on a single notification through NotificationIdRequest and reports a
     * BooleanResultResponse.
     */
    @POST("app/personal/blankSystemNotificationRecord.do")
    Call<BooleanResultResponse> blankSystemNotificationRecord(@Body NotificationIdRequest notificationIdRequest);

    @POST("app/personal/getUserByUserId.do")
    Call<GetUserByUserIdResponse> getUserByUserId(@Body GetUserByUserIdRequest getUserByUserIdRequest);

    @POST("app/personal/updateUserById.do")
    Call<VoidResponse> updateUserById(@Body UpdateUserByIdRequest updateUserByIdRequest);

    /**
     * Removal is keyed by scene in RemoveMyNotificationRecordRequest, and the result comes back as
     * an IntResultResponse.
     */
    @POST("app/personal/removeMyNotificationRecordByScene.do")
    Call<IntResultResponse> removeMyNotificationRecordByScene(@Body RemoveMyNotificationRecordRequest removeMyNotificationRecordRequest);

    /**
     * The unbind and bind calls take different request types, UnBindThirdPartyAccountRequest and
     * BindThirdPartyAccountRequest below, and both return VoidResponse.
     */
    @POST("app/personal/unbindThirdPartyAccount.do")
    Call<VoidResponse> unbindThirdPartyAccount(@Body UnBindThirdPartyAccountRequest unBindThirdPartyAccountRequest);

    /**
     * Binding takes an explicit request, while replaceWechatUnionIdBySession below sends only a
     * VoidRequest. Both return BooleanResultResponse.
     */
    @POST("app/personal/bindingWechatUnionId.do")
    Call<BooleanResultResponse> bindWechatUnionId(@Body BindingWechatUnionIdRequest bindingWechatUnionIdRequest);

    @POST("app/personal/getMyMessageBoxInfo.do")
    Call<GetMyMessageBoxInfoResponse> getMyMessageBoxInfo(@Body VoidRequest voidRequest);

    @POST("app/personal/replaceWechatUnionIdBySession.do")
    Call<BooleanResultResponse> replaceWechatUnionIdBySession(@Body VoidRequest voidRequest);

    @POST("app/personal/bindThirdPartyAccount.do")
    Call<VoidResponse> bindThirdPartyAccount(@Body BindThirdPartyAccountRequest bindThirdPartyAccountRequest);

    /**
     * Posts an empty VoidRequest and returns VoidResponse.
     */
    @POST("app/personal/clearMyUnread.do")
    Call<VoidResponse> clearMyUnread(@Body VoidRequest voidRequest);

    /**
     * 我发布的评论、回复和帖子
     */
    @POST("app/personal/listMyPublishComment.do")
    Call<GetMyPublishCommentResponse> listMyPublishComment(@Body ListCommentMessageWithPagingRequest request);
}

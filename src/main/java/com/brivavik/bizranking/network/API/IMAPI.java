package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.LoadMoreMessageRequest;
import com.brivavik.bizranking.network.request.LongConversationIdRequest;
import com.brivavik.bizranking.network.request.RequestStaffAccountResponse;
import com.brivavik.bizranking.network.request.StaffIdRequest;
import com.brivavik.bizranking.network.request.UploadSentMessageRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;
import com.brivavik.bizranking.network.response.CountUnReadMessageResponse;
import com.brivavik.bizranking.network.response.GetStaffWorkStatusResponse;
import com.brivavik.bizranking.network.response.IMMessageResponse;
import com.brivavik.bizranking.network.response.UploadResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * IM
 */
public interface IMAPI {
    /** 统计所有未读消息 */
    @POST("app/im/countUnReadMessage.do")
    Call<CountUnReadMessageResponse> countUnReadMessage(@Body VoidRequest request);

    /** 将会话中的消息标记为已读 */
    @POST("app/im/readMessage.do")
    Call<BooleanResultResponse> readMessage(@Body LongConversationIdRequest request);

    /** 向某会话请求客服账号 */
    @POST("app/im/requestStaffAccount.do")
    Call<RequestStaffAccountResponse> requestStaffAccount(@Body LongConversationIdRequest request);

    /** 上传已发送的消息 */
    @POST("app/im/uploadSentMessage.do")
    Call<BooleanResultResponse> uploadSentMessage(@Body UploadSentMessageRequest request);

    /** 上传普通用户发送的消息 */
    @POST("app/im/uploadCustomerSentMessage.do")
    Call<BooleanResultResponse> uploadCustomerSentMessage(@Body UploadSentMessageRequest request);

    /**
     * 批量拉取更多消息.
     *
     * @param request 请求标签{@link LoadMoreMessageRequest}.
     * @return 调用{@link IMMessageResponse}.
     */
    @POST("app/im/loadMoreMessage.do")
    Call<IMMessageResponse> loadMoreMessage(@Body LoadMoreMessageRequest request);

    /**
     * 查询客服工作状态.
     *
     * @param tag 请求标签的id=staff id.
     * @return 调用{@link GetStaffWorkStatusResponse}.
     */
    @POST("app/im/getStaffWorkStatus.do") Call<GetStaffWorkStatusResponse> getStaffWorkStatus(@Body StaffIdRequest tag);

    /** 上传IM图片 */
    @Multipart
    @POST("app/im/uploadIMImage.do")
    Call<UploadResponse> uploadIMImage(@PartMap Map<String, RequestBody> images);
}

package com.brivavik.bizranking.network.API;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.network.bean.MIMCMessageDto;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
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

import retrofit2.Call;

/**
 * Static entry points for conversation and message calls. Calls that report a result use
 * ApiClient.enqueueWithTag; the upload and mark-read calls enqueue directly and report nothing.
 */
public class IMService {
    private static volatile IMAPI imApi;

    /**
     * Takes no parameters: a VoidRequest is sent and the count comes back through callBack.
     */
    public static void countUnReadMessage(String tag, final ResponseCallBack<CountUnReadMessageResponse> callBack){
        Call<CountUnReadMessageResponse> responseCall = getImApi().countUnReadMessage(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(responseCall, new RetrofitCallBack<CountUnReadMessageResponse>() {
            @Override
            public void onSuccess(CountUnReadMessageResponse response) {
                    callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                    callBack.onError(e);
            }
        },tag);
    }

    /**
     * The same lazy pattern as the other services. Once imApi is set it returns without taking the
     * lock. Inside the lock it checks again, so only the first thread to get there assigns the
     * field.
     */
    private static IMAPI getImApi() {
        if (imApi != null) {
            return imApi;
        }
        synchronized (IMService.class) {
            if (imApi != null) {
                return imApi;
            } else {
                imApi = ApiClient.getInstance().getRetrofit().create(IMAPI.class);
                return imApi;
            }
        }
    }
    public static void getStaffWorkStatus(@Nullable String conversationId, String staffAccount, String tag,final ResponseCallBack<GetStaffWorkStatusResponse> callBack) {
        Call<GetStaffWorkStatusResponse> response = getImApi().getStaffWorkStatus(new StaffIdRequest(conversationId,staffAccount));
        ApiClient.getInstance().enqueueWithTag(response, new RetrofitCallBack<GetStaffWorkStatusResponse>() {
            @Override
            public void onSuccess(GetStaffWorkStatusResponse response) {
                callBack.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }
    /**
     * All four values go unchanged into LoadMoreMessageRequest. callBack is not declared final,
     * but since it is never reassigned the inner class can still capture it.
     */
    public static void loadMoreMessage(long sequence, long conversationId, int userId, String toAccount, String tag, ResponseCallBack<IMMessageResponse> callBack) {
        LoadMoreMessageRequest request = new LoadMoreMessageRequest(sequence, conversationId, userId, toAccount);
        Call<IMMessageResponse> call = getImApi().loadMoreMessage(request);
        ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<IMMessageResponse>() {
            @Override
            public void onSuccess(IMMessageResponse imMessageResponse) {
                    callBack.onSuccess(imMessageResponse);
            }

            @Override
            public void onError(CustomException e) {
                    callBack.onError(e);
            }
        },tag);
    }

    /**
     * This call is not passed through enqueueWithTag, and both handlers are empty. The caller gets
     * no success signal, and any error is dropped silently.
     */
    public static void markConversationRead(Long conversationId,String tag) {
        Call<BooleanResultResponse> result = getImApi().readMessage(new LongConversationIdRequest(conversationId, tag));
        result.enqueue(new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
            }

            @Override
            public void onError(CustomException e) {
            }
        });
    }

    /**
     * This uses the same LongConversationIdRequest class as markConversationRead, here built from
     * conversationId and staffAccount.
     */
    public static void requestStaffAccount(Long conversationId, String staffAccount, String tag,final ResponseCallBack<RequestStaffAccountResponse> callBack) {
        Call<RequestStaffAccountResponse> accountResponseCall = getImApi().requestStaffAccount(new LongConversationIdRequest(conversationId, staffAccount));
        ApiClient.getInstance().enqueueWithTag(accountResponseCall, new RetrofitCallBack<RequestStaffAccountResponse>() {
            @Override
            public void onSuccess(RequestStaffAccountResponse requestStaffAccountResponse) {
                callBack.onSuccess(requestStaffAccountResponse);
            }

            @Override
            public void onError(CustomException e) {
                callBack.onError(e);
            }
        },tag);
    }
    /**
     * Fire-and-forget, like markConversationRead: no callback parameter, empty handlers, and
     * errors are not reported. It uses the five-argument request constructor and the
     * uploadCustomerSentMessage endpoint.
     */
    public static void uploadSentMessage(MIMCMessageDto message, long sequence, long conversationId, long userId, String staffId) {
        Call<BooleanResultResponse> result = getImApi().uploadCustomerSentMessage(new UploadSentMessageRequest(message, sequence, conversationId, userId, staffId));
        result.enqueue(new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
            }

            @Override
            public void onError(CustomException e) {
            }
        });
    }
    /**
     * This uses the six-argument constructor with status and the uploadSentMessage endpoint, which
     * is separate from uploadCustomerSentMessage. It is also fire-and-forget, with failures
     * discarded.
     */
    public static void uploadSentMessageWithStatus(MIMCMessageDto message, long sequence, long conversationId, long userId, boolean status, String staffAccount) {
        Call<BooleanResultResponse> result = getImApi().uploadSentMessage(new UploadSentMessageRequest(message, sequence, conversationId, userId, status, staffAccount));
        result.enqueue(new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse booleanResultResponse) {
            }

            @Override
            public void onError(CustomException e) {
            }
        });
    }
}

/*
 * Static wrappers for customer-message endpoints. Each public method builds a Call from a
 * CustomerMessageAPI created on first use, queues it on ApiClient under the given tag and passes
 * success and error on to the caller's ResponseCallBack. Both methods reuse the same cached proxy.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.SendAutoReplySystemMessageRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.response.GetMessageConversationInfoResponse;
import com.brivavik.bizranking.network.response.SingleIMMessageResponse;

import retrofit2.Call;

public class CustomerMessageService {
	/**
	 * Null until getCustomerMessageApi first runs; after that every request reuses this proxy.
	 */
	private static CustomerMessageAPI customerMessageApi;

	/**
	 * 获取客服消息API
	 *
	 * @return CustomerMessageAPI
	 */
	private static CustomerMessageAPI getCustomerMessageApi() {
		if (customerMessageApi != null) {
			return customerMessageApi;
		}
		synchronized (CustomerMessageService.class) {
			// Checked again inside the lock, so two threads that pass the first check together
			// create the proxy only once.
			if (customerMessageApi != null) {
				return customerMessageApi;
			} else {
				customerMessageApi = ApiClient.getInstance().getRetrofit().create(CustomerMessageAPI.class);
				return customerMessageApi;
			}
		}
	}

	public static void getConversationInfo(final String tag, final ResponseCallBack<GetMessageConversationInfoResponse> responseCallBack) {
		Call<GetMessageConversationInfoResponse> call = getCustomerMessageApi().getMessageConversationInfo(new VoidRequest());
		ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<GetMessageConversationInfoResponse>() {
			@Override
			public void onSuccess(GetMessageConversationInfoResponse result) {
				responseCallBack.onSuccess(result);
			}

			@Override
			public void onError(CustomException error) {
				responseCallBack.onError(error);
			}
		}, tag);
	}

	public static void sendAutoReplyMessage(Integer action, Long recipientId, final String tag, final ResponseCallBack<SingleIMMessageResponse> responseCallBack) {
		// action and recipientId are object types and are handed to
		// SendAutoReplySystemMessageRequest without any check here.
		Call<SingleIMMessageResponse> call = getCustomerMessageApi().sendAutoReplySystemMessage(new SendAutoReplySystemMessageRequest(action, recipientId));
		ApiClient.getInstance().enqueueWithTag(call, new RetrofitCallBack<SingleIMMessageResponse>() {
			@Override
			public void onSuccess(SingleIMMessageResponse result) {
				responseCallBack.onSuccess(result);
			}

			@Override
			public void onError(CustomException error) {
				responseCallBack.onError(error);
			}
		}, tag);
	}
}

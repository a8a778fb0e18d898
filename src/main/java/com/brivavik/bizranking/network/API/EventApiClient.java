/*
 * Sends an invited-record request for a given sid through a lazily created Retrofit service and
 * ignores the result. The proxy is built once, under a class lock, from ApiClient's Retrofit
 * instance. addInvitedRecord calls enqueue directly on the returned Call instead of going through
 * ApiClient, so no tag is attached.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddInvitedRecordRequest;
import com.brivavik.bizranking.network.response.BooleanResultResponse;

/**
 * 活动相关
 */
public class EventApiClient {
    private static EventAPI eventAPI;

    private static EventAPI getEventAPI() {
        if (eventAPI == null) {
            synchronized (EventApiClient.class) {
                if (eventAPI == null) {
                    eventAPI = ApiClient.getInstance().getRetrofit().create(EventAPI.class);
                }
            }
        }
        return eventAPI;
    }


    /**
     * {@link EventAPI#addInvitedRecord(AddInvitedRecordRequest)}
     */
    public static void addInvitedRecord(String sid) {
        // Both callback bodies are empty, so the caller is told nothing of success or failure.
        getEventAPI().addInvitedRecord(new AddInvitedRecordRequest(sid)).enqueue(new RetrofitCallBack<BooleanResultResponse>() {
            @Override
            public void onSuccess(BooleanResultResponse response) {

            }

            @Override
            public void onError(CustomException e) {

            }
        });
    }

}

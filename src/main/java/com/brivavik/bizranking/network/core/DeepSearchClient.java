/*
 * Builds one client for the whole process for the deep-search endpoints. getInstance lazily
 * creates a Retrofit instance for ordinary calls and a separate server-sent-events factory for
 * streamed consult and reply calls, and both pass through the same interceptor, which appends the
 * token and device query parameters. Each stream method turns a request object into JSON with
 * Gson, posts it to ZONE_BASE_URL plus a fixed path, and hands the listener to the factory. It
 * returns the EventSource so the caller can cancel it. Retrofit calls go through enqueueCall,
 * which records a tag with each callback so that cancelCalls can later cancel every live callback
 * that carries that tag.
 */
package com.brivavik.bizranking.network.core;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.request.AgentConsultRequest;
import com.brivavik.bizranking.network.request.AgentConversationIdRequest;
import com.brivavik.bizranking.network.request.AgentUserReplyRequest;
import com.brivavik.bizranking.network.request.ConsultRequest;
import com.brivavik.bizranking.network.request.ReconnectConversationRequest;
import com.brivavik.bizranking.network.request.UserReplyRequest;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DeepSearchClient {

    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    public static final String TE_BASE_URL = "https://te.shop-api.example/";
    // The system property bizranking.deepSearchBaseUrl points the app at another server (runs and tests).
    public static final String ZONE_BASE_URL = System.getProperty("bizranking.deepSearchBaseUrl", "https://zone.shop-api.example/");
    public static final String ZONE_URL = "https://zone.shop-api.example/";
    /**
     * Declared volatile so that a thread which sees a non-null instance outside the lock in
     * getInstance also sees the fully built client.
     */
    private static volatile DeepSearchClient instance = null;
    // 自定义sseFactory
    private EventSource.Factory eventSourceFactory;
    private Retrofit retrofit;
    /**
     * Holds the tag and callback of each call passed to enqueueCall, and entries leave only in
     * cancelCalls. It is a plain ArrayList with no locking.
     */
    private List<Pair<String, RetrofitCallBack<?>>> calls;
    public static final int DEFAULT_SOURCE_TYPE = 4;

    private DeepSearchClient(EventSource.Factory factory, Retrofit retrofit) {
        this.eventSourceFactory = factory;
        this.retrofit = retrofit;
        this.calls = new ArrayList<>();
    }

    /**
     * Only the first call builds the clients, under the class lock, and later calls return the
     * same instance. The second null check inside the lock keeps two racing threads from building
     * two clients.
     */
    public static DeepSearchClient getInstance() {
        if (instance == null) {
            synchronized(DeepSearchClient.class) {
                if (instance == null) {
                    // 追加公共请求参数的拦截器
                    Interceptor interceptor = chain -> {
                        Request original = chain.request();
                        Request request = original.newBuilder()
                                .url(original.url() + (original.url().queryParameterNames().isEmpty() ? "?" : "&") + "token="
                                        + BizrankingPreHelper.getToken() + "&ver=android_" + "4.15.8"
                                        + "&role=" + PlatformUtil.getRole() + "&model=" + PlatformUtil.getMobileName()
                                        + "&imei=" + BizrankingPreHelper.getPhoneIdentifyCode()[0] + "&deviceType="
                                        + BizrankingPreHelper.getPhoneIdentifyCode()[1])
                                .build();
                        return chain.proceed(request);
                    };
                    OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(interceptor);
                    // Stores all cookies in memory and sends them back on later Retrofit requests,
                    // for as long as this client lives.
                    CookieManager cookieManager = new CookieManager();
                    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
                    builder.cookieJar(new JavaNetCookieJar(cookieManager));
                    // 禁用http代理
                    builder.proxy(Proxy.NO_PROXY);
                    OkHttpClient okHttpClient =
                            builder.connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit
                                    .SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();

                    // Retrofit resolves relative endpoint paths against ZONE_BASE_URL and requires
                    // it to end with "/", so a value set through the system property must end with
                    // one too.
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(ZONE_BASE_URL).client
                            (okHttpClient).addConverterFactory(GsonConverterFactory.create2
                            ()).build();
                    // Allows five minutes for reads and writes because a consult response arrives
                    // as a long run of events. This client shares the interceptor but does not get
                    // the Retrofit client's cookie jar or its no-proxy setting.
                    OkHttpClient.Builder builder2 = new OkHttpClient.Builder().addInterceptor(interceptor)
                            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(5, TimeUnit.MINUTES).writeTimeout(5,
                                    TimeUnit.MINUTES);
                    // newEventSource on this factory starts the request at once and reports
                    // events, failure and closing to the given listener.
                    EventSource.Factory factory = EventSources.createFactory(builder2.build());
                    instance = new DeepSearchClient(factory, retrofit);
                }
            }
        }
        return instance;
    }

    /**
     * The price bounds and fromAgentGroup are boxed, so a null value is left out of the JSON
     * instead of being sent as zero or false.
     */
    public EventSource startShoppingAgentConsult(int agentId, String input, String remark, Double maxPrice,
                                                 Double minPrice, Boolean fromAgentGroup, EventSourceListener listener) {
        Request request = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/agent/shopping/consult")
                .post(RequestBody.create(new Gson().toJson(new AgentConsultRequest(agentId, input, remark, maxPrice,
                        minPrice, fromAgentGroup)),
                        JSON_MEDIA_TYPE)).build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * Asks the shopping agent for more results in an existing conversation. The sessionId header
     * is sent only when sessionId is neither null nor empty, which is the rule every method here
     * that takes a sessionId follows.
     */
    public EventSource loadMoreShoppingAgentConsult(int agentId, String conversationId, String sessionId, EventSourceListener listener) {
        Request.Builder builder = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/agent/shopping/loadMoreConsult")
                .post(RequestBody.create(new Gson().toJson(new AgentConversationIdRequest(agentId, conversationId)), JSON_MEDIA_TYPE));
        if (!TextUtils.isEmpty(sessionId)) {
            builder.addHeader("sessionId", sessionId);
        }
        Request request = builder.build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * The int agentId is boxed into the reply body, so it is always present in the JSON.
     */
    public EventSource replyShoppingAgent(int agentId, String conversationId, String userReply, String sessionId, EventSourceListener listener) {
        Request.Builder builder = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/agent/shopping/userReply")
                .post(RequestBody.create(new Gson().toJson(new AgentUserReplyRequest(agentId, conversationId, userReply)), JSON_MEDIA_TYPE));
        if (!TextUtils.isEmpty(sessionId)) {
            builder.addHeader("sessionId", sessionId);
        }
        Request request = builder.build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * Walks the list once and collects two kinds of entries: those whose callback is null or
     * already canceled, and those tagged null2String, whose callbacks it cancels. Removal happens
     * after the loop, because removing inside the for-each would throw
     * ConcurrentModificationException. equals is called on null2String whenever an entry holds a
     * live callback, so it must not be null then. Example: with [("a", live), ("b", canceled),
     * ("a", null)], cancelCalls("a") cancels the first callback and leaves the list empty.
     */
    public void cancelCalls(String null2String) {
        List<Pair<String, RetrofitCallBack<?>>> cancels = new ArrayList<>();
        for (Pair<String, RetrofitCallBack<?>> call : calls) {
            RetrofitCallBack<?> retrofitCallBack = call.second;
            if (retrofitCallBack == null || retrofitCallBack.isCanceled()) {
                cancels.add(call);
            } else if (null2String.equals(call.first)) {
                cancels.add(call);
                retrofitCallBack.cancel();
            }
        }
        calls.removeAll(cancels);
    }

    /**
     * Sends the selected goods as matchGoodsItem, and the conversation a follow-up goes on in; links,
     * remark and price bounds stay null and are left out of the JSON, as is a null conversationId.
     */
    public EventSource startComparisonConsult(int agentId, String conversationId, String input, DiscountView goods, EventSourceListener listener) {
        Request request = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/agent/comparison/consult")
                .post(RequestBody.create(new Gson().toJson(new AgentConsultRequest(agentId, input, goods, conversationId)), JSON_MEDIA_TYPE)).build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * Sends DEFAULT_SOURCE_TYPE as the source type and no sessionId header.
     */
    public EventSource startConsult(String input, EventSourceListener listener) {
        Request request = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/consult")
                .post(RequestBody.create(new Gson().toJson(new ConsultRequest(input, DEFAULT_SOURCE_TYPE)), JSON_MEDIA_TYPE)).build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Sends a pk consult built from links and remark, so input and the price fields stay null and
     * are left out of the JSON.
     */
    public EventSource startPkConsult(int agentId, List<String> links, String remark, EventSourceListener listener) {
        Request request = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/agent/pk/consult")
                .post(RequestBody.create(new Gson().toJson(new AgentConsultRequest(agentId, links, remark)), JSON_MEDIA_TYPE)).build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * Uses the two-argument AgentUserReplyRequest, so agentId stays null and is absent from the
     * body.
     */
    public EventSource replyPkAgent(String conversationId, String userReply, String sessionId, EventSourceListener listener) {
        Request.Builder builder = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/agent/pk/userReply")
                .post(RequestBody.create(new Gson().toJson(new AgentUserReplyRequest(conversationId, userReply)), JSON_MEDIA_TYPE));
        if (!TextUtils.isEmpty(sessionId)) {
            builder.addHeader("sessionId", sessionId);
        }
        Request request = builder.build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * Unlike the other stream methods, this one sets no Accept header of its own.
     */
    public EventSource reconnectConversation(String conversationId, String userReply, String sessionId, EventSourceListener listener) {
        Request.Builder builder = new Request.Builder().url(ZONE_BASE_URL + "deepSearch/reconnectConversation")
                .post(RequestBody.create(new Gson().toJson(new ReconnectConversationRequest(conversationId, userReply)), JSON_MEDIA_TYPE));
        if (!TextUtils.isEmpty(sessionId)) {
            builder.addHeader("sessionId", sessionId);
        }
        Request request = builder.build();
        return eventSourceFactory.newEventSource(request, listener);
    }

    /**
     * The pair is recorded before enqueue, so a cancelCalls with the same tag can reach the
     * callback even before the call is dispatched. Cancelling goes through the callback, not the
     * Call.
     */
    public <T> void enqueueCall(Call<T> call, RetrofitCallBack<T> callBack, String tag) {
        calls.add(new Pair<>(tag, callBack));
        call.enqueue(callBack);
    }

    /**
     * Works like replyShoppingAgent for general consults and carries DEFAULT_SOURCE_TYPE in the
     * body.
     */
    public EventSource replyConsult(String conversationId, String userReply, String sessionId, EventSourceListener listener) {
        Request.Builder builder = new Request.Builder().addHeader("Accept", "*/*").url(ZONE_BASE_URL + "deepSearch/userReply")
                .post(RequestBody.create(new Gson().toJson(new UserReplyRequest(conversationId, userReply, DEFAULT_SOURCE_TYPE)), JSON_MEDIA_TYPE));
        if (!TextUtils.isEmpty(sessionId)) {
            builder.addHeader("sessionId", sessionId);
        }
        Request request = builder.build();
        return eventSourceFactory.newEventSource(request, listener);
    }

}

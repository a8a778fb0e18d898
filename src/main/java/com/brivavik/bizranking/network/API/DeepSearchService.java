/*
 * Wraps the deep-search endpoints as static calls. Each method packs its arguments into a request
 * object or plain parameter, gets the shared DeepSearchAPI proxy from getDeepSearchApi, and hands
 * the resulting Call to DeepSearchClient's enqueueCall along with the caller's log text and
 * callback. The only shared state is that proxy. It is built once from DeepSearchClient's Retrofit
 * instance the first time any method needs it, so no setup call is required. Results and failures
 * reach the caller only through the RetrofitCallBack passed in; nothing is returned or stored
 * here.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.DeepSearchClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.request.DeepSearchDislikeRequest;
import com.brivavik.bizranking.network.request.FeedbackConversationRequest;
import com.brivavik.bizranking.network.request.PageConversationRequest;
import com.brivavik.bizranking.network.request.PageRecommendedGoodsItemRequest;
import com.brivavik.bizranking.network.request.StringConversationIdRequest;
import com.brivavik.bizranking.network.request.StringKeywordRequest;
import com.brivavik.bizranking.network.response.AgentHomePageResponse;
import com.brivavik.bizranking.network.response.AgentRecommendedGoodsGroupVOListResponse;
import com.brivavik.bizranking.network.response.DeepSearchConversationResponse;
import com.brivavik.bizranking.network.response.DeepSearchMessageListResponse;
import com.brivavik.bizranking.network.response.DiscountViewGoodsItemResponse;
import com.brivavik.bizranking.network.response.GetAgentDetailResponse;
import com.brivavik.bizranking.network.response.GetAgentGroupDetailResponse;
import com.brivavik.bizranking.network.response.GetOpeningResponse;
import com.brivavik.bizranking.network.response.PageConversationResponse;
import com.brivavik.bizranking.network.response.PageRecommendedGoodsItemResponse;
import com.brivavik.bizranking.network.response.StringSignResponse;
import com.brivavik.bizranking.network.response.VoidResponse;

import retrofit2.Call;

/**
 * 深度搜索服务类
 */
public class DeepSearchService {

    /**
     * Fixed agent type sent by getAgentHomePage and getOpening. Every other agent method takes
     * agentType from its caller, so changing this value affects only those two requests.
     */
    private final static int DEFAULT_AGENT_TYPE = 3;

    /**
     * Cached Retrofit proxy shared by every method here. It is volatile so that a thread skipping
     * the lock in getDeepSearchApi sees the fully assigned proxy once another thread has published
     * it.
     */
    private static volatile DeepSearchAPI deepSearchApi;

    @Deprecated
    public static void getAgentHomePage(String logText, RetrofitCallBack<AgentHomePageResponse> retrofitCallBack) {
        // Sends the same fixed DEFAULT_AGENT_TYPE as getOpening, but to the getAgentHomePage
        // endpoint.
        Call<AgentHomePageResponse> call = getDeepSearchApi().getAgentHomePage(DEFAULT_AGENT_TYPE);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * 删除会话
     *
     * @param conversationId  会话ID
     * @param logText         请求描述
     * @param retrofitCallBack 回调
     */
    public static void deleteConversation(String conversationId, String logText, RetrofitCallBack<VoidResponse> retrofitCallBack) {
        // The id is wrapped in StringConversationIdRequest, the same body used by
        // getConversationSign and both message-list calls, whereas getDeepSearchConversation
        // passes the raw id.
        Call<VoidResponse> call = getDeepSearchApi().deleteConversation(new StringConversationIdRequest(conversationId));
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * 反馈会话
     *
     * @param rate            反馈分值
     * @param conversationId   会话ID
     * @param logText         请求描述
     * @param retrofitCallBack 回调
     */
    public static void submitConversationFeedback(int rate, String conversationId, String logText, RetrofitCallBack<VoidResponse> retrofitCallBack) {
        FeedbackConversationRequest request = new FeedbackConversationRequest(rate, conversationId);
        // The request goes out through cancelFeedback with rate and conversationId in that order,
        // and the callback learns only success or failure because the body type is VoidResponse.
        Call<VoidResponse> call = getDeepSearchApi().cancelFeedback(request);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    public static void dislikeDeepSearch(int disType, String message, String deepSearchId, String dissReason, String logText, RetrofitCallBack<VoidResponse> retrofitCallBack) {
        // All four values go into the body in the order disType, message, deepSearchId,
        // dissReason, and none of them is checked here before sending.
        DeepSearchDislikeRequest requestBody = new DeepSearchDislikeRequest(disType, message, deepSearchId, dissReason);
        Call<VoidResponse> call = getDeepSearchApi().dislikeFeedback(requestBody);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * 获取对话签名
     *
     * @param conversationId   会话ID
     * @param logText          请求描述
     * @param retrofitCallBack 回调
     */
    public static void getConversationSign(String conversationId, String logText, RetrofitCallBack<StringSignResponse> retrofitCallBack) {
        // Reuses the id-only body; the endpoint invoked is generateShareMessageSign, and the
        // result arrives as StringSignResponse.
        Call<StringSignResponse> call = getDeepSearchApi().generateShareMessageSign(new StringConversationIdRequest(conversationId));
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * 获取代理详细信息
     */
    public static void getAgentDetail(int agentType, String logText, RetrofitCallBack<GetAgentDetailResponse> retrofitCallBack) {
        // agentType is forwarded as given, unlike getOpening, which always uses
        // DEFAULT_AGENT_TYPE.
        Call<GetAgentDetailResponse> call = getDeepSearchApi().getAgentDetail(agentType);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * 获取代理分组
     */

    public static void getAgentGroupDetail(int agentType, String logText, RetrofitCallBack<GetAgentGroupDetailResponse> retrofitCallBack) {
        // Same pattern as getAgentDetail: the caller's agentType goes straight to
        // getAgentGroupDetail.
        Call<GetAgentGroupDetailResponse> call = getDeepSearchApi().getAgentGroupDetail(agentType);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    public static void getDeepSearchConversation(String conversationId, String logText, RetrofitCallBack<DeepSearchConversationResponse> retrofitCallBack) {
        // Unlike the other conversation calls, the id goes to getConversation as a plain String
        // rather than inside StringConversationIdRequest.
        Call<DeepSearchConversationResponse> call = getDeepSearchApi().getConversation(conversationId);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    public static DeepSearchAPI getDeepSearchApi() {
        // The first check lets every call after the proxy exists skip the class lock.
        if (deepSearchApi == null) {
            synchronized (DeepSearchService.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a proxy; only the first to enter creates it.
                if (deepSearchApi == null) {
                    deepSearchApi = DeepSearchClient.getInstance().getRetrofit().create(DeepSearchAPI.class);
                }
            }
        }
        return deepSearchApi;
    }

    public static void getOpening(String logText, RetrofitCallBack<GetOpeningResponse> retrofitCallBack) {
        // There is no agentType parameter, so this always asks for the opening of
        // DEFAULT_AGENT_TYPE.
        Call<GetOpeningResponse> call = getDeepSearchApi().getOpening(DEFAULT_AGENT_TYPE);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * Builds the same FeedbackConversationRequest as submitConversationFeedback but sends it
     * through likeFeedback, while submitConversationFeedback clears the feedback.
     */
    public static void submitFeedbackConversation(int rate, String conversationId, String logText, RetrofitCallBack<VoidResponse> callBack) {
        FeedbackConversationRequest request = new FeedbackConversationRequest(rate, conversationId);
        Call<VoidResponse> call = getDeepSearchApi().likeFeedback(request);
        DeepSearchClient.getInstance().enqueueCall(call, callBack, logText);
    }

    /**
     * 列出会话消息
     *
     * @param conversationId     会话ID
     * @param logText          请求描述
     * @param retrofitCallBack 回调
     */

    public static void listConversationMessages(String conversationId, String logText, RetrofitCallBack<DeepSearchMessageListResponse> retrofitCallBack) {
        // Calls listAgentExampleMessage with the id body; the result type matches
        // queryConversationMessages, so one callback implementation can serve both.
        Call<DeepSearchMessageListResponse> call = getDeepSearchApi().listAgentExampleMessage(new StringConversationIdRequest(conversationId));
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * 查询会话消息
     *
     * @param conversationId     会话ID
     * @param logText          请求描述
     * @param retrofitCallBack 回调
     */

    public static void queryConversationMessages(String conversationId, String logText, RetrofitCallBack<DeepSearchMessageListResponse> retrofitCallBack) {
        // Uses the same request body as listConversationMessages but goes through a different API
        // method, listMessage.
        Call<DeepSearchMessageListResponse> call = getDeepSearchApi().listMessage(new StringConversationIdRequest(conversationId));
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }


    public static void getRecommendedGoodsGroups(int agentType, String logText, RetrofitCallBack<AgentRecommendedGoodsGroupVOListResponse> retrofitCallBack) {
        // The caller's agentType goes directly to listRecommendedGoodsGroup with no default
        // applied.
        Call<AgentRecommendedGoodsGroupVOListResponse> call = getDeepSearchApi().listRecommendedGoodsGroup(agentType);
        DeepSearchClient.getInstance().enqueueCall(call, retrofitCallBack, logText);
    }

    /**
     * Example: pageConversations(null, 42, 1, 20, ...) builds PageConversationRequest(1, 20) for
     * pageAllConversation and drops 42, while pageConversations(7, null, 2, 20, ...) sends 7,
     * null, 2, 20 to pageConversation.
     */
    public static void pageConversations(Integer lastSessionId, Integer lastId,int page, int limit,String logText,  RetrofitCallBack<PageConversationResponse> retrofitCallBack){
        Call<PageConversationResponse> call;
        // A null lastSessionId picks the plain page/limit request, and lastId is then ignored. Any
        // non-null lastSessionId switches to pageConversation, which also carries lastId
        // even if it is null.
        if (lastSessionId == null) {
            // 传 page 和 limit 的分页接口
            call = getDeepSearchApi().pageAllConversation(new PageConversationRequest(page, limit));
        } else {
            // 传 lastId、lastSessionId、page 和 limit 的分页接口
            call = getDeepSearchApi().pageConversation(new PageConversationRequest(lastSessionId, lastId, page, limit));

        }
        // Both branches fill the same call variable, so exactly one request is enqueued per call
        // whichever endpoint was chosen.
        DeepSearchClient.getInstance().enqueueCall(call,retrofitCallBack,logText);
    }


    /**
     * 分页获取推荐商品
     */

    public static void pageRecommendedGoodsItems(int agentType, int groupId,int page,int limit,String logText,RetrofitCallBack<PageRecommendedGoodsItemResponse> retrofitCallBack){
        // The four ints go into the request in the order agentType, groupId, page, limit; swapping
        // groupId and page would still compile but query a different group and page.
        Call<PageRecommendedGoodsItemResponse> call = getDeepSearchApi().pageRecommendedGoodsItem(new PageRecommendedGoodsItemRequest(agentType,groupId,page,limit));
        DeepSearchClient.getInstance().enqueueCall(call,retrofitCallBack,logText);
    }

    /**
     * 搜索业务
     */

    public static void searchGoodsByKeyword(String keyword, String logText, RetrofitCallBack<DiscountViewGoodsItemResponse> retrofitCallBack){
        // The keyword is wrapped in StringKeywordRequest and sent to parseGoodsKeyword, and the
        // result arrives as DiscountViewGoodsItemResponse.
        Call<DiscountViewGoodsItemResponse> call = getDeepSearchApi().parseGoodsKeyword(new StringKeywordRequest(keyword));
        DeepSearchClient.getInstance().enqueueCall(call,retrofitCallBack,logText);
    }


    /**
     * 更新会话标题
     *
     * @param conversationId   会话ID
     * @param logText          请求描述
     * @param retrofitCallBack 回调
     */

    public static void updateConversationTitle(String conversationId, String sessionName, String logText,RetrofitCallBack<VoidResponse> retrofitCallBack){
        // sessionName travels as the sessionId header beside the id request body, not inside it.
        Call<VoidResponse> call = getDeepSearchApi().stopConversation(new StringConversationIdRequest(conversationId),sessionName);
        // The endpoint reached is stopConversation; neither conversationId nor sessionName is
        // checked before the call is enqueued.
        DeepSearchClient.getInstance().enqueueCall(call,retrofitCallBack,logText);
    }







}

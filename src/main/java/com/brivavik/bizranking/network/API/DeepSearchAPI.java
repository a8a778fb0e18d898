package com.brivavik.bizranking.network.API;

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
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 智能搜索相关
 */

public interface DeepSearchAPI {
    /**
     * 根据会话（conversationId传参）返回界面展示的消息列表
     */
    @POST("deepSearch/listMessage")
    Call<DeepSearchMessageListResponse> listMessage(@Body StringConversationIdRequest request);

    /**
     * 根据conversationId 生成分享所需的 sign
     */
    @POST("deepSearch/generateShareMessageSign")
    Call<StringSignResponse> generateShareMessageSign(@Body StringConversationIdRequest request);

    /**
     * 停止会话，传参conversationId，header中传当前登录用户的 sessionId
     */
    @POST("deepSearch/stopConversation")
    Call<VoidResponse> stopConversation(@Body StringConversationIdRequest request, @Header("sessionId") String sessionId);

    /**
     * 分页返回所有会话（搜索历史）
     */
    @POST("deepSearch/pageAllConversation")
    Call<PageConversationResponse> pageAllConversation(@Body PageConversationRequest request);

    /**
     * 获取对应的助理组的信息，传参agentGroupId
     */
    @GET("deepSearch/agent/getAgentGroupDetail")
    Call<GetAgentGroupDetailResponse> getAgentGroupDetail(
            @Query("agentGroupId") int agentGroupId);

    /**
     * 获取智能助理首页的信息，传参version
     */
    @GET("/deepSearch/agent/agentHomePage")
    Call<AgentHomePageResponse> getAgentHomePage(
            @Query("version") int version);

    /**
     * 分页返回推荐商品信息列表
     */
    @POST("/deepSearch/agent/pageRecommendedGoodsItem")
    Call<PageRecommendedGoodsItemResponse> pageRecommendedGoodsItem(
            @Body PageRecommendedGoodsItemRequest request);

    /**
     * 根据关键词返回商品
     */
    @POST("guiderank-web/app/deepSearch/parseGoodsKeyword")
    Call<DiscountViewGoodsItemResponse> parseGoodsKeyword(@Body StringKeywordRequest request);

    /**
     * 获取对应的助理的信息，传参agentId
     */
    @GET("deepSearch/agent/getAgentDetail")
    Call<GetAgentDetailResponse> getAgentDetail(@Query("agentId") int agentId);

    /**
     * 返回推荐商品分组列表，传参agentId
     */
    @GET("/deepSearch/agent/listRecommendedGoodsGroup")
    Call<AgentRecommendedGoodsGroupVOListResponse> listRecommendedGoodsGroup(@Query("agentId") int agentId);

    /**
     * 根据会话取消对某条message的反馈
     */
    @POST("deepSearch/feedback/cancelFeedback")
    Call<VoidResponse> cancelFeedback(@Body FeedbackConversationRequest request);

    /**
     * 删除会话（搜索历史），传参conversationId
     */
    @POST("deepSearch/deleteConversation")
    Call<VoidResponse> deleteConversation(@Body StringConversationIdRequest request);

    /***
     * 中断当前会话，传参conversationId
     */
    @POST("deepSearch/blankConversation")
    Call<VoidResponse> blankConversation(@Body StringConversationIdRequest request);

    /**
     * 获取开场文案，传参version
     */
    @GET("deepSearch/getOpening")
    Call<GetOpeningResponse> getOpening(@Query("version") int version);

    /**
     * 返回当前agent对应的示例问题
     */
    @POST("deepSearch/listAgentExampleMessage")
    Call<DeepSearchMessageListResponse> listAgentExampleMessage(@Body StringConversationIdRequest request);

    /**
     * 根据会话对某条message进行赞反馈
     */
    @POST("deepSearch/feedback/like")
    Call<VoidResponse> likeFeedback(@Body FeedbackConversationRequest request);

    /***
     * 分页返回会话
     */
    @POST("deepSearch/pageConversation")
    Call<PageConversationResponse> pageConversation(@Body PageConversationRequest request);

    /**
     * 根据会话对某条message点踩反馈
     */
    @POST("deepSearch/feedback/dislike")
    Call<VoidResponse> dislikeFeedback(@Body DeepSearchDislikeRequest request);

    /**
     * 根据conversationId 获取会话信息
     */
    @GET("deepSearch/getConversation")
    Call<DeepSearchConversationResponse> getConversation(@Query("conversationId") String conversationId);
}

package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.request.AddArticleCommentRequest;
import com.brivavik.bizranking.network.request.AddVideoPageCommentRequest;
import com.brivavik.bizranking.network.request.AttitudeIdRequest;
import com.brivavik.bizranking.network.request.CommentIdRequest;
import com.brivavik.bizranking.network.request.DeleteArticleCommentRequest;
import com.brivavik.bizranking.network.request.GetArticleByArticleIdRequest;
import com.brivavik.bizranking.network.request.GetArticleContentByArticleContentIdRequest;
import com.brivavik.bizranking.network.request.GetDiscountDetailRequest;
import com.brivavik.bizranking.network.request.GetSpecialTopicByIdRequest;
import com.brivavik.bizranking.network.request.LimitOffsetRequest;
import com.brivavik.bizranking.network.request.LimitOffsetSectionIdRequest;
import com.brivavik.bizranking.network.request.ListArticleCommentWithPagingRequest;
import com.brivavik.bizranking.network.request.ListItemRecommendedMaterialRequest;
import com.brivavik.bizranking.network.request.ListVideoPageCommentsRequest;
import com.brivavik.bizranking.network.request.PageIdPagingRequest;
import com.brivavik.bizranking.network.request.SectionIdWithPagingRequest;
import com.brivavik.bizranking.network.request.SetIdRequest;
import com.brivavik.bizranking.network.request.VideoPageIdRequest;
import com.brivavik.bizranking.network.request.VoidRequest;
import com.brivavik.bizranking.network.request.VoteSpecialOfferRequest;
import com.brivavik.bizranking.network.response.ArticleListResponse;
import com.brivavik.bizranking.network.response.CommentListResponse;
import com.brivavik.bizranking.network.response.GetArticleCommentResponse;
import com.brivavik.bizranking.network.response.GetArticleContentResponse;
import com.brivavik.bizranking.network.response.GetArticleResponse;
import com.brivavik.bizranking.network.response.GetDiscountDetailResponse;
import com.brivavik.bizranking.network.response.GetGuideAttitudeByIdResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicByIdResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicPageResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicsResponse;
import com.brivavik.bizranking.network.response.GetVideoPageByIdResponse;
import com.brivavik.bizranking.network.response.ListItemRecommendedMaterialResponse;
import com.brivavik.bizranking.network.response.ProductInfosResponse;
import com.brivavik.bizranking.network.response.RecommendedPurchasingSetResponse;
import com.brivavik.bizranking.network.response.SectionTopicListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.network.response.VoteSpecialOfferResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 首页
 */
public interface HomeAPI {

    /**
     * 获取推荐话题页.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getSpecialTopicPage.do")
    Call<GetSpecialTopicPageResponse> getSpecialTopicPage(@Body VoidRequest tag);

    /**
     * 列出某个板块下的推荐话题.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listSpecialTopicBySectionId.do")
    Call<GetSpecialTopicsResponse> listSpecialTopicBySectionId(@Body LimitOffsetSectionIdRequest tag);

    /**
     * 分页列出推荐话题.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listSpecialTopics.do")
    Call<GetSpecialTopicsResponse> listSpecialTopics(@Body LimitOffsetRequest tag);

    /**
     * 基于id获取指定的推荐话题.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getSpecialTopicById.do")
    Call<GetSpecialTopicByIdResponse> getSpecialTopicById(@Body GetSpecialTopicByIdRequest tag);

    /**
     * 获取板块列表.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listSection.do")
    Call<SectionTopicListResponse> listSection(@Body VoidRequest tag);

    /**
     * 根据板块id分页获取文章列表.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listArticleBySectionTopicId.do")
    Call<ArticleListResponse> listArticleBySectionTopicId(@Body SectionIdWithPagingRequest tag);

    /**
     * 基于文章id获取文章.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getArticleByArticleId.do")
    Call<GetArticleResponse> getArticleByArticleId(@Body GetArticleByArticleIdRequest tag);

    /**
     * 基于文章内容id获取文章内容.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getArticleContentByArticleContentId.do")
    Call<GetArticleContentResponse> getArticleContentByArticleContentId(@Body GetArticleContentByArticleContentIdRequest tag);

    /**
     * 列出商品推荐素材.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listItemRecommendedMaterial.do")
    Call<ListItemRecommendedMaterialResponse> listItemRecommendedMaterial(@Body ListItemRecommendedMaterialRequest tag);

    /**
     * 基于套装id获取推荐套装.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getSpecialOffSetById.do")
    Call<RecommendedPurchasingSetResponse> getSpecialOffsetById(@Body SetIdRequest tag);

    /**
     * 基于ID获取视频页.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getVideoPageById.do")
    Call<GetVideoPageByIdResponse> getVideoPageById(@Body VideoPageIdRequest tag);

    /**
     * 基于视频页ID和分页参数获取评论列表.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listVideoPageCommentWithPaging.do")
    Call<CommentListResponse> listVideoPageCommentsWithPaging(@Body ListVideoPageCommentsRequest tag);

    /**
     * 添加视频页评论.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/addVideoPageComment.do")
    Call<VoidResponse> addVideoPageComment(@Body AddVideoPageCommentRequest tag);

    /**
     * 删除视频页评论.
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/deleteVideoPageComment.do")
    Call<VoidResponse> deleteVideoPageComment(@Body CommentIdRequest tag);

    /**
     * 获取评论列表
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/listArticleCommentWithPaging.do")
    Call<GetArticleCommentResponse> listArticleCommentWithPaging(@Body ListArticleCommentWithPagingRequest tag);

    /**
     * 评论
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/addArticleComment.do")
    Call<VoidResponse> addArticleComment(@Body AddArticleCommentRequest tag);


    /**
     * 获取优惠详情
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/getDiscountDetail.do")
    Call<GetDiscountDetailResponse> getDiscountDetail(@Body GetDiscountDetailRequest tag);


    /**
     * 删除评论
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/deleteArticleComment.do")
    Call<VoidResponse> deleteArticleComment(@Body DeleteArticleCommentRequest tag);


    /**
     * 投票
     *
     * @param tag 请求标签.
     * @return Call.
     */
    @POST("app/home/voteSpecialOffer.do")
    Call<VoteSpecialOfferResponse> voteSpecialOffer(@Body VoteSpecialOfferRequest tag);

    @POST("app/home/getGuideAttitudeById.do")
    Call<GetGuideAttitudeByIdResponse> getGuideAttitudeById(@Body AttitudeIdRequest request);

    @POST("app/home/listProductByAttitudePageId.do")
    Call<ProductInfosResponse> listProductByAttitudePageId(@Body PageIdPagingRequest request);
}

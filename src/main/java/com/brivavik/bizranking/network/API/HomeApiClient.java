/*
 * Wraps the endpoints of the HomeAPI Retrofit interface in static methods that take plain
 * arguments, pack them into a request object, and enqueue the resulting Call through the shared
 * ApiClient with a caller-supplied tag. The HomeAPI proxy is created lazily once and cached in a
 * static field that every method reads through getHomeAPI. Each method bridges the
 * RetrofitCallBack that ApiClient expects to the caller's ResponseCallBack, forwarding onSuccess
 * and onError unchanged. Because every method returns void, results reach the caller only through
 * that callback. No method depends on another having run first.
 */
package com.brivavik.bizranking.network.API;

import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.request.AddArticleCommentRequest;
import com.brivavik.bizranking.network.request.AddVideoPageCommentRequest;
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
import com.brivavik.bizranking.network.response.GetSpecialTopicByIdResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicPageResponse;
import com.brivavik.bizranking.network.response.GetSpecialTopicsResponse;
import com.brivavik.bizranking.network.response.GetVideoPageByIdResponse;
import com.brivavik.bizranking.network.response.ListItemRecommendedMaterialResponse;
import com.brivavik.bizranking.network.response.RecommendedPurchasingSetResponse;
import com.brivavik.bizranking.network.response.SectionTopicListResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.network.response.VoteSpecialOfferResponse;

import retrofit2.Call;

/**
 * Holds no instance state; every member is static, so the class is used without being constructed.
 */
public class HomeApiClient {

    /**
     * Cached Retrofit proxy for HomeAPI, null until the first getHomeAPI call. volatile makes the
     * write inside the synchronized block visible to threads that read the field on the unlocked
     * fast path.
     */
    private static volatile HomeAPI homeAPI;

    /**
     * Double-checked lazy creation: the unlocked check serves every call after the first without
     * locking, and the second check inside the lock stops two threads that both saw null from each
     * building a proxy. Example: threads A and B both see null; A takes the lock and creates the
     * proxy; B then takes the lock, sees the field set, and returns A's instance.
     */
    private static HomeAPI getHomeAPI() {
        if (homeAPI != null) {
            return homeAPI;
        }
        synchronized (HomeApiClient.class) {
            if (homeAPI != null) {
                return homeAPI;
            }
            // Assigns and returns in one expression, so the field is written before the lock is
            // released; the proxy is created from ApiClient's shared Retrofit instance and so uses
            // that instance's configuration.
            return homeAPI = ApiClient
                    .getInstance().getRetrofit().create(HomeAPI.class);
        }
    }

    /**
     * Fetches one article by id; the id is only wrapped in GetArticleByArticleIdRequest, and no
     * null or empty check is made here.
     */
    public static void getArticleByArticleId(String articleId, String tag,
                         final ResponseCallBack<GetArticleResponse> callback) {
        Call<GetArticleResponse> serviceCall = getHomeAPI()
                .getArticleByArticleId(new GetArticleByArticleIdRequest(articleId));
        // The anonymous RetrofitCallBack is the adapter every method in this class builds: it
        // relays the response or the CustomException to the caller's callback without inspecting
        // it. A null callback is not caught at enqueue time; it fails only when a result is
        // delivered.
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<GetArticleResponse>() {
            @Override
            public void onSuccess(GetArticleResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Same flow as getArticleByArticleId, but keyed by the article content id and yielding
     * GetArticleContentResponse.
     */
    public static void getArticleContentByArticleContentId(String articleContentId, String tag,
                         final ResponseCallBack<GetArticleContentResponse> callback) {
        Call<GetArticleContentResponse> serviceCall = getHomeAPI()
                .getArticleContentByArticleContentId(new GetArticleContentByArticleContentIdRequest(articleContentId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<GetArticleContentResponse>() {
            @Override
            public void onSuccess(GetArticleContentResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Takes no query input: it passes a fresh VoidRequest, so only the tag and callback vary
     * between calls.
     */
    public static void getSpecialTopicPage(String tag, ResponseCallBack<GetSpecialTopicPageResponse> callback) {
        Call<GetSpecialTopicPageResponse> serviceCall = getHomeAPI()
                .getSpecialTopicPage(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<GetSpecialTopicPageResponse>() {
            @Override
            public void onSuccess(GetSpecialTopicPageResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }


    /**
     * The specialTopicId argument fills the first field of SectionIdWithPagingRequest, followed by
     * pageNum, pageSize and type, and the HomeAPI method called is listArticleBySectionTopicId. No
     * range checks are made on the paging values here.
     */
    public static void listArticlesBySectionId(String specialTopicId, int pageNum, int pageSize, int type,
                         final String tag,
                         final ResponseCallBack<ArticleListResponse> callback) {
        Call<ArticleListResponse> serviceCall = getHomeAPI()
                .listArticleBySectionTopicId(new SectionIdWithPagingRequest(specialTopicId, pageNum, pageSize, type));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<ArticleListResponse>() {
            @Override
            public void onSuccess(ArticleListResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * Wraps the comment id in a CommentIdRequest and sends it to the HomeAPI method
     * deleteVideoPageComment; a VoidResponse carries no data, so success is signalled only by
     * onSuccess being reached.
     */
    public static void operateComment(String commentId, final String tag,
                         final ResponseCallBack<VoidResponse> callback) {
        Call<VoidResponse> serviceCall = getHomeAPI().deleteVideoPageComment(new CommentIdRequest(commentId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(final VoidResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * The three values go into AddArticleCommentRequest in the order received: article id, comment
     * text, parent id.
     */
    public static void addArticleComment(String articleid, String commentContent, String parentId,
                         final String tag,
                         final ResponseCallBack<VoidResponse> callback) {
        Call<VoidResponse> serviceCall = getHomeAPI()
                .addArticleComment(new AddArticleCommentRequest(articleid, commentContent, parentId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);

            }
        }, tag);
    }

    /**
     * The commentNum string is the only input; it is wrapped in DeleteArticleCommentRequest, a
     * different request type and endpoint from the one operateComment uses.
     */
    public static void deleteArticleComment(String commentNum, String tag,
                         final ResponseCallBack<VoidResponse> callback) {
        Call<VoidResponse> serviceCall = getHomeAPI().deleteArticleComment(new DeleteArticleCommentRequest(commentNum));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);

            }
        }, tag);
    }

    /**
     * commentstatus is sent with the long id in VoteSpecialOfferRequest; unlike the comment
     * methods, the result is typed VoteSpecialOfferResponse rather than VoidResponse, so a reply
     * body is passed on.
     */
    public static void voteSpecialOffer(long id, boolean commentstatus, String tag,
                         final ResponseCallBack<VoteSpecialOfferResponse> callback) {
        Call<VoteSpecialOfferResponse> serviceCall = getHomeAPI()
                .voteSpecialOffer(new VoteSpecialOfferRequest(id, commentstatus));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<VoteSpecialOfferResponse>() {
            @Override
            public void onSuccess(VoteSpecialOfferResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);

            }
        }, tag);
    }

    public static void listVideoPageComments(String videoPageId, int pageNo, int pageSize, final String tag,
                         final ResponseCallBack<CommentListResponse> callback) {

        // ListVideoPageCommentsRequest takes pageSize first and pageNo second, the reverse of this
        // method's parameters. Swapping them would request the wrong page: pageNo 2 with pageSize
        // 20 would become page 20 of size 2, and the compiler cannot catch it because both are
        // int.
        Call<CommentListResponse> serviceCall = getHomeAPI()
                .listVideoPageCommentsWithPaging(new ListVideoPageCommentsRequest(pageSize, pageNo, videoPageId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<CommentListResponse>() {
            @Override
            public void onSuccess(final CommentListResponse response) {
                callback.onSuccess(response);

            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    public static void addVideoPageComment(String parentId, String videoPageId, String comment, final String tag,
                         final ResponseCallBack<VoidResponse> callback) {
        // Arguments are reordered for AddVideoPageCommentRequest: videoPageId, comment, then
        // parentId, whereas this method receives parentId first. Keep this mapping when adding
        // parameters.
        Call<VoidResponse> serviceCall = getHomeAPI()
                .addVideoPageComment(new AddVideoPageCommentRequest(videoPageId, comment, parentId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);

            }
        }, tag);
    }

    /**
     * Declares the checked CustomException, so callers must catch or rethrow it, while failures of
     * the enqueued call itself arrive through callback.onError. topicId, page and pageSize go into
     * ListArticleCommentWithPagingRequest in that order.
     */
    public static void listArticleCommentWithPaging(String topicId, int page, int pageSize, final String tag,
                         final ResponseCallBack<GetArticleCommentResponse> callback) throws
            CustomException {
        Call<GetArticleCommentResponse> serviceCall = getHomeAPI()
                .listArticleCommentWithPaging(new ListArticleCommentWithPagingRequest(topicId, page, pageSize));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<GetArticleCommentResponse>() {
            @Override
            public void onSuccess(GetArticleCommentResponse response) {
                callback.onSuccess(response);
            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);

            }
        }, tag);
    }

    /**
     * Combines the int id with the type string in one GetDiscountDetailRequest; id is a primitive
     * and cannot be null, while type may be.
     */
    public static void getDiscountDetail(int id, String type, final String tag,
                         final ResponseCallBack<GetDiscountDetailResponse> callback) {
        Call<GetDiscountDetailResponse> serviceCall = getHomeAPI()
                .getDiscountDetail(new GetDiscountDetailRequest(id, type));

        ApiClient.getInstance().enqueueWithTag(serviceCall, new RetrofitCallBack<GetDiscountDetailResponse>() {
            @Override
            public void onSuccess(GetDiscountDetailResponse response) {
                callback.onSuccess(response);

            }

            @Override
            public void onError(CustomException e) {
                callback.onError(e);
            }
        }, tag);
    }

    /**
     * recommended is passed as the last field of ListItemRecommendedMaterialRequest, after the
     * course id and the two paging values.
     */
    public static void listItemRecommendedMaterial(String courseId, int pageNum, int pageSize, boolean recommended,
                         final String tag,
                         final ResponseCallBack<ListItemRecommendedMaterialResponse> callback) {
        Call<ListItemRecommendedMaterialResponse> serviceCall = getHomeAPI()
                .listItemRecommendedMaterial(new ListItemRecommendedMaterialRequest(courseId, pageNum, pageSize, recommended));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<ListItemRecommendedMaterialResponse>() {
                    @Override
                    public void onSuccess(final ListItemRecommendedMaterialResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);

                    }
                }, tag);
    }

    /**
     * The set id is wrapped in SetIdRequest and sent to the HomeAPI method getSpecialOffsetById,
     * whose result type is RecommendedPurchasingSetResponse. The name of this method and the name
     * of the interface method differ, so search for both when tracing this endpoint.
     */
    public static void getRecommendedPurchasingSet(String xSetId, final String tag,
                         final ResponseCallBack<RecommendedPurchasingSetResponse> callback) {
        Call<RecommendedPurchasingSetResponse> serviceCall = getHomeAPI()
                .getSpecialOffsetById(new SetIdRequest(xSetId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<RecommendedPurchasingSetResponse>() {
                    @Override
                    public void onSuccess(RecommendedPurchasingSetResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * Looks up a single topic by string id; compare getSpecialTopicsBySectionId, which takes an
     * int section id and pages its results.
     */
    public static void getSpecialTopicById(String specialTopicId, final String tag,
                         final ResponseCallBack<GetSpecialTopicByIdResponse> callback) {
        Call<GetSpecialTopicByIdResponse> serviceCall = getHomeAPI()
                .getSpecialTopicById(new GetSpecialTopicByIdRequest(specialTopicId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetSpecialTopicByIdResponse>() {
                    @Override
                    public void onSuccess(GetSpecialTopicByIdResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    //专题频道分类列表
    public static void listSectionTopics(final String tag,
                         final ResponseCallBack<SectionTopicListResponse> callback) {

        // Calls the HomeAPI method listSection with a fresh VoidRequest, so the list returned
        // depends only on the server.
        Call<SectionTopicListResponse> serviceCall = getHomeAPI()
                .listSection(new VoidRequest());
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<SectionTopicListResponse>() {
                    @Override
                    public void onSuccess(SectionTopicListResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * sectionId here is an int, unlike the String ids elsewhere in this class; it goes into
     * LimitOffsetSectionIdRequest ahead of pageNum and pageSize.
     */
    public static void getSpecialTopicsBySectionId(int sectionId, int pageNum, int pageSize, String tag,
                         final ResponseCallBack<GetSpecialTopicsResponse> callback) {
        Call<GetSpecialTopicsResponse> serviceCall = getHomeAPI()
                .listSpecialTopicBySectionId(new LimitOffsetSectionIdRequest(sectionId, pageNum, pageSize));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetSpecialTopicsResponse>() {
                    @Override
                    public void onSuccess(GetSpecialTopicsResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);

    }

    /**
     * Same response type as getSpecialTopicsBySectionId but with no section filter, using
     * LimitOffsetRequest with pageNum then pageSize.
     */
    public static void getSpecialTopics(int pageNum, int pageSize, String tag,
                         final ResponseCallBack<GetSpecialTopicsResponse> callback) {
        Call<GetSpecialTopicsResponse> serviceCall = getHomeAPI()
                .listSpecialTopics(new LimitOffsetRequest(pageNum, pageSize));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetSpecialTopicsResponse>() {
                    @Override
                    public void onSuccess(GetSpecialTopicsResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }

    /**
     * Loads one video page through VideoPageIdRequest and the HomeAPI method getVideoPageById.
     */
    public static void getVideoPageById(final String recommendedVideoPageId, final String tag,
                         final ResponseCallBack<GetVideoPageByIdResponse> callback) {
        Call<GetVideoPageByIdResponse> serviceCall = getHomeAPI()
                .getVideoPageById(new VideoPageIdRequest(recommendedVideoPageId));
        ApiClient.getInstance().enqueueWithTag(serviceCall, new
                RetrofitCallBack<GetVideoPageByIdResponse>() {
                    @Override
                    public void onSuccess(GetVideoPageByIdResponse response) {
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(CustomException e) {
                        callback.onError(e);
                    }
                }, tag);
    }
}

/*
 * Shows a product's comments with an average-rating header, loads them in pages of 10, and lets a
 * logged-in user add or withdraw feedback on a single comment. onCreate builds the list, reads the
 * product id and loads the first page, and the load-more listener then asks for the next page at
 * the current offset. The page callback adds the comments, moves the offset forward and sets the
 * header only for the first page. Feedback requests record the row position, and the atPosition
 * wrapper puts that position back before the shared callback updates the adapter. Each callback
 * returns early once the page is destroyed.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.TextView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.CommentListAdapter2;
import com.brivavik.bizranking.activity.base.BaseActivity3;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetShoppingCommentPageResponse;
import com.brivavik.bizranking.network.response.VoidResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

/**
 * 商品评价页面
 */
public class SpuCommentListActivity extends BaseActivity3 {
    private TextView scoreText;
    private AppCompatRatingBar avgRatingBar;
    private LoadMoreListView commentListView;
    private String spuId;
    private CommentListAdapter2 commentAdapter;
    /**
     * Number of comments received so far, used as the offset of the next request, e.g. 0 for the
     * first page and 10 after a full first page.
     */
    private int commentOffset = 0;
    /**
     * Row whose feedback state the shared feedback callbacks update; the adapter callback writes
     * it when the user taps, and atPosition writes it back when a response arrives.
     */
    private int itemPosition;

    /**
     * Not logged in leads to login. Otherwise isUnfold true submits feedback and false cancels it.
     * Each request keeps the row position it was made for, so replies update their own rows.
     */
    private CommentListAdapter2.CommentLoadCallback adapterCallback = new CommentListAdapter2.CommentLoadCallback() {
        @Override
        public void onFeedbackClick(boolean isUnfold, int position, String commentId) {
            if (isLoggedIn()) {
                itemPosition = position;
                if (isUnfold) {
                    submitFeedback(commentId);
                } else {
                    cancelFeedback(commentId);
                }

            } else {
                LoginActivity.weiboLogin(SpuCommentListActivity.this);
            }
        }
    };

    /**
     * Maps the average to whole stars with strict thresholds, e.g. 8.0 gives 4 stars and 8.1 gives
     * 5, and 7.5 gives 4. Zero or a negative value shows 0 stars but still uses the one-star
     * title.
     */
    private void updateRatingStars(float avgStar) {
        if (avgStar > 8f) {
            avgRatingBar.setRating(5f);
            scoreText.setText(R.string.evaluate_five_star_title);
        } else if (avgStar > 6f) {
            avgRatingBar.setRating(4f);
            scoreText.setText(R.string.evaluate_four_star_title);
        } else if (avgStar > 4f) {
            avgRatingBar.setRating(3f);
            scoreText.setText(R.string.evaluate_three_star_title);
        } else if (avgStar > 2f) {
            avgRatingBar.setRating(2f);
            scoreText.setText(R.string.evaluate_two_star_title);
        } else if (avgStar > 0f) {
            avgRatingBar.setRating(1f);
            scoreText.setText(R.string.evaluate_one_star_title);
        } else {
            avgRatingBar.setRating(0f);
            scoreText.setText(R.string.evaluate_one_star_title);
        }
    }

    /**
     * Stores the product id under the key that onCreate reads back.
     */
    public static void start(Context context, String spuId) {
        Bundle extras = new Bundle();
        extras.putString("extra_spu_id", spuId);
        launch(context, extras, SpuCommentListActivity.class, new int[0]);
    }

    private LoadMoreListView.OnLoadMoreListener loadMoreListener = new LoadMoreListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadComments(spuId, commentOffset);
        }
    };

    private ResponseCallback<VoidResponse> feedbackCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            // Responses can arrive after the activity is gone; the check keeps the callback from
            // touching destroyed views.
            if (isPageDestroyed()) {
                return;
            }
            showToast(R.string.thank_for_feedback);
            commentAdapter.setFeedbackState(true, itemPosition);
        }

        @Override
        public void onError(ApiError error) {
            if (isPageDestroyed()) {
                return;
            }
            showError(error.getMessage());
        }
    };

    private ResponseCallback<VoidResponse> cancelFeedbackCallback = new ResponseCallback<VoidResponse>() {
        @Override
        public void onSuccess(VoidResponse data) {
            if (isPageDestroyed()) {
                return;
            }

            showToast(R.string.cancel_success);
            commentAdapter.setFeedbackState(false, itemPosition);
        }

        @Override
        public void onError(ApiError error) {
            if (isPageDestroyed()) {
                return;
            }
            showError(error.getMessage());
        }
    };

    private void submitFeedback(String commentId) {
        ApiClient.getInstance().addFeedback(51, commentId, "SpuCommentListActivity",
                atPosition(itemPosition, feedbackCallback));
    }

    /**
     * Captures the position when the request is made and restores itemPosition just before
     * delegating. If another row is tapped while a request is pending, setFeedbackState still
     * updates the row this request was made for. Errors pass through unchanged.
     */
    private ResponseCallback<VoidResponse> atPosition(final int position, final ResponseCallback<VoidResponse> callback) {
        return new ResponseCallback<VoidResponse>() {
            @Override
            public void onSuccess(VoidResponse data) {
                itemPosition = position;
                callback.onSuccess(data);
            }

            @Override
            public void onError(ApiError error) {
                callback.onError(error);
            }
        };
    }

    private ResponseCallback<GetShoppingCommentPageResponse> commentPageCallback = new ResponseCallback<GetShoppingCommentPageResponse>() {
        @Override
        public void onSuccess(GetShoppingCommentPageResponse data) {
            if (isPageDestroyed()) {
                return;
            }
            // Called on success and on error alike, so the list can ask for more again after any
            // response.
            commentListView.setLoadMoreComplete();

            // Only the first page, at offset 0, sets the rating header, so later pages do not
            // overwrite it.
            if (data != null && commentOffset == 0) {
                updateRatingStars(data.getAvg());
            }

            // A null or empty page turns off load-more; a non-empty page adds its comments and
            // moves the offset forward by the number received.
            if (data != null && data.getComments() != null && data.getComments().size() > 0) {
                commentAdapter.addComments(data.getComments());
                commentOffset += data.getComments().size();
                commentListView.setCanLoadMore(true);
            } else {
                commentListView.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(ApiError error) {
            if (isPageDestroyed()) {
                return;
            }
            commentListView.setLoadMoreComplete();
            showError(error.getMessage());
        }
    };

    private void loadComments(String spuId, int offset) {
        // Tagged with the activity name so onDestroy can cancel the requests that carry that tag.
        ApiClient.getInstance().getShoppingCommentPage(spuId, offset, 10, "SpuCommentListActivity",
                commentPageCallback);
    }

    private void cancelFeedback(String commentId) {
        ApiClient.getInstance().removeFeedback(51, commentId,
                atPosition(itemPosition, cancelFeedbackCallback));
    }

    private void initViews() {
        commentListView = (LoadMoreListView) findViewById(R.id.comment_lv);
        commentAdapter = new CommentListAdapter2();
        commentListView.setOnLoadMoreListener(loadMoreListener);
        commentAdapter.setCallback(adapterCallback);

        View headerView = getLayoutInflater().inflate(R.layout.item_view_spu_comment_header, commentListView, false);
        scoreText = (TextView) headerView.findViewById(R.id.score_tv);
        avgRatingBar = (AppCompatRatingBar) headerView.findViewById(R.id.avg_rb);
        commentListView.addHeaderView(headerView, null, false);

        commentListView.setAdapter(commentAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spu_comment_list);
        setTitle(R.string.all_evaluations);
        initViews();

        // Read after initViews but before the first load; a missing extra leaves spuId null, and
        // it is passed to the request as it is.
        spuId = getIntent().getStringExtra("extra_spu_id");

        loadComments(spuId, commentOffset);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests("SpuCommentListActivity");
    }
}

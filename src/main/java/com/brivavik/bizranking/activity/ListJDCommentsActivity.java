/*
 * Shows JD product comments in a load-more list under a header that summarises rating percentages
 * and comment counts. start packs the product id and seven summary values into the extras as
 * strings. onCreate reads them before initView, which parses the three rates as integers for the
 * progress bars and formats every value into text. Comments are fetched ten per page from page 1.
 * commentsCallback clears the adapter on the first page, appends later pages and advances page
 * after each reply.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.adapter.JdCommentAdapter;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListJDCommentResponse;
import com.brivavik.bizranking.widget.LoadMoreListView;

public class ListJDCommentsActivity extends BizrankingBaseToolbarActivity {
    /**
     * Comment pages are 1-based. This value also tells commentsCallback when to drop the old rows.
     */
    private static final int INITIAL_PAGE = 1;

    private String productId;

    private String goodRate;
    private String generalRate;
    private String poorRate;

    /**
     * The counts are only formatted into text and never parsed, so any string is accepted.
     */
    private String totalCount;
    private String goodCount;
    private String generalCount;
    private String poorCount;

    private LoadMoreListView commentsList;

    /**
     * The class name is the same for every instance, so this tag does not tell two open comment
     * screens apart.
     */
    private final String tag = ListJDCommentsActivity.class.getSimpleName();
    private int page = INITIAL_PAGE;

    private JdCommentAdapter commentsAdapter;

    private ResponseCallBack<ListJDCommentResponse> commentsCallback = new ResponseCallBack<ListJDCommentResponse>() {
        @Override
        public void onSuccess(ListJDCommentResponse response) {
            commentsList.setLoadMoreComplete();
            if (response != null && response.getComments() != null) {
                // The first page replaces whatever the adapter holds; later pages are appended.
                if(page == INITIAL_PAGE){
                    commentsAdapter.clear();
                }
                // page moves on after every reply that has a comment list, even an empty one. An
                // empty list also stops load-more.
                page++;
                commentsAdapter.addComments(response.getComments());
                commentsList.setCanLoadMore(response.getComments().size() > 0);
            } else {
                commentsList.setCanLoadMore(false);
            }
        }

        @Override
        public void onError(CustomException e) {
            // page stays where it was, so the failed page is not skipped in page numbering.
            commentsList.setLoadMoreComplete();
            commentsList.setCanLoadMore(false);
            showToast2(e.getMessage());
        }
    };

    private void initView() {
        final View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_list_jd_comments_list, null);
        final ProgressBar good = headerView.findViewById(R.id.good_comment_pb);
        final TextView goodPer = headerView.findViewById(R.id.good_comment_rate_tv);
        final ProgressBar general = headerView.findViewById(R.id.general_comment_pb);
        final TextView generalPer = headerView.findViewById(R.id.general_comment_rate_tv);
        final ProgressBar poor = headerView.findViewById(R.id.poor_comment_pb);
        final TextView poorPer = headerView.findViewById(R.id.poor_comment_rate_tv);
        final TextView goodRateTv = headerView.findViewById(R.id.good_rate_tv);

        final TextView totalCountTv = headerView.findViewById(R.id.total_comment_count);
        final TextView goodCountTv = headerView.findViewById(R.id.good_comment_count);
        final TextView generalCountTv = headerView.findViewById(R.id.general_comment_count);
        final TextView poorCountTv = headerView.findViewById(R.id.poor_comment_count);
        // Each rate must be an integer string such as "97". Integer.parseInt throws on null, on
        // "97.5" and on "97%". The same string feeds both the bar and the percent text.
        good.setProgress(Integer.parseInt(goodRate));
        goodPer.setText(getString(R.string.percent_string_format, goodRate));
        goodRateTv.setText(goodRate);
        general.setProgress(Integer.parseInt(generalRate));
        generalPer.setText(getString(R.string.percent_string_format, generalRate));
        poor.setProgress(Integer.parseInt(poorRate));
        poorPer.setText(getString(R.string.percent_string_format, poorRate));

        totalCountTv.setText(getString(R.string.all_comments_count, totalCount));
        goodCountTv.setText(getString(R.string.good_comment_count, goodCount));
        generalCountTv.setText(getString(R.string.general_comment_count, generalCount));
        poorCountTv.setText(getString(R.string.poor_comment_count, poorCount));

        commentsList = findViewById(R.id.comments_lv);
        commentsAdapter = new JdCommentAdapter(this);
        commentsList.addHeaderView(headerView);
        commentsList.setAdapter(commentsAdapter);
        commentsList.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Reads the page field, so each load-more asks for the page after the last one
                // received.
                loadComments(page);
            }
        });
    }

    public static void start(Context context, String productId, String goodRate, String generalRate, String poorRate, String totalCount, String goodCount, String generalCount, String poorCount) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", productId);
        bundle.putString("good_rate", goodRate);
        bundle.putString("general_rate", generalRate);
        bundle.putString("poor_rate", poorRate);

        bundle.putString("total_count", totalCount);
        bundle.putString("good_count", goodCount);
        bundle.putString("general_count", generalCount);
        bundle.putString("poor_count", poorCount);
        BaseActivity.startActivity(context, bundle, ListJDCommentsActivity.class);
    }

    private void loadComments(int page) {
        RankingApiClient2.listJDComment(productId, page, 10, tag, commentsCallback);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.comment);
        setContentView(R.layout.activity_list_jd_comments);

        // Without extras, every summary field stays null and the parseInt calls in initView throw.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("product_id");
            goodRate = bundle.getString("good_rate");
            generalRate = bundle.getString("general_rate");
            poorRate = bundle.getString("poor_rate");

            totalCount = bundle.getString("total_count");
            goodCount = bundle.getString("good_count");
            generalCount = bundle.getString("general_count");
            poorCount = bundle.getString("poor_count");
        }
        // Must come after setContentView and the extras read, because initView looks up
        // comments_lv and parses the rates.
        initView();
        loadComments(page);
    }

    @Override
    protected void onDestroy() {
        // Drops a page request still running at destroy. page is not advanced by it.
        ApiClient.getInstance().cancelByTag(tag);
        super.onDestroy();
    }
}

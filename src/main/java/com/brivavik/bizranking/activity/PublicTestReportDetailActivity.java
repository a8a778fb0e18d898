/*
 * Shows one crowd-test report as HTML in a WebView header above a paged comment list, and lets a
 * signed-in user comment or reply. onCreate starts the report request and the first comment page,
 * and detailCallback fills the asset template with the report's title and body. loadComments
 * fetches pages of PAGE_SIZE starting at commentOffset. It is guarded by loadingComments,
 * noMoreComments and the generation counter commentRequestId, and scrolling to the end asks for
 * the next page. Tapping a comment sets replyTo; sendComment posts after login and, on success,
 * clears the list and reloads it from offset 0.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.activity.base.LoginManager;
import com.brivavik.bizranking.adapter.VideoCommentAdapter;
import com.brivavik.bizranking.network.API.CrowdTestService;
import com.brivavik.bizranking.network.bean.Comment;
import com.brivavik.bizranking.network.bean.CrowdTestReport;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCrowdTestReportDetailResponse;
import com.brivavik.bizranking.network.response.IntResultResponse;
import com.brivavik.bizranking.network.response.ListReportCommentResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 众测试用报告详情：报告正文，下面是评论；可发表评论，点一条评论回复它。
 */
public class PublicTestReportDetailActivity extends BizrankingBaseToolbarActivity {

    private static final String TAG = PublicTestReportDetailActivity.class.getSimpleName();
    private static final String EXTRA_REPORT_ID = "extra_report_id";
    private static final int PAGE_SIZE = 20;

    private String reportId;
    /**
     * Id of the comment being replied to; null means a top-level comment. It is set by tapping a
     * comment and cleared after a successful send.
     */
    private String replyTo;
    /**
     * Number of comments already loaded, used as the offset of the next page.
     */
    private int commentOffset;
    private boolean loadingComments;
    private boolean noMoreComments;
    /**
     * Generation number of the comment list. Each load captures it, and an answer whose captured
     * value no longer matches is dropped, so a page requested before a reload cannot be appended
     * to the new list.
     */
    private int commentRequestId;

    private WebView reportWv;
    private EditText commentEt;
    private VideoCommentAdapter commentAdapter;

    public static void openReportDetail(Context context, String reportId, boolean clearTop) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_REPORT_ID, reportId);
        BaseActivity.startActivity(context, bundle, PublicTestReportDetailActivity.class, clearTop);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.crowd_test_report);
        setContentView(R.layout.activity_public_test_report_detail);
        reportId = getIntent().getStringExtra(EXTRA_REPORT_ID);

        ListView commentLv = findViewById(R.id.comment_lv);
        View header = LayoutInflater.from(this).inflate(R.layout.header_public_test_report_detail, commentLv, false);
        reportWv = header.findViewById(R.id.report_wv);
        // Added as a non-selectable header, so the report scrolls together with the comments and
        // does not act as a clickable item.
        commentLv.addHeaderView(header, null, false);
        commentAdapter = new VideoCommentAdapter(this);
        commentAdapter.setOnItemClickListener(new VideoCommentAdapter.OnItemClick() {
            @Override
            public void onCommentClick(Comment comment, int position) {
                replyTo = comment.getCommentId();
                // With no publish user, the name in the hint is empty text instead of null.
                commentEt.setHint(getString(R.string.public_test_report_reply_format,
                        comment.getPublishUser() == null ? "" : comment.getPublishUser().getNickname()));
                commentEt.requestFocus();
            }

            @Override
            public void onCommentLongClick(Comment comment, int position) {
            }
        });
        commentLv.setAdapter(commentAdapter);
        commentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The header counts in totalItemCount, so a value above 1 means at least one
                // comment row exists. With the header alone, scrolling never loads; the first page
                // comes from onCreate instead.
                if (totalItemCount > 1 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadComments();
                }
            }
        });

        commentEt = findViewById(R.id.comment_et);
        // sendComment runs only after a successful login.
        findViewById(R.id.send_tv).setOnClickListener(v -> LoginManager.startLogin(this, new LoginManager.LoginCallback() {
            @Override
            public void onLogin() {
                sendComment();
            }

            @Override
            public void onLoginFailed() {
            }
        }));

        progressBar.setVisibility(View.VISIBLE);
        CrowdTestService.getCrowdTestReportDetail(reportId, TAG, detailCallback);
        loadComments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private final ResponseCallBack<GetCrowdTestReportDetailResponse> detailCallback = new ResponseCallBack<GetCrowdTestReportDetailResponse>() {
        @Override
        public void onSuccess(GetCrowdTestReportDetailResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (response == null || response.getReport() == null) {
                return;
            }
            CrowdTestReport report = response.getReport();
            // A null title or body becomes empty text, so both markers are replaced either way.
            String html = readReportTemplate()
                    .replace("%!", report.getTitle() == null ? "" : report.getTitle())
                    .replace("%@", report.getContent() == null ? "" : report.getContent());
            // The asset base URL lets relative paths in the template resolve against the app's
            // assets folder.
            reportWv.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            showToast2(e.getMessage());
        }
    };

    /**
     * The report page template in assets: "%!" stands for the title and "%@" for the body.
     */
    private String readReportTemplate() {
        StringBuilder sb = new StringBuilder();
        // Lines are joined without line breaks. On an IOException, the text read so far is
        // returned, which may be empty, and the page loads that.
        try (InputStream in = getAssets().open("report.html");
             BufferedReader br = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private void loadComments() {
        // Only one page request is in flight at a time, and once an empty or short page has come
        // back no more requests are sent.
        if (loadingComments || noMoreComments) {
            return;
        }
        loadingComments = true;
        final int requestId = commentRequestId;
        CrowdTestService.listReportComments(reportId, PAGE_SIZE, commentOffset, TAG, new ResponseCallBack<ListReportCommentResponse>() {
            @Override
            public void onSuccess(ListReportCommentResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // This is a stale answer from before a reload. It is ignored, and loadingComments
                // is left for the new generation to manage.
                if (requestId != commentRequestId) {
                    return;
                }
                loadingComments = false;
                // An empty or missing list ends paging.
                if (response == null || response.getComments() == null || response.getComments().isEmpty()) {
                    noMoreComments = true;
                    return;
                }
                if (response.getTotal() != null) {
                    commentAdapter.setCommentCount(response.getTotal());
                }
                commentOffset += response.getComments().size();
                // A page shorter than PAGE_SIZE is the last one. With PAGE_SIZE 20, pages of 20
                // and then 7 leave commentOffset at 27 and set noMoreComments after the second
                // page.
                noMoreComments = response.getComments().size() < PAGE_SIZE;
                commentAdapter.addComments(response.getComments());
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                if (requestId != commentRequestId) {
                    return;
                }
                // Only the busy flag is cleared, so the offset stays the same and the next scroll
                // to the end retries the same page.
                loadingComments = false;
                showToast2(e.getMessage());
            }
        });
    }

    private void sendComment() {
        String content = commentEt.getText().toString().trim();
        // Blank or whitespace-only input sends nothing and shows no progress.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        showProgressRes(R.string.sending_comment);
        CrowdTestService.addReportComment(reportId, content, replyTo, TAG, new ResponseCallBack<IntResultResponse>() {
            @Override
            public void onSuccess(IntResultResponse response) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                dismissProgress();
                showToastRes(R.string.sending_comment_success);
                commentEt.setText("");
                commentEt.setHint(R.string.public_test_report_comment_hint);
                replyTo = null;
                // The list starts again from the top so the new comment shows.
                commentAdapter.clear();
                commentOffset = 0;
                noMoreComments = false;
                // Bumping the counter makes any page answer still in flight stale. loadingComments
                // is cleared because the old request may still hold it, which would otherwise
                // block this reload.
                commentRequestId++;
                loadingComments = false;
                loadComments();
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                dismissProgress();
                showToast2(e.getMessage());
            }
        });
    }
}

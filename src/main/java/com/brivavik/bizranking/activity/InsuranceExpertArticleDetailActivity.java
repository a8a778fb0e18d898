/*
 * Shows one expert-answer article. start stores an article id in extras, and onCreate reads it and
 * fetches the article by that id. articleCallback puts the title in the toolbar and renders the
 * content in a WebView through ViewUtils. The share button works only once the article has loaded;
 * it builds a URL from the share link and the id and opens a share dialog, and QQ share results
 * come back through onActivityResult.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.InsuranceRequests;
import com.brivavik.bizranking.network.bean.InsuranceArticle;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetArticleByIdResponse;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.BaseWebView;

/**
 * 保险分类专家答疑文章详情页
 */
public class InsuranceExpertArticleDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * The class name is the request tag, so cancelByTag in onDestroy drops the article request of
     * every open instance of this page.
     */
    private final String tag = InsuranceExpertArticleDetailActivity.class.getSimpleName();

    private TextView titleView;
    private BaseWebView contentView;

    private Integer articleId;
    /**
     * Stays null until the fetch succeeds. Sharing is ignored while it is null.
     */
    private InsuranceArticle article;

    private final ResponseCallBack<GetArticleByIdResponse> articleCallback = new ResponseCallBack<GetArticleByIdResponse>() {
        @Override
        public void onSuccess(GetArticleByIdResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (null != response && response.getArticle() != null) {
                article = response.getArticle();
                titleView.setText(article.getTitle());
                // The three numbers are passed to ViewUtils as written, alongside the shared
                // common CSS.
                ViewUtils.loadRichTextWithCommonCss(contentView, article.getContent(),14,16,14);
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(exception.getMessage());
        }
    };

    /**
     * Path segment appended after the "#" of the H5 page URL, followed directly by the article id.
     */
    private final static String EXPERT_ANSWER_PATH = "/insurance/expertAnswer/";

    private final View.OnClickListener clickListener = (clickedView) -> {
        int id = clickedView.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.share_iv && article != null) {
            // The share link fills the host part after "h5.". For articleId 42 the URL then ends
            // in "#/insurance/expertAnswer/42".
            String shareUrl = String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink());
            shareUrl +=  EXPERT_ANSWER_PATH + articleId;
            ShareParams.Builder builder = new ShareParams.Builder()
                    .setTitle(article.getTitle())
                    .setTargetUrl(shareUrl);
            // The dialog is built from this activity and the share params; the reference is not
            // kept.
            new SharePopupDialog(this, builder.create());
        }
    };

    private void loadArticle() {
        InsuranceRequests.getArticleById(articleId, tag, articleCallback);
    }

    public static void start(Context context, Integer articleId) {
        Bundle bundle = new Bundle();
        // The literal "article_id" must match the key read in onCreate, since no shared constant
        // ties them.
        bundle.putSerializable("article_id", articleId);
        BaseActivity.startActivity(context, bundle, InsuranceExpertArticleDetailActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to QqShareManager, whatever requestCode or resultCode it carries.
        QqShareManager.getInstance(getApplicationContext()).handleShareResult(this, data);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateStatusBar(false, R.color.C_0DB383);
        setContentView(R.layout.activity_insurance_expert_article_detail);

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        ImageView shareIv = (ImageView) findViewById(R.id.share_iv);
        titleView = (TextView) findViewById(R.id.toolbar_title_tv);
        contentView = (BaseWebView) findViewById(R.id.content_wv);

        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);

        // Without extras nothing is requested, and the title and content stay empty. If the key is
        // absent, a null id is still passed to the request.
        if (null != getIntent() && null != getIntent().getExtras()) {
            articleId = (Integer) getIntent().getExtras().getSerializable("article_id");

            loadArticle();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the article request if it is still pending when the page is destroyed.
        ApiClient.getInstance().cancelByTag(tag);
    }
}

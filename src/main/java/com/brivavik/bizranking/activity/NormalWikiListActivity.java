/*
 * Shows a ranking's wiki text above its article list, both taken from one wiki-page request.
 * onCreate reads the ranking, category and title extras, builds a RecyclerView whose adapter has a
 * header holding a WebView, then requests the page. When the page has wiki content, the content is
 * rendered into the WebView and the articles reach the adapter from onPageFinished. Otherwise the
 * header is hidden and the articles are set at once.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.RankingArticleAdapter;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.api.ApiClient;
import com.brivavik.bizranking.network.api.ResponseCallback;
import com.brivavik.bizranking.network.bean.RankingWikiPage;
import com.brivavik.bizranking.network.error.ApiError;
import com.brivavik.bizranking.network.response.GetRankingWikiPageResponse;
import com.brivavik.bizranking.utils.BuildHtmlUtil;

public class NormalWikiListActivity extends BizrankingBaseToolbarActivity {
    private String categoryId;
    private String rankingId;
    private String title;
    private final String tag = toString();
    private RankingArticleAdapter articleAdapter;
    /**
     * Set by the success callback before the WebView load starts; onPageFinished reads the
     * articles from it.
     */
    private RankingWikiPage rankingWikiPage;
    private View headerView;
    private WebView webView;

    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wiki_rv);
        articleAdapter = new RankingArticleAdapter(this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inflated against the RecyclerView without attaching, so it gets matching layout params
        // while the adapter adds it as the header.
        headerView = getLayoutInflater().inflate(R.layout.item_view_new_wiki_recycler_header, recyclerView, false);
        webView = (WebView) headerView.findViewById(R.id.wiki_wv);
        webView.setWebViewClient(new WikiWebViewClient());
        articleAdapter.addHeaderView(headerView);
        recyclerView.setAdapter(articleAdapter);
    }

    public static void start(Context from, String rankingId, String categoryId, String title) {
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onCreate.
        bundle.putString("extra_ranking_id", rankingId);
        bundle.putString("extra_category_id", categoryId);
        bundle.putString("extra_title", title);
        launchWithBundle(from, bundle, NormalWikiListActivity.class, new int[0]);
    }

    private void loadWikiPage(String rankingId, String categoryId) {
        ApiClient.getInstance().getRankingWikiPage(rankingId, categoryId, tag, wikiCallback);
    }

    private ResponseCallback<GetRankingWikiPageResponse> wikiCallback = new ResponseCallback<GetRankingWikiPageResponse>() {
        @Override
        public void onSuccess(GetRankingWikiPageResponse getRankingWikiPageResponse) {
            // Ignores results that arrive after the screen is gone.
            if (isActivityDestroyed()) {
                return;
            }
            if (getRankingWikiPageResponse == null || getRankingWikiPageResponse.getWikiPage() == null) {
                return;
            }
            rankingWikiPage = getRankingWikiPageResponse.getWikiPage();
            // Content counts only when the wiki object exists and its text is non-empty. A null or
            // empty text takes the else branch.
            if (rankingWikiPage.getRankingWiki() != null && !TextUtils.isEmpty(rankingWikiPage.getRankingWiki().getContent())) {
                // Articles are shown once the wiki page has finished loading
                webView.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(rankingWikiPage.getRankingWiki().getContent()), "text/html", "utf-8", null);
            } else {
                // No HTML is loaded on this path, so the articles are set here instead of in
                // onPageFinished.
                headerView.setVisibility(View.GONE);
                articleAdapter.setArticles(rankingWikiPage.getRankingArticles());
            }
        }

        @Override
        public void onError(ApiError error) {
            if (isActivityDestroyed()) {
                return;
            }
            showErrorMessage(error.getMessage());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras default to empty strings. With no bundle at all, the fields stay
            // null.
            rankingId = bundle.getString("extra_ranking_id", "");
            categoryId = bundle.getString("extra_category_id", "");
            title = bundle.getString("extra_title", "");
        }
        setTitle(title);

        setContentView(R.layout.activity_normal_wiki_list);
        initViews();
        loadWikiPage(rankingId, categoryId);
    }

    private class WikiWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // The header is revealed only after the HTML has rendered, and the list is filled at
            // the same moment.
            headerView.setVisibility(View.VISIBLE);
            articleAdapter.setArticles(rankingWikiPage.getRankingArticles());
        }
    }
}

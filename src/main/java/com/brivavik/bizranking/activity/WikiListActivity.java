/*
 * Shows a ranking's guide page: onCreate reads the ranking and category ids from the intent,
 * builds a list whose header holds a WebView, and requests the wiki page through ApiClient with
 * wikiCallback. When the response carries non-empty wiki text, it is styled into HTML and loaded
 * into the header, and the articles are listed only after that page finishes loading; otherwise
 * the header is hidden and the articles are listed at once. The activity's toString value ties the
 * request to the cancel call in onDestroy.
 */
package com.brivavik.bizranking.activity;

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

/**
 * 类WikiListActivity.java的实现描述：榜单攻略列表页面
 */
public class WikiListActivity extends BizrankingBaseToolbarActivity{
    /**
     * The same string is passed with the wiki request and to cancelRequests in onDestroy, so both
     * refer to the same calls.
     */
    private final String simpleName=toString();
    private String rankingId;
    private String categoryId;
    /**
     * Last page received; ArticlesWebViewClient reads its articles, so it must be assigned before
     * any HTML is loaded.
     */
    private RankingWikiPage wikiPage;
    private WebView webView;
    private RankingArticleAdapter articleAdapter;
    private View  headerView;

    private ResponseCallback<GetRankingWikiPageResponse> wikiCallback=new ResponseCallback<GetRankingWikiPageResponse>() {
        @Override
        public void onSuccess(GetRankingWikiPageResponse data) {
            handleResponse(data);
        }

        public void handleResponse(GetRankingWikiPageResponse data) {
            // A response can arrive after the screen has closed, and its views are then left
            // untouched.
            if(isActivityDestroyed())return;
            if(data!=null&&data.getWikiPage()!=null){
                wikiPage=data.getWikiPage();
                if(wikiPage.getRankingWiki()!=null&&!TextUtils.isEmpty(wikiPage.getRankingWiki().getContent())){
                    webView.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(wikiPage.getRankingWiki().getContent()), "text/html", "utf-8", null);
                }else{
                    headerView.setVisibility(View.GONE);
                    articleAdapter.setArticles(wikiPage.getRankingArticles());
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            if(isActivityDestroyed())return;
            showToast(error.getMessage());
        }
    };

    private void loadWikiPage(String rankingId, String categoryId){
        ApiClient.getInstance().getRankingWikiPage(rankingId, categoryId, simpleName, wikiCallback);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wiki_list);
        Bundle bundle=getIntent().getExtras();
        // Without extras both ids stay null rather than the empty-string defaults, and the request
        // is made with nulls.
        if(bundle!=null){
            rankingId=bundle.getString("ranking_id", "");
            categoryId=bundle.getString("category_id", "");
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.wiki_rv);
        articleAdapter=new RankingArticleAdapter(WikiListActivity.this, 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(WikiListActivity.this));
        headerView=getLayoutInflater().inflate(R.layout.item_view_new_wiki_recycler_header, recyclerView, false);
        webView = (WebView) headerView.findViewById(R.id.wiki_wv);
        webView.setWebViewClient(new ArticlesWebViewClient());
        articleAdapter.setHeaderView(headerView);
        recyclerView.setAdapter(articleAdapter);
        loadWikiPage(rankingId, categoryId);
    }

    private class ArticlesWebViewClient extends WebViewClient{

        @Override
        public void onPageFinished(WebView view, String url) {
            headerView.setVisibility(View.VISIBLE);
            articleAdapter.setArticles(wikiPage.getRankingArticles());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelRequests(simpleName);
    }
}

/*
 * Shows one of two panes, chosen by the fragment arguments: a list of articles fetched once by
 * article type, or an embedded web page with a button that opens a mini program through WXManager.
 * onCreate reads the arguments, and onCreateView then calls initView. initView builds both panes
 * and hides one of them. After that, onCreateView starts either the web page load or the article
 * request. That order matters because initView assigns itemAdapter and findSupervisorWv, and the
 * later steps use both. The list request's callback only fills itemAdapter, which initView must
 * already have created.
 */
package com.brivavik.bizranking.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationPriceSuggestArticleItemAdapter;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListQuotationArticleItemsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.brivavik.bizranking.wxapi.WXManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

/**
 * 装修文章列表与找监理页面Fragment
 *
 */
public class DecorationArticlesCombineFragment extends BaseFragment {

    private final String TAG = DecorationArticlesCombineFragment.class.getSimpleName();
    private static final String EXTRA_ARTICLE_TYPE = "extra_article_type";
    private static final String EXTRA_IS_FIND_SUPERVISOR = "extra_is_find_supervisor";
    /**
     * This stays -1 only when no arguments were set at all. With arguments, onCreate reads the
     * type with a fallback of 0, so a fragment built by newInstance(boolean) gets type 0.
     */
    private int articleType = -1;
    /** 是否是找监理页面 */
    private boolean isFindSupervisor;
    private BaseWebView findSupervisorWv;
    private DecorationPriceSuggestArticleItemAdapter itemAdapter;

    private void initView(View view) {
        FrameLayout articleItemsRvFl = view.findViewById(R.id.article_content_fl);
        LoadMoreRecycleView articleItemsRv = view.findViewById(R.id.article_items_rv);
        articleItemsRv.setNestedScrollingEnabled(true);
        articleItemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter is created before the layout branch so that both list styles share it and
        // the list callback can fill it later.
        itemAdapter = new DecorationPriceSuggestArticleItemAdapter(getActivity(), articleType);
        // Types other than -1 and 3 get the card style: padded list, 22dp transparent gaps and a
        // header with a title image. Type 3 and -1 get a flat list with 0.5dp grey dividers and no
        // header.
        if (articleType != -1 && articleType != 3) {
            articleItemsRv.setPadding(PlatformUtil.dip2px(10), PlatformUtil.dip2px(14),
                    PlatformUtil.dip2px(10), PlatformUtil.dip2px(22));
            articleItemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(PlatformUtil.dip2px(22))
                    .colorResId(R.color.transparent)
                    .build());
            articleItemsRv.setAdapter(itemAdapter);

            View headerView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.header_view_decoration_price_suggest_article, null);
            ImageView pageTitleIv = headerView.findViewById(R.id.page_title_iv);
            // Only types 0, 1 and 2 set a title image. Any other type reaching this branch, for
            // example 4, still adds the header but leaves its image unset.
            if (Objects.equals(0, articleType)) {
                pageTitleIv.setImageResource(R.drawable.qt_bkzn);
            } else if (Objects.equals(1, articleType)) {
                pageTitleIv.setImageResource(R.drawable.qt_prtl);
            } else if (Objects.equals(2, articleType)) {
                pageTitleIv.setImageResource(R.drawable.qt_cjjf);
            }
            articleItemsRv.addHeaderView(headerView);
        } else {
            articleItemsRv.setPadding(PlatformUtil.dip2px(10), 0, PlatformUtil.dip2px(10),
                    PlatformUtil.dip2px(6));
            articleItemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                    .size(PlatformUtil.dip2px(0.5f))
                    .colorResId(R.color.C_EEEEEE)
                    .build());
            articleItemsRv.setAdapter(itemAdapter);
        }
        // Load-more is switched off, so the list shows only the single page returned by
        // listQuotationArticleItems.
        articleItemsRv.setLoadMoreComplete();
        articleItemsRv.setCanLoadMore(false);

        // The WebView is set up in both modes, even when its container is hidden below.
        FrameLayout findSupervisorFl = view.findViewById(R.id.find_supervisor_fl);
        findSupervisorWv = view.findViewById(R.id.find_supervisor_wv);
        findSupervisorWv.setBackgroundColor(Color.TRANSPARENT);
        findSupervisorWv.setWebViewClient(new FindSupervisorWebViewClient());
        WebSettings settings = findSupervisorWv.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setBlockNetworkImage(false);
        // With this setting, the page cannot load plain-http subresources while it is served over
        // https.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " DecorApp/android_4.15.8");

        // This only toggles visibility. The article list is still built in supervisor mode, but it
        // is never filled, because onCreateView skips the request there.
        if (isFindSupervisor) {
            findSupervisorFl.setVisibility(View.VISIBLE);
            articleItemsRvFl.setVisibility(View.GONE);
            TextView findSupervisorTv = view.findViewById(R.id.find_supervisor_tv);
            findSupervisorTv.setOnClickListener(v -> {
                // 小程序原始ID
                WXManager.getInstance(getActivity()).launchMiniProgram("gh_your_mini_program_id", null);
            });
        } else {
            articleItemsRvFl.setVisibility(View.VISIBLE);
            findSupervisorFl.setVisibility(View.GONE);
        }
    }

    /**
     * Both methods return early when shouldCancelAsyncWorker reports true, so a late result never
     * touches the views. A null response leaves the list empty and shows no message.
     */
    private final ResponseCallBack<ListQuotationArticleItemsResponse> listQuotationArticleItemsCb =
            new ResponseCallBack<ListQuotationArticleItemsResponse>() {

                @Override
                public void onSuccess(ListQuotationArticleItemsResponse response) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    if (response != null) {
                        itemAdapter.setData(response.getArticleItems());
                    }
                }

                @Override
                public void onError(CustomException e) {
                    if (shouldCancelAsyncWorker()) {
                        return;
                    }

                    showToast(e.getMessage());
                }
            };

    /**
     * 列出报价文章列表
     */
    private void listQuotationArticleItems() {
        // TAG is passed as the request tag. This fragment itself never cancels by it.
        DecorationApiCalls.listQuotationArticleItems(articleType, TAG, listQuotationArticleItemsCb);
    }

    public static DecorationArticlesCombineFragment newInstance(int articleType) {
        DecorationArticlesCombineFragment fragment = new DecorationArticlesCombineFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_ARTICLE_TYPE, articleType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articleType = getArguments().getInt(EXTRA_ARTICLE_TYPE, 0);
            isFindSupervisor = getArguments().getBoolean(EXTRA_IS_FIND_SUPERVISOR, false);
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_decoration_articles_combine, container, false);
        initView(rootView);
        if (isFindSupervisor) {
            // The load is queued with post, so it runs on the UI thread after onCreateView has
            // returned the view.
            findSupervisorWv.post(() -> findSupervisorWv.loadUrl(
                    "https://web.example/applet/#/furnish/supervisor"));
        } else if (articleType != -1) {
            listQuotationArticleItems();
        }
        return rootView;
    }

    public static DecorationArticlesCombineFragment newInstance(boolean isFindSupervisor) {
        DecorationArticlesCombineFragment fragment = new DecorationArticlesCombineFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_IS_FIND_SUPERVISOR, isFindSupervisor);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 找监理网页的WebViewClient
     */
    private class FindSupervisorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This runs after every page finish, so each loaded page gets 22px of bottom padding.
            // The trailing void 0 makes the javascript: URL evaluate to undefined, so the WebView
            // keeps the current document instead of replacing it with the script result.
            findSupervisorWv.loadUrl("javascript:document.body.style.paddingBottom=\"22px\"; void 0");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The WebView loads the URL itself and reports it handled only when the URL is
            // non-empty and getHitTestResult returns null. Otherwise it falls back to
            // WebViewClient's default, which returns false and lets the WebView proceed normally.
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            if (!TextUtils.isEmpty(url) && null == hitTestResult) {
                view.loadUrl(url);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }
}

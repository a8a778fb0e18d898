/*
 * Shows a list of decoration articles for one article type and lets the user share a page for that
 * type. The type comes in through the argument bundle; onCreate maps it to a share path and title,
 * and initView picks the list styling and header from it. Only a non-null type starts the list
 * request. That request is tagged with a per-instance TAG so onStop cancels only this fragment's
 * calls. The pending and cancelled flags let onStart re-send a request that was cut off, and the
 * callback fills the adapter and stores the share text used by the share button.
 */
package com.brivavik.bizranking.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.adapter.DecorationPriceSuggestArticleItemAdapter;
import com.brivavik.bizranking.app.ScrollableViewProvider;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.fragment.base.BaseFragment;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListQuotationArticleItemsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

public class DecorationPriceSuggestArticleFragment extends BaseFragment implements ScrollableViewProvider {

    /**
     * The identity hash makes the tag unique per instance, so cancelByTag in onStop leaves
     * requests from other instances of this fragment running.
     */
    private final String TAG = DecorationPriceSuggestArticleFragment.class.getSimpleName() + "@" + System.identityHashCode(this);

    /**
     * True from the moment a list request is sent until its callback runs; onStop copies it into
     * articleItemsCancelled.
     */
    private boolean articleItemsPending;
    private boolean articleItemsCancelled;

    /**
     * May be null; a null type skips the request and gets the same plain list styling as type 3.
     */
    private Integer articleType;

    private NestedScrollView rootScrollView;
    private DecorationPriceSuggestArticleItemAdapter itemAdapter;
    private String shareContent;
    private String shareTitle;

    /**
     * Stays null for any type other than 0 to 3, and the share click listener then does nothing.
     */
    private String shareUrlSuffix = null;

    /**
     * The type goes into the bundle as a Serializable so that a null Integer survives the round
     * trip; onCreate reads it back with the same key.
     */
    public static DecorationPriceSuggestArticleFragment newInstance(Integer articleType) {
        Bundle args = new Bundle();
        args.putSerializable("extra_article_type", articleType);
        DecorationPriceSuggestArticleFragment fragment = new DecorationPriceSuggestArticleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        articleType = (Integer) getArguments().getSerializable("extra_article_type");

        shareUrlSuffix = null;
        // Objects.equals with the constant first keeps a null articleType from throwing and lets
        // it fall through every branch.
        if (Objects.equals(Integer.valueOf(0), articleType)) {
            shareUrlSuffix = "furnish/pitAvoidance";
            shareTitle = "装修避坑指南";
        } else if (Objects.equals(Integer.valueOf(1), articleType)) {
            shareUrlSuffix = "furnish/deceptiveRoutine";
            shareTitle = "装修骗人套路";
        } else if (Objects.equals(Integer.valueOf(2), articleType)) {
            shareUrlSuffix = "furnish/commonDisputes";
            shareTitle = "装修常见纠纷";
        } else if (Objects.equals(Integer.valueOf(3), articleType)) {
            shareUrlSuffix = "furnish/decorationMode";
            shareTitle = "装修模式";
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_decoration_price_suggest_article, container, false);
        initView(view);

        // Without a type there is nothing to request, so the list stays empty.
        if (articleType != null) {
            listQuotationArticleItems();
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends again a list request that was cancelled when the fragment stopped.
        if (articleItemsCancelled) {
            listQuotationArticleItems();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ApiClient.getInstance().cancelByTag(TAG);
        // A request that was still pending when it was cancelled is marked for re-sending; one
        // that had already finished leaves the flag false, so onStart does not fetch again.
        articleItemsCancelled = articleItemsPending;
    }

    private void initView(View view) {
        rootScrollView = view.findViewById(R.id.root_scroll_view);
        ImageView shareIv = view.findViewById(R.id.share_iv);
        shareIv.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(shareUrlSuffix)) {
                StringBuilder targetUrl = new StringBuilder();
                // The share link is a fixed prefix followed by the type's path, so the suffix must
                // be set, which the isEmpty check ensures.
                targetUrl.append("https://h5.app.example/applet/#/");
                targetUrl.append(shareUrlSuffix);

                // shareContent comes from the list response, so a tap before the response arrives
                // shares a null content.
                ShareParams.Builder builder = new ShareParams.Builder()
                        .setTitle(shareTitle)
                        .setTargetUrl(targetUrl.toString())
                        .setContent(shareContent)
                        .setPhotoResId(R.drawable.cw_zhuangxiu);
                new SharePopupDialog(getActivity(), builder.create());
            }
        });

        LoadMoreRecycleView articleItemsRv = view.findViewById(R.id.article_items_rv);
        articleItemsRv.setNestedScrollingEnabled(true);
        articleItemsRv.setLayoutManager(new LinearLayoutManager(getActivity()));

        itemAdapter = new DecorationPriceSuggestArticleItemAdapter(getActivity(), articleType);
        // A null type or type 3 gets a plain list: 10dp side padding, a 0.5dp grey line between
        // items, and no header.
        if (articleType == null || Objects.equals(articleType, Integer.valueOf(3))) {
            articleItemsRv.setPadding(PlatformUtil.dip2px(10), 0, PlatformUtil.dip2px(10), PlatformUtil.dip2px(6));
            articleItemsRv.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getActivity())
                            .size(PlatformUtil.dip2px(0.5f))
                            .colorResId(R.color.C_EEEEEE)
                            .build()
            );
            articleItemsRv.setAdapter(itemAdapter);
        } else {
            // Types 0 to 2, and any other non-null type, get 22dp transparent gaps between items
            // and a header view; only types 0, 1 and 2 set a title image in that header.
            articleItemsRv.setPadding(PlatformUtil.dip2px(10), PlatformUtil.dip2px(14), PlatformUtil.dip2px(10), PlatformUtil.dip2px(22));
            articleItemsRv.addItemDecoration(
                    new HorizontalDividerItemDecoration.Builder(getActivity())
                            .size(PlatformUtil.dip2px(22))
                            .colorResId(R.color.transparent)
                            .build()
            );
            articleItemsRv.setAdapter(itemAdapter);

            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_decoration_price_suggest_article, null);
            ImageView pageTitleIv = headerView.findViewById(R.id.page_title_iv);
            if (Objects.equals(Integer.valueOf(0), articleType)) {
                pageTitleIv.setImageResource(R.drawable.qt_bkzn);
            } else if (Objects.equals(Integer.valueOf(1), articleType)) {
                pageTitleIv.setImageResource(R.drawable.qt_prtl);
            } else if (Objects.equals(Integer.valueOf(2), articleType)) {
                pageTitleIv.setImageResource(R.drawable.qt_cjjf);
            }
            articleItemsRv.addHeaderView(headerView);
        }
        // Marking loading as complete and turning load-more off makes this a single-page list that
        // never asks for a next page.
        articleItemsRv.setLoadMoreComplete();
        articleItemsRv.setCanLoadMore(false);
    }

    private void listQuotationArticleItems() {
        // Setting pending and clearing cancelled together means a later onStop only re-arms the
        // retry while this call is still outstanding.
        articleItemsPending = true;
        articleItemsCancelled = false;
        DecorationApiCalls.listQuotationArticleItems(articleType, TAG, listQuotationArticleItemsCb);
    }

    private final ResponseCallBack<ListQuotationArticleItemsResponse> listQuotationArticleItemsCb = new ResponseCallBack<ListQuotationArticleItemsResponse>() {
        @Override
        public void onSuccess(ListQuotationArticleItemsResponse response) {
            // When the base class says async work should be cancelled, the result is dropped and
            // pending stays true.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            articleItemsPending = false;

            if (response != null) {
                itemAdapter.setData(response.getArticleItems());
                shareContent = response.getShareContent();
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            articleItemsPending = false;

            showToast(e.getMessage());
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // Implemented Interface
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public View getScrollableView(float parallax) {
        // canScrollVertically(-1) is true only when the scroll view is not at its top, so null is
        // returned while it is at the top.
        if (rootScrollView.canScrollVertically(-1)) {
            return rootScrollView;
        }
        return null;
    }
}

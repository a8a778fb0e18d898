/*
 * Shows the articles for one of four article categories, chosen by an integer type in the launch
 * bundle, and lets the user share a web page for that category. onCreate reads the type and maps
 * it to a page path and title. It then calls initView, which builds one of two list layouts
 * depending on the type, and then requests the items. The response callback fills the adapter and
 * stores share text that the share button reads later. The type, title, path and share text are
 * fields shared across these steps, so initView must run after the title is set.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.DecorationPriceSuggestArticleItemAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListQuotationArticleItemsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.Objects;

/**
 * 装修报价指南：装修避坑指南、装修骗人套路、装修常见纠纷、装修模式 的 文章列表页面
 * @see com.brivavik.bizranking.R.layout#activity_decoration_price_suggest_article
 */
public class DecorationPriceSuggestArticleActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Sent with the article request so the request is identified as coming from this screen.
     */
    private final String tag = DecorationPriceSuggestArticleActivity.class.getSimpleName();

    private DecorationPriceSuggestArticleItemAdapter adapter;
    /**
     * Only 0, 1, 2 and 3 map to a category; null or any other value leaves pagePath and title
     * null.
     */
    private Integer articleType;
    private String title;
    private String pagePath = null;
    /**
     * Stays null until a request succeeds, so a share made before then carries no content.
     */
    private String shareContent;

    private void initView(){
        RelativeLayout toolBarLayout = findViewById(R.id.toolbar_layout);
        // Pads the toolbar by the status bar height so its contents sit below the status bar.
        toolBarLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backIv = findViewById(R.id.back_iv);
        ImageView shareIv = findViewById(R.id.share_iv);
        backIv.setOnClickListener(clickListener);
        shareIv.setOnClickListener(clickListener);
        TextView pageTitleTv = findViewById(R.id.page_title_tv);
        pageTitleTv.setText(title);
        LoadMoreRecycleView articleItemsRv = findViewById(R.id.article_items_rv);
        articleItemsRv.setNestedScrollingEnabled(true);
        articleItemsRv.setLayoutManager(new LinearLayoutManager(this));
        // Created before the branch so both layouts attach the same instance, which the response
        // callback later fills.
        adapter = new DecorationPriceSuggestArticleItemAdapter(this, articleType);
        // Any non-null type other than 3 gets the spaced card layout with a header image, not just
        // 0 to 2; null and 3 get the compact layout with thin dividers.
        if(articleType!=null && !Objects.equals(articleType, 3)){
            //避坑指南、骗人套路、常见纠纷
            articleItemsRv.setPadding(PlatformUtil.dip2px(10), PlatformUtil.dip2px(14), PlatformUtil.dip2px(10), PlatformUtil.dip2px(22));
            // A transparent 22 dp divider works only as spacing between cards.
            RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                    .size(PlatformUtil.dip2px(22))
                    .colorResId(R.color.transparent)
                    .build();
            articleItemsRv.addItemDecoration(itemDecoration);
            articleItemsRv.setAdapter(adapter);
            // The header image is picked by type; a type outside 0 to 2 keeps whatever image the
            // header layout already has.
            View itemHeaderView = LayoutInflater.from(this).inflate(R.layout.header_view_decoration_price_suggest_article, null);
            ImageView pageTitleIv = itemHeaderView.findViewById(R.id.page_title_iv);
            if(Objects.equals(0, articleType)){
                pageTitleIv.setImageResource(R.drawable.qt_bkzn);
            }else if(Objects.equals(1, articleType)){
                pageTitleIv.setImageResource(R.drawable.qt_prtl);
            }else if(Objects.equals(2, articleType)){
                pageTitleIv.setImageResource(R.drawable.qt_cjjf);
            }
            articleItemsRv.addHeaderView(itemHeaderView);
        }else{
            //装修模式
            articleItemsRv.setPadding(PlatformUtil.dip2px(10), 0, PlatformUtil.dip2px(10), PlatformUtil.dip2px(6));
            // A visible 0.5 dp line in a light grey colour separates rows in the compact layout.
            RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                    .size(PlatformUtil.dip2px(0.5f))
                    .colorResId(R.color.C_EEEEEE)
                    .build();
            articleItemsRv.addItemDecoration(itemDecoration);
            articleItemsRv.setAdapter(adapter);
        }
        // All items come from one request, so load-more is marked complete and then disabled.
        articleItemsRv.setLoadMoreComplete();
        articleItemsRv.setCanLoadMore(false);
    }

    /**
     * Stores the type as a Serializable under the key that onCreate reads back; passing null opens
     * the screen without requesting any articles.
     */
    public static void start(Context context, Integer articleType){
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_article_type", articleType);
        BaseActivity.startActivity(context, bundle, DecorationPriceSuggestArticleActivity.class);
    }

    private void requestArticles(){
        // Runs once per screen creation, with the type sent as it is.
        DecorationApiCalls.listQuotationArticleItems(articleType, tag, responseCallBack);
    }

    private final ResponseCallBack<ListQuotationArticleItemsResponse> responseCallBack = new ResponseCallBack<ListQuotationArticleItemsResponse>() {
        @Override
        public void onSuccess(ListQuotationArticleItemsResponse response) {
            // Drops the result when the base class reports that async work should be cancelled, so
            // views are not touched then.
            if(shouldCancelAsyncWorker()){
                return;
            }
            if(response!=null){
                // Both values come from the same response, so the list and the share text always
                // match.
                adapter.setData(response.getArticleItems());
                shareContent = response.getShareContent();
            }
        }

        @Override
        public void onError(CustomException exception) {
            if(shouldCancelAsyncWorker()){
                return;
            }
            // The failure is shown only as a toast; the list stays as it was.
            showToast2(exception.getMessage());
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_price_suggest_article);
        Bundle bundle = getIntent().getExtras();
        articleType = (Integer) bundle.getSerializable("extra_article_type");
        // The path starts as null so that an unmatched type disables sharing.
        pagePath = null;
        // For example, type 2 selects the common-disputes path and its title. An unmatched type
        // leaves the title null, so the title view shows empty text.
        if(Objects.equals(0, articleType)){
            //装修避坑指南
            pagePath = "furnish/pitAvoidance";
            title = "装修避坑指南";
        }else if(Objects.equals(1, articleType)){
            //装修骗人套路
            pagePath = "furnish/deceptiveRoutine";
            title = "装修骗人套路";
        }else if(Objects.equals(2, articleType)){
            //装修常见纠纷
            pagePath = "furnish/commonDisputes";
            title = "装修常见纠纷";
        }else if(Objects.equals(3, articleType)){
            //装修模式
            pagePath = "furnish/decorationMode";
            title = "装修模式";
        }
        // Must follow the mapping above, because initView shows the title and picks the layout
        // from the type.
        initView();
        // Without a type no request is made and the list stays empty.
        if(articleType!=null){
            requestArticles();
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.back_iv){
                finish();
            }else if(id == R.id.share_iv){
                // With no mapped path (type null or outside 0 to 3) the share button does nothing.
                if(TextUtils.isEmpty(pagePath)){
                    return;
                }
                // The link is the fixed base, then "#/", then the category path; for example, type
                // 0 ends in "furnish/pitAvoidance".
                String targetUrl = "https://h5.app.example/applet/" + "#/" + pagePath;
                ShareParams.Builder builder = new ShareParams.Builder();
                builder.setTitle(title)
                        .setTargetUrl(targetUrl)
                        .setContent(shareContent)
                        .setPhotoResId(R.drawable.cw_zhuangxiu);
                // The dialog receives the title, link, stored share text and a fixed image built
                // just above.
                new SharePopupDialog(DecorationPriceSuggestArticleActivity.this, builder.create());
            }
        }
    };

}

/*
 * Shows market intelligence for a decoration category taken from the launch intent, and can jump
 * to one brand within it. onCreate reads the serialized category and brand, then builds the views.
 * Only when a category is present does it set the titles and send one request keyed by the
 * category's third category id. The success callback builds a fresh adapter from the response. It
 * then, in a posted task, scrolls to the row of the brand that opened the page.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.DecorationCategoryIntelligenceAdapter;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.DecorationBrandIntelligenceView;
import com.brivavik.bizranking.network.bean.DecorationCategoryIntelligenceDisplayView;
import com.brivavik.bizranking.network.bean.SimpleRankingItemDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetIntelligencePageResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;
import java.util.Objects;

public class DecorationCategoryMarketInformationActivity extends BaseActivity {
    /**
     * Requests carry this tag so onDestroy can cancel them.
     */
    private final String tag = DecorationCategoryMarketInformationActivity.class.getSimpleName();
    private static final String EXTRA_CATEGORY = "extra_category";
    private static final String EXTRA_BRAND_ID = "extra_brand_id";

    /**
     * Null when the page is launched without a category; then nothing is loaded and the titles
     * stay as the layout defines them.
     */
    private DecorationCategoryIntelligenceDisplayView category;

    /**
     * Brand to scroll to once data arrives. It may be null, which skips the scroll.
     */
    private SimpleRankingItemDisplayView brandItem;

    private TextView pageTitleTv, checkBrandPageTv;
    private RecyclerView itemsRv;

    /**
     * Kept as a field because the success callback scrolls through it with an offset.
     */
    private LinearLayoutManager layoutManager;

    private void initView() {
        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.header_bg_view).getLayoutParams();
        headerLayoutParams.height = PlatformUtil.dip2px(309) + PlatformUtil.getStatusBarHeight(this);

        LinearLayout contentLl = findViewById(R.id.content_ll);
        contentLl.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);

        ImageView backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(v -> finish());

        pageTitleTv = findViewById(R.id.page_title_tv);
        checkBrandPageTv = findViewById(R.id.check_brand_page_tv);

        itemsRv = findViewById(R.id.items_rv);
        layoutManager = new LinearLayoutManager(this);
        itemsRv.setLayoutManager(layoutManager);
        itemsRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
    }

    /**
     * Both objects travel as Serializable extras; brandItem is stored whole under EXTRA_BRAND_ID.
     */
    public static void start(Context context, DecorationCategoryIntelligenceDisplayView category,
                             SimpleRankingItemDisplayView brandItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_CATEGORY, category);
        bundle.putSerializable(EXTRA_BRAND_ID, brandItem);
        BaseActivity.startActivity(context, bundle, DecorationCategoryMarketInformationActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_category_market_information);

        category = (DecorationCategoryIntelligenceDisplayView) getIntent().getSerializableExtra(EXTRA_CATEGORY);
        brandItem = (SimpleRankingItemDisplayView) getIntent().getSerializableExtra(EXTRA_BRAND_ID);

        initView();

        if (category != null) {
            pageTitleTv.setText(String.format("%s市场情报", category.getCategoryName()));
            checkBrandPageTv.setText(String.format("查看%s主页", category.getCategoryName()));
            // Opens search pre-filled with the category name.
            checkBrandPageTv.setOnClickListener(v -> {
                SearchActivity.startWithInput(this, category.getCategoryName());
            });
            loadIntelligence();
        }
    }

    private void loadIntelligence() {
        // Sent only once per page, from onCreate, keyed by the category's third category id.
        DecorationApiCalls.getIntelligencePage(category.getThirdCategoryId(), tag, responseCallback);
    }

    private final ResponseCallBack<GetIntelligencePageResponse> responseCallback = new ResponseCallBack<GetIntelligencePageResponse>() {
        @Override
        public void onSuccess(GetIntelligencePageResponse response) {
            // Skips all view work when shouldCancelAsyncWorker reports true.
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                // A new adapter is built for each response, from the category name, photo URL,
                // category items and brand intelligences.
                DecorationCategoryIntelligenceAdapter adapter = new DecorationCategoryIntelligenceAdapter(DecorationCategoryMarketInformationActivity.this,
                        category.getCategoryName(), response.getCategoryPhotoUrl(), response.getCategoryIntelligenceItems(), response.getBrandIntelligences());
                itemsRv.setAdapter(adapter);

                // Posting defers the scroll until after the newly set adapter is in place on the
                // RecyclerView.
                itemsRv.post(() -> {
                    List<DecorationBrandIntelligenceView> brandIntelligences = response.getBrandIntelligences();
                    if (brandItem != null) {
                        for (int i = 0; i < brandIntelligences.size(); i++) {
                            // Objects.equals also matches when both ids are null. The first
                            // matching brand wins.
                            if (Objects.equals(brandIntelligences.get(i).getBrandId(), brandItem.getBrandId())) {
                                // The brand at list index i is scrolled to adapter row i + 1,
                                // placed flush with the top. For example, index 2 goes to row 3.
                                layoutManager.scrollToPositionWithOffset(i + 1, 0);
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // Shows the exception's message as a toast and leaves the list empty.
            showToast2(exception.getMessage());
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only onCreate issues the request, so it is cancelled only when the page is destroyed.
        ApiClient.getInstance().cancelByTag(tag);
    }
}

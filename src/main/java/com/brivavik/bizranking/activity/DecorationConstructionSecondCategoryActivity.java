/*
 * Shows the second-level construction categories under one first-level category, and for the
 * selected one a vertical list of articles and a horizontal list of related materials. onCreate
 * reads the id and name that start put in the extras, works out itemWidth, builds the views and
 * requests the category list. categoriesCallback fills the category strip and selects position 0.
 * selectCategory records the selected id and name, then shows articles and materials from per-id
 * caches or requests them. Request callbacks drop replies for a category that is no longer
 * selected, then show and cache the rest; every request carries TAG so onStop can cancel them
 * together.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.DecorationConstructionArticleAdapter;
import com.brivavik.bizranking.adapter.DecorationProjectRelatedMaterialAdapter;
import com.brivavik.bizranking.adapter.DecorationProjectSecondCategoryAdapter;
import com.brivavik.bizranking.app.OnDecorationConstructionArticleBlockCallback;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.bean.DecorationConstructionCategoryView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListBriefConstructionArticlesResponse;
import com.brivavik.bizranking.network.response.ListConstructionCategoriesResponse;
import com.brivavik.bizranking.network.response.ListConstructionRelatedMainMaterialsResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DecorationConstructionSecondCategoryActivity extends BaseActivity {
    /**
     * Every request in this activity is sent with this tag, so onStop can cancel all of them with
     * one cancelByTag call.
     */
    private final String TAG = DecorationConstructionSecondCategoryActivity.class.getSimpleName();
    /**
     * Extra keys shared by start, which writes them, and onCreate, which reads them back.
     */
    private static final String EXTRA_FIRST_CATEGORY_ID = "extra_first_category_id";
    private static final String EXTRA_FIRST_CATEGORY_NAME = "extra_first_category_name";

    private RecyclerView categoryRecyclerView;
    private DecorationProjectSecondCategoryAdapter categoryAdapter;
    private RelativeLayout articlesLayout;
    private DecorationConstructionArticleAdapter articleAdapter;
    private RelativeLayout relatedMaterialLayout;
    private DecorationProjectRelatedMaterialAdapter relatedMaterialAdapter;

    private Integer firstCategoryId;
    private String firstCategoryName;

    private List<DecorationConstructionCategoryView> categories;
    private Integer selectedCategoryId;
    private String selectedCategoryName;

    /**
     * Responses keyed by second-category id, so selecting a category again shows its stored
     * response without a new request. Entries are only added, never removed, while the activity
     * lives.
     */
    private Map<Integer, ListBriefConstructionArticlesResponse> articlesCache = new HashMap<>();
    private Map<Integer, ListConstructionRelatedMainMaterialsResponse> materialsCache = new HashMap<>();
    /**
     * Width in pixels computed in onCreate before initView runs, because initView passes it to the
     * mask view and the material adapter.
     */
    private int itemWidth;

    public static void start(Context context, Integer firstCategoryId, String firstCategoryName) {
        Bundle bundle = new Bundle();
        // Stored as a Serializable so a null Integer can be passed; onCreate then skips loading
        // categories.
        bundle.putSerializable(EXTRA_FIRST_CATEGORY_ID, firstCategoryId);
        bundle.putString(EXTRA_FIRST_CATEGORY_NAME, firstCategoryName);
        startActivity(context, bundle, DecorationConstructionSecondCategoryActivity.class);
    }

    /**
     * The requested id is captured so the success path can compare it with the current selection.
     * Errors go to articlesCallback whether or not the category is still selected.
     */
    private void loadArticles(Integer secondCategory) {
        DecorationApiCalls.listBriefConstructionArticles(secondCategory, TAG, new ResponseCallBack<ListBriefConstructionArticlesResponse>() {
            @Override
            public void onSuccess(ListBriefConstructionArticlesResponse response) {
                // A response for a category that is no longer selected is dropped.
                if (Objects.equals(secondCategory, selectedCategoryId)) {
                    articlesCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                articlesCallback.onError(e);
            }
        });
    }

    /**
     * Same selection check as loadArticles, for the related materials request.
     */
    private void loadRelatedMaterials(Integer secondCategory) {
        DecorationApiCalls.listConstructionRelatedMainMaterials(secondCategory, TAG, new ResponseCallBack<ListConstructionRelatedMainMaterialsResponse>() {
            @Override
            public void onSuccess(ListConstructionRelatedMainMaterialsResponse response) {
                // A response for a category that is no longer selected is dropped.
                if (Objects.equals(secondCategory, selectedCategoryId)) {
                    materialsCallback.onSuccess(response);
                }
            }

            @Override
            public void onError(CustomException e) {
                materialsCallback.onError(e);
            }
        });
    }

    private void loadCategories() {
        // The reply goes to categoriesCallback, which fills the strip and selects the first
        // category.
        DecorationApiCalls.listConstructionSecondCategories(firstCategoryId, TAG, categoriesCallback);
    }

    /**
     * A null response changes nothing, so the list and its layout keep their previous state. A
     * non-empty article list replaces the adapter data and shows the layout; an empty one clears
     * the list and hides the layout.
     */
    private void showArticles(ListBriefConstructionArticlesResponse response) {
        if (response != null) {
            articleAdapter.clearData();
            if (!response.getArticles().isEmpty()) {
                articlesLayout.setVisibility(View.VISIBLE);
                articleAdapter.setData(response.getArticles());
            } else {
                articlesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter is cleared before the null check, so a null response empties the list but leaves
     * the layout's visibility as it was. A null or empty material list hides the layout.
     */
    private void showRelatedMaterials(ListConstructionRelatedMainMaterialsResponse response) {
        relatedMaterialAdapter.clearData();
        if (response != null) {
            if (response.getMaterials() != null && !response.getMaterials().isEmpty()) {
                relatedMaterialLayout.setVisibility(View.VISIBLE);
                relatedMaterialAdapter.setData(response.getMaterials());
            } else {
                relatedMaterialLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initView() {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.header_bg_view).getLayoutParams();
        // Header background covers the status bar plus 90dp of header.
        lp.height = PlatformUtil.getStatusBarHeight(this) + PlatformUtil.dip2px(90);
        LinearLayout contentLayout = findViewById(R.id.content_ll);
        // Top padding equal to the status bar height keeps the content below the status bar.
        contentLayout.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.page_title_tv)).setText(!TextUtils.isEmpty(firstCategoryName) ? firstCategoryName : "施工过程，如何避免踩坑");
        //second categories
        categoryRecyclerView = findViewById(R.id.second_category_rv);
        // Horizontal strip of category chips separated by transparent 8dp gaps.
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        categoryRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(8))
                .colorResId(R.color.transparent)
                .build());
        // categorySelectListener is a field initialised when the activity is constructed, so it is
        // already set when the adapter is created here.
        categoryAdapter = new DecorationProjectSecondCategoryAdapter(this, categorySelectListener);
        categoryRecyclerView.setAdapter(categoryAdapter);
        //articles
        articlesLayout = findViewById(R.id.articles_rl);
        RecyclerView articleRecyclerView = findViewById(R.id.articles_rv);
        articleRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        articleRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        articleAdapter = new DecorationConstructionArticleAdapter(this);
        articleRecyclerView.setAdapter(articleAdapter);
        // Taps on an article block open the web page built in articleBlockCallback.
        articleAdapter.setBlockCallback(articleBlockCallback);
        View maskView = findViewById(R.id.mask_view);
        RelativeLayout.LayoutParams maskLayoutParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        // The mask is half an item width wide; itemWidth must already be computed at this point.
        maskLayoutParams.width = itemWidth / 2;
        maskView.setLayoutParams(maskLayoutParams);
        //related materials
        relatedMaterialLayout = findViewById(R.id.related_material_rl);
        RecyclerView relatedMaterialRecyclerView = findViewById(R.id.related_materials_rv);
        relatedMaterialRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        relatedMaterialRecyclerView.addItemDecoration(new VerticalDividerItemDecoration.Builder(this)
                .size(PlatformUtil.dip2px(10))
                .colorResId(R.color.transparent)
                .build());
        // Each material card gets itemWidth, so about two and a half cards fit across the screen.
        relatedMaterialAdapter = new DecorationProjectRelatedMaterialAdapter(this, itemWidth);
        relatedMaterialRecyclerView.setAdapter(relatedMaterialAdapter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_construction_second_category);
        // getExtras is read without a null check, which relies on the activity being opened
        // through start.
        firstCategoryId = ((Integer) getIntent().getExtras().getSerializable(EXTRA_FIRST_CATEGORY_ID));
        firstCategoryName = getIntent().getExtras().getString(EXTRA_FIRST_CATEGORY_NAME);
        // Screen width minus 80dp, minus two 8dp gaps and three 10dp gaps, divided by 2.5. For
        // example, at 1080px wide with 1dp mapped to 3px: 1080 − 240 − 48 − 90 = 702, and 702 /
        // 2.5 = 280.8, truncated to 280.
        itemWidth = (int) ((PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(40 + 40)
                - PlatformUtil.dip2px(8) * 2
                - PlatformUtil.dip2px(10) * 3) / 2.5f);
        initView();
        // Without a first-category id nothing is requested, and the page shows only its header.
        if (firstCategoryId != null) {
            loadCategories();
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Pending category, article and material requests are cancelled when the activity stops.
        // Their callbacks never fire, so nothing is cached for those requests.
        ApiClient.getInstance().cancelByTag(TAG);
    }

    private final ResponseCallBack<ListConstructionCategoriesResponse> categoriesCallback
            = new ResponseCallBack<ListConstructionCategoriesResponse>() {
        @Override
        public void onSuccess(ListConstructionCategoriesResponse response) {
            // Returns early when shouldCancelAsyncWorker reports true, so no views are touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                categories = response.getCategories();
                categoryAdapter.setData(categories);
                // The strip is made visible only when there are at least two categories. With one
                // category its visibility stays as the layout sets it.
                if (categories.size() > 1) {
                    categoryRecyclerView.setVisibility(View.VISIBLE);
                }
                if (!categories.isEmpty()) {
                    // The first category is selected automatically, which loads or shows its
                    // articles and materials.
                    selectCategory(0);
                }
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private final ResponseCallBack<ListBriefConstructionArticlesResponse> articlesCallback
            = new ResponseCallBack<ListBriefConstructionArticlesResponse>() {
        @Override
        public void onSuccess(ListBriefConstructionArticlesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                showArticles(response);
                // The entry is cached under the selected category, which is the one requested.
                articlesCache.put(selectedCategoryId, response);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private final ResponseCallBack<ListConstructionRelatedMainMaterialsResponse> materialsCallback
            = new ResponseCallBack<ListConstructionRelatedMainMaterialsResponse>() {
        @Override
        public void onSuccess(ListConstructionRelatedMainMaterialsResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            if (response != null) {
                showRelatedMaterials(response);
                // selectedCategoryId equals the requested id here, because loadRelatedMaterials
                // only forwards replies for the current selection.
                materialsCache.put(selectedCategoryId, response);
            }
        }

        @Override
        public void onError(CustomException e) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            showToast2(e.getMessage());
        }
    };

    private final DecorationProjectSecondCategoryAdapter.OnSecondCategorySelectListener categorySelectListener
            = position -> {
        // Scrolling is posted so it runs after the current layout pass; it centres the tapped chip
        // horizontally.
        categoryRecyclerView.post(() -> ViewUtils.scrollToPositionWithHorizontalCenter(categoryRecyclerView, position, true));
        selectCategory(position);
    };

    /**
     * position must be a valid index into categories. A cache hit shows the data at once, with no
     * request. For example, selecting A, then B, then A again requests A only the first time.
     */
    private void selectCategory(int position) {
        selectedCategoryId = categories.get(position).getCategoryId();
        selectedCategoryName = categories.get(position).getCategoryName();
        if (articlesCache.containsKey(selectedCategoryId)) {
            showArticles(articlesCache.get(selectedCategoryId));
        } else {
            loadArticles(selectedCategoryId);
        }
        if (materialsCache.containsKey(selectedCategoryId)) {
            showRelatedMaterials(materialsCache.get(selectedCategoryId));
        } else {
            loadRelatedMaterials(selectedCategoryId);
        }
    }

    /**
     * The block position becomes blockId in the web page query. The query also carries the
     * selected category id, the status bar height in dp and a fixed toolbar height of 44. The
     * selected category name becomes the page title.
     */
    private final OnDecorationConstructionArticleBlockCallback articleBlockCallback = position -> {
        String url = "https://h5.homeapp.example/applet/#/furnish/elude";
        String params = "?secondCategoryId=" + selectedCategoryId + "&blockId=" + String.valueOf(position)
                + "&statusBarHeight=" + PlatformUtil.px2dip(PlatformUtil.getStatusBarHeight(this)) + "&toolbarHeight=" + 44;
        BizrankingWebviewActivity.openWebPageSimple(this, url, params, selectedCategoryName, true, false);
    };
}

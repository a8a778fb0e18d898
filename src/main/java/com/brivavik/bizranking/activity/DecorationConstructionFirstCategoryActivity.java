/*
 * Lists top-level construction categories under a fixed header that has two entry rows. onCreate
 * builds the views and then requests the categories once, and the callback hands the list to the
 * adapter. The header is added to the LoadMoreRecycleView before loading more is switched off. One
 * click listener routes the back, house inspection and decoration process taps. The request is
 * tagged so that onStop can cancel it.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.adapter.DecorationConstructionFirstCategoryAdapter;
import com.brivavik.bizranking.network.API.DecorationApiCalls;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListConstructionCategoriesResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.LoadMoreRecycleView;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class DecorationConstructionFirstCategoryActivity extends BaseActivity {
    /**
     * Tag for this page's requests; onStop cancels by it.
     */
    private final String tag = DecorationConstructionFirstCategoryActivity.class.getSimpleName();

    private DecorationConstructionFirstCategoryAdapter categoryAdapter;

    private void initView() {
        ViewGroup.MarginLayoutParams headerLayoutParams = (ViewGroup.MarginLayoutParams) findViewById(R.id.header_bg_view).getLayoutParams();
        // The header background is 90dp plus the status bar height, and the content is padded to
        // sit below the status bar.
        headerLayoutParams.height = PlatformUtil.dip2px(90) + PlatformUtil.getStatusBarHeight(this);

        LinearLayout contentLl = findViewById(R.id.content_ll);
        contentLl.setPadding(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        ImageView backIv = findViewById(R.id.back_iv);

        LoadMoreRecycleView categoriesRv = findViewById(R.id.categories_rv);
        categoriesRv.setLayoutManager(new LinearLayoutManager(DecorationConstructionFirstCategoryActivity.this));
        categoriesRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(DecorationConstructionFirstCategoryActivity.this)
                .size(PlatformUtil.dip2px(12))
                .colorResId(R.color.transparent)
                .build());
        categoryAdapter = new DecorationConstructionFirstCategoryAdapter(this);
        categoriesRv.setAdapter(categoryAdapter);

        // Header holding the two entry rows. Its rows are looked up here before the view is handed
        // to the list.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_view_decoration_construction_first_category_list, null);
        RelativeLayout houseInspectionInfoRl = headerView.findViewById(R.id.house_inspection_info_rl);
        RelativeLayout decorationProcessInfoRl = headerView.findViewById(R.id.decoration_process_info_rl);
        categoriesRv.addHeaderView(headerView);

        // The list shows the full set at once, so the load-more trigger is off.
        categoriesRv.setCanLoadMore(false);

        backIv.setOnClickListener(clickListener);
        houseInspectionInfoRl.setOnClickListener(clickListener);
        decorationProcessInfoRl.setOnClickListener(clickListener);
    }

    /**
     * Dispatches by view id. The two header rows each open their own page, and this page stays
     * underneath.
     */
    private final View.OnClickListener clickListener = view -> {
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.house_inspection_info_rl) {
            DecorationHouseInspectionInfoActivity.start(this);
        } else if (id == R.id.decoration_process_info_rl) {
            DecorationProcessActivity.start(this);
        }
    };

    public static void start(Context context) {
        BaseActivity.startActivity(context, DecorationConstructionFirstCategoryActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_decoration_construction_first_category);

        initView();

        // Runs after initView because the callback writes into categoryAdapter.
        loadCategories();
    }

    private void loadCategories() {
        // The only request this page makes, sent from onCreate.
        DecorationApiCalls.listConstructionTopCategories(tag, categoriesCallback);
    }

    private final ResponseCallBack<ListConstructionCategoriesResponse> categoriesCallback = new ResponseCallBack<ListConstructionCategoriesResponse>() {
        @Override
        public void onSuccess(ListConstructionCategoriesResponse response) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            if (response != null) {
                // Replaces the adapter's data with the returned categories. A null response leaves
                // the list as it is.
                categoryAdapter.setData(response.getCategories());
            }
        }

        @Override
        public void onError(CustomException exception) {
            if (shouldCancelAsyncWorker()) {
                return;
            }

            // On error the page only shows the message as a toast.
            showToast2(exception.getMessage());
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels any pending category request when the page stops. Loading happens only in
        // onCreate, so the request is not sent again when the page comes back.
        ApiClient.getInstance().cancelByTag(tag);
    }
}

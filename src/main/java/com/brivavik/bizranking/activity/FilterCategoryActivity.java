/*
 * Shows a two-level category picker. onCreate paints a gradient background, sets up the toolbar
 * and two lists, then requests the categories. The response fills the left list and selects its
 * first entry, whose sub-categories fill the right list; clicking a left entry selects it, scrolls
 * the list and swaps the right list's content. The search hint opens FilterSearchActivity, and
 * requests tagged TAG are cancelled in onDestroy.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CategoryFilterAdapter;
import com.brivavik.bizranking.adapter.SecondCategoryAdapter;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.ListHasFilterCategoryResponse;
import com.brivavik.bizranking.utils.OnBizrankingClickListener;
import com.brivavik.bizranking.utils.PlatformUtil;

public class FilterCategoryActivity extends BizrankingBaseNoToolbarActivity {
    private final String TAG = FilterCategoryActivity.class.getSimpleName();

    private CategoryFilterAdapter categoryAdapter;
    private SecondCategoryAdapter contentAdapter;

    private ListView categoryList;
    private ListView contentList;

    private ResponseCallBack<ListHasFilterCategoryResponse> categoriesCallback = new ResponseCallBack<ListHasFilterCategoryResponse>() {
        @Override
        public void onSuccess(ListHasFilterCategoryResponse responseBody) {
            if(shouldCancelAsyncWorker()) {
                return;
            }
            if (responseBody == null) {
                return;
            }
            // The first category is selected and its sub-categories fill the right list, so index
            // 0 is what the screen opens on.
            categoryAdapter.setCategories(responseBody.getCategories());
            categoryAdapter.setSelectedIndex(0);
            contentAdapter.setCategories(categoryAdapter.getItem(0).getCategories());
        }

        @Override
        public void onError(CustomException e) {
            // Only a toast is shown; both lists keep whatever they held.
            showToast2(e.getMessage());
        }
    };

    private AdapterView.OnItemClickListener categoryClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
            categoryAdapter.setSelectedIndex(position);
            // Takes the row after the clicked one among the visible children, turning its adapter
            // position into a child index by subtracting the first visible position; e.g. clicking
            // position 5 with position 3 first visible gives child 3.
            View child = categoryList.getChildAt(position + 1 - categoryList.getFirstVisiblePosition());
            if(child != null) {
                // Posted so the row's top and height are read after pending layout; the offset
                // moves that row's center to the list's center, e.g. top 400 and height 100 in a
                // 1000px list give 400 + 50 - 500 = -50, a 50px scroll up over 300ms.
                child.post(new Runnable() {
                    @Override
                    public void run() {
                        float y = child.getTop() + child.getHeight() / 2 - categoryList.getHeight() / 2;
                        categoryList.smoothScrollBy((int)y, 300);
                    }
                });
            } else {
                // That row is not on screen, so the list scrolls by position until it comes into
                // view.
                categoryList.smoothScrollToPosition(position+1);
            }
            contentAdapter.setCategories(categoryAdapter.getItem(position).getCategories());
        }
    };

    private View.OnClickListener searchClickListener = new OnBizrankingClickListener() {
        @Override
        public void onSingleClick(View view) {
            FilterSearchActivity.launch(FilterCategoryActivity.this);
        }
    };


    /**
     * Installs the toolbar as the action bar with an up arrow handled in onOptionsItemSelected,
     * pushes it below the status bar with a top margin, and attaches adapters that stay empty
     * until the response arrives.
     */
    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
        }
        RelativeLayout.LayoutParams toolBarLayoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
        toolBarLayoutParams.setMargins(0, PlatformUtil.getStatusBarHeight(this), 0, 0);
        TextView searchHintTv = findViewById(R.id.search_hint_tv);
        searchHintTv.setOnClickListener(searchClickListener);
        // Shadow of radius 12, offset 1px down, in a translucent color from resources.
        searchHintTv.setShadowLayer(12, 0, 1, ContextCompat.getColor(this, R.color.C_FFFF76_a60));

        categoryList = findViewById(R.id.category_lv);
        categoryAdapter = new CategoryFilterAdapter(this);
        categoryList.setAdapter(categoryAdapter);
        categoryList.setOnItemClickListener(categoryClickListener);

        contentList = findViewById(R.id.category_content_lv);
        contentAdapter = new SecondCategoryAdapter(this);
        contentList.setAdapter(contentAdapter);
    }

    /**
     * Builds a horizontal gradient that goes from an edge color to a lighter band between 10% and
     * 90% of the width and back; the ShaderFactory is called with the drawable's actual size, so
     * the gradient spans the full width of bg_iv.
     */
    private void setupBackground() {
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient linearGradient = new LinearGradient(0, 0, width, 0,
                        new int[]{
                                0xFFC6D6DD,
                                0xFFEAEEF5,
                                0xFFEAEEF5,
                                0xFFC6D6DD
                        },
                        new float[]{
                                0,
                                0.1f,
                                0.9f,
                                1.0f
                        },
                        Shader.TileMode.CLAMP);
                return linearGradient;
            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setShaderFactory(shaderFactory);
        ImageView bgIv = findViewById(R.id.bg_iv);
        bgIv.setBackground(paintDrawable);
    }


    public static void launch(Context context) {
        BaseActivity.startActivity(context, FilterCategoryActivity.class);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(true);
        setContentView(R.layout.activity_filter_category);
        setupBackground();
        initView();
        // Sent after initView because the callback writes into the adapters it creates.
        RankingApiClient2.listHasFilterCategory(TAG, categoriesCallback);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled only here, so a response can still arrive while the screen is
        // paused.
        super.onDestroy();
        //取消网络请求
        ApiClient.getInstance().cancelByTag(TAG);
    }
}

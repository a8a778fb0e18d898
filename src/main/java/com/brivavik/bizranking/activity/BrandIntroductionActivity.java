/*
 * Shows one brand's detail page: name, logo, optional summary and a two-column grid of related
 * rankings. onCreate builds the views and requests the detail by the brand id from the intent. The
 * callback binds the result unless shouldCancelAsyncWorker reports true. As the page scrolls, the
 * toolbar fades from transparent to white and swaps its icon, title colour and status bar style at
 * a threshold. Tapping a grid cell opens that ranking.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.RankingApiClient2;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetBrandDetailResponse;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.ListenScrollView;
import com.brivavik.bizranking.widget.GridViewInScrollView;

import java.util.List;

public class BrandIntroductionActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * getClass().toString() yields "class " plus the full class name; the one tag covers every
     * request, so onDestroy can cancel them together.
     */
    private final String requestTag = getClass().toString();

    private CImageView photoView;
    private TextView summaryView;
    private TextView relatedRankingTitle;
    private GridViewInScrollView relatedRankingGrid;
    private LinearLayout bgLayout;
    private Toolbar toolbar;

    private RelatedRankingAdapter relatedAdapter;


    /**
     * Caches the three child views of a grid cell in the cell's tag, so recycled cells skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        private TextView titleView;
        private TextView rankingView;
        private CImageView photoView;
    }


    /**
     * The brand id travels under "extra_brand_id", which onCreate reads back.
     */
    public static void start(Context context, String brandId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_brand_id", brandId);
        startActivity(context, bundle, BrandIntroductionActivity.class);
    }

    /**
     * The brand header and the related grid are handled separately: a null brand leaves the header
     * untouched, but the related rankings are still shown or hidden.
     */
    private void bindBrand(GetBrandDetailResponse data) {
        Brand brand = data.getBrand();
        if (brand != null) {
            setTitle(brand.getName());
            photoView.setImage(brand.getLogo(), ImageLoader.ImageShape.ROUNDED_CORNER);
            // A null or empty summary hides the view rather than showing a blank block.
            if (TextUtils.isEmpty(brand.getSummary())) {
                summaryView.setVisibility(View.GONE);
            } else {
                summaryView.setVisibility(View.VISIBLE);
                summaryView.setText(brand.getSummary());
            }
        }
        List<SimpleTargetView> related = data.getRelatedRankings();
        // The section title is hidden together with the grid, so an empty list leaves no heading
        // behind.
        if (related == null || related.size() == 0) {
            relatedRankingTitle.setVisibility(View.GONE);
            relatedRankingGrid.setVisibility(View.GONE);
        } else {
            relatedRankingTitle.setVisibility(View.VISIBLE);
            relatedRankingGrid.setVisibility(View.VISIBLE);
            relatedAdapter.setItems(related);
        }
    }

    private void loadBrandDetail(String brandId) {
        RankingApiClient2.getBrandDetail(brandId, requestTag, detailCallback);
    }

    private ResponseCallBack<GetBrandDetailResponse> detailCallback = new ResponseCallBack<GetBrandDetailResponse>() {

        @Override
        public void onSuccess(GetBrandDetailResponse data) {
            handleResponse(data);
        }

        public void handleResponse(GetBrandDetailResponse data) {
            // When shouldCancelAsyncWorker reports true, the response is dropped and no view is
            // touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null response is ignored silently; no toast is shown.
            if (data != null) {
                bindBrand(data);
            }
        }

        @Override
        public void onError(CustomException error) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Errors show a toast only when shouldCancelAsyncWorker does not report true.
            showToast2(error.getMessage());
        }
    };

    private ListenScrollView.OnScrollChangedListener scrollListener = new ListenScrollView.OnScrollChangedListener() {
        @Override
        public void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
            // Negative scroll positions are clamped to 0, so the toolbar never gets a negative
            // alpha.
            final float y = (float) Math.max(0, currentY);
            // Opacity follows how far the background layout has scrolled away: with a 500px
            // layout, y=100 gives ratio 0.2 and alpha 51, y=250 gives 0.5 and alpha 127, and
            // anything past 500 is capped at 255.
            float ratio = y / bgLayout.getHeight();

            int alpha = (int) (0xFF * ratio);
            alpha = Math.min(alpha, 0xFF);
            int color = Color.argb(alpha, 0xFF, 0xFF, 0xFF);
            toolbar.setBackgroundColor(color);
            // Ratio 0.2 itself keeps the white icons; only beyond it, on the lighter toolbar, do
            // the dark icon, title and light status bar take over.
            if (ratio > 0.2F) {
                toolbar.setNavigationIcon(R.drawable.common_icon_return_black_72);
                toolbar.setTitleTextColor(ContextCompat.getColor(BrandIntroductionActivity.this, R.color.black_important));
                setLightStatusBar(true);
            } else {
                toolbar.setNavigationIcon(R.drawable.common_icon_return_white_72);
                toolbar.setTitleTextColor(ContextCompat.getColor(BrandIntroductionActivity.this, R.color.white));
                setLightStatusBar(false);
            }
        }
    };

    private AdapterView.OnItemClickListener relatedItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped ranking opens with its target id and a null category.
            SimpleTargetView targetView = (SimpleTargetView) parent.getAdapter().getItem(position);
            CommodityRankingActivity.startByRankingAndCategory(BrandIntroductionActivity.this, targetView.getTargetId(), null);
        }
    };


    private class RelatedRankingAdapter extends BaseAdapter {

        private List<SimpleTargetView> items;
        private int itemWidth;

        public RelatedRankingAdapter() {
            // Computed once: the first element of getScreenDisplayMetrics() minus dip2px(100),
            // split over two columns; for example, 1080 and 300 give 390.
            itemWidth = (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(100)) / 2;
        }

        public SimpleTargetView getItemAt(int position) {
            return items.get(position);
        }

        public void setItems(List<SimpleTargetView> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Before setItems runs, items is null and the grid shows no cells.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is inflated and given its holder only when there is no recycled view;
            // recycled views reuse the holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_view_brand_introduction_grid, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
                holder.rankingView = (TextView) convertView.findViewById(R.id.ranking_tv);
                holder.photoView = (CImageView) convertView.findViewById(R.id.photo_iv);
                // The photo is made square, itemWidth on each side; this is set once per inflated
                // cell.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.photoView.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = itemWidth;
                holder.photoView.setLayoutParams(layoutParams);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SimpleTargetView simpleTargetView = getItemAt(position);
            holder.titleView.setText(simpleTargetView.getTitle());
            if (!TextUtils.isEmpty(simpleTargetView.getRemark())) {
                holder.rankingView.setVisibility(View.VISIBLE);
                // The remark is read as a ranking position: 1, 2 and 3 each get their own
                // background, and any other number gets the default one.
                int seq = Integer.parseInt(simpleTargetView.getRemark());
                switch (seq) {
                    case 1:
                        holder.rankingView.setBackgroundResource(R.drawable.shape_round_rect_ffb12a_bg_10dp_corner);
                        break;
                    case 2:
                        holder.rankingView.setBackgroundResource(R.drawable.shape_round_rect_e07710_bg_10dp_corner);
                        break;
                    case 3:
                        holder.rankingView.setBackgroundResource(R.drawable.shape_round_rect_00af90_bg_10dp_corner);
                        break;
                    default:
                        holder.rankingView.setBackgroundResource(R.drawable.shape_round_rect_0079e8_bg_10dp_corner);
                        break;
                }
                // The label is formatted from the raw remark string, not from the parsed number.
                holder.rankingView.setText(getString(R.string.seq_string_format, simpleTargetView.getRemark()));
            } else {
                holder.rankingView.setVisibility(View.GONE);
            }
            holder.photoView.setImage(simpleTargetView.getPhotoUrl());
            return convertView;
        }
    }


    private void initViews() {
        //默认白色图标
        setLightStatusBar(false);
        // Enabling home-as-up makes the back arrow send android.R.id.home, which
        // onOptionsItemSelected answers by finishing.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //背景
        bgLayout = (LinearLayout) findViewById(R.id.bg_layout);
        //滚动监听，设置toolbar的颜色
        ListenScrollView scrollView = (ListenScrollView) findViewById(R.id.brand_sv);
        scrollView.setOnScrollChangedListener(scrollListener);

        photoView = (CImageView) findViewById(R.id.photo_iv);
        summaryView = (TextView) findViewById(R.id.summary_tv);
        relatedRankingTitle = (TextView) findViewById(R.id.related_ranking_tv);
        relatedRankingGrid = (GridViewInScrollView) findViewById(R.id.related_ranking_gv);
        relatedRankingGrid.setOnItemClickListener(relatedItemClickListener);
        relatedAdapter = new RelatedRankingAdapter();
        relatedRankingGrid.setAdapter(relatedAdapter);
        //toolbar和图片都加了上边距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the toolbar is padded down by the status bar height, and the
            // logo gets a top margin of that height plus 72dp and a bottom margin of 24dp.
            int statusBarHeight = PlatformUtil.getStatusBarHeight(BrandIntroductionActivity.this);
            toolbar.setPadding(0, statusBarHeight, 0, 0);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) photoView.getLayoutParams();
            layoutParams.setMargins(0, statusBarHeight + PlatformUtil.dip2px(72), 0, PlatformUtil.dip2px(24));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_introduction);
        // The title stays empty until bindBrand sets the brand name.
        setTitle("");
        initViews();
        // The id comes from the extra that start puts in; if the activity is launched without it,
        // the request gets null.
        loadBrandDetail(getIntent().getStringExtra("extra_brand_id"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        // Only the up arrow is handled here; every other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }
}

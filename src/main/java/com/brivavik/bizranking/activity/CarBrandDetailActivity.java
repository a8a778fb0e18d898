/*
 * Shows one car brand's detail page. The brand id arrives as an intent extra, and onCreate builds
 * the views before starting one network request tagged with this instance. The success callback
 * fills the header, the representative series card with its rankings, and a list of sub-brands.
 * Until that data arrives the spinner shows and the share button is disabled, which keeps the
 * share listener from reading the still-null response field. Scrolling past the header turns the
 * toolbar solid and shows the title. Each sub-brand row owns a nested list of its series, so there
 * are two levels of adapters.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.CarSeriesSelectedRankingRecyclerAdapter;
import com.brivavik.bizranking.dialog.SharePopupDialog;
import com.brivavik.bizranking.network.API.CarService;
import com.brivavik.bizranking.network.bean.CarSeriesDisplayView;
import com.brivavik.bizranking.network.bean.CarSubBrandDisplayView;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.core.RetrofitCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetCarBrandDetailResponse;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.ShareParams;
import com.brivavik.bizranking.utils.ViewUtils;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.List;

public class CarBrandDetailActivity extends BizrankingBaseNoToolbarActivity {

    /**
     * Path and query prefix for the brand page. The share listener appends brandId to it to build
     * the shared target URL.
     */
    public static final String BRAND_DETAIL_PATH = "car/brandDtl?brandId=";

    private String brandId;
    /**
     * Set only by showBrandDetail and read by the share listener. It stays null until a non-null
     * successful response arrives.
     */
    private GetCarBrandDetailResponse response;

    private ConstraintLayout toolbarLayout;
    private TextView titleText;
    private ImageView shareButton;

    private NestedScrollView scrollView;
    private CImageView brandPhoto;
    private TextView brandName;
    private TextView brandIntroduction;
    private ConstraintLayout representativeLayout;
    private ConstraintLayout representativeSeriesLayout;
    private CImageView representativeSeriesPhoto;
    private TextView representativeSeriesTitle;
    private TextView representativeSeriesPrice;
    private TextView representativeRankingTitle;
    private RecyclerView representativeRankingList;
    private CarSeriesSelectedRankingRecyclerAdapter rankingAdapter;
    private RecyclerView subBrandList;
    private CarSubBrandAdapter subBrandAdapter;

    /**
     * Tag attached to every request this screen issues, so onDestroy can cancel by the same value.
     * It is derived from this instance rather than from the class name.
     */
    private final String requestTag = toString();

    /**
     * Launch helper. The id travels under the "extra_brand_id" key that onCreate reads back, so
     * the two key strings must stay identical.
     */
    public static void open(Context activity, String brandId) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_brand_id", brandId);
        BaseActivity.startActivity(activity, bundle, CarBrandDetailActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_car_brand_detail);
        // initView must run before loadBrandDetail, because the callbacks write into the views
        // that initView looks up.
        initView();
        brandId = getIntent().getStringExtra("extra_brand_id");
        loadBrandDetail(brandId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks the client to cancel requests still pending under requestTag once the screen is
        // gone.
        ApiClient.getInstance().cancelByTag(requestTag);
    }

    private void initView() {
        // The status bar height is measured once and used twice below. It becomes top padding on
        // the toolbar layout and part of the photo background's top margin, which pushes that
        // content clear of the status bar area.
        int statusBarHeight = PlatformUtil.getStatusBarHeight(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v1 -> finish());
        toolbarLayout = findViewById(R.id.toolbar_layout);
        toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
        titleText = findViewById(R.id.title_tv);
        shareButton = findViewById(R.id.share_iv);
        shareButton.setOnClickListener(shareClickListener);
        scrollView = findViewById(R.id.car_brand_nsv);

        ImageView photoBgIV = findViewById(R.id.brand_photo_bg_iv);
        ViewGroup.MarginLayoutParams photoBgLayoutParams = (ViewGroup.MarginLayoutParams)photoBgIV.getLayoutParams();
        // For example, with a 72px status bar and 12dp converting to 36px, the top margin becomes
        // 108px.
        photoBgLayoutParams.topMargin = statusBarHeight + PlatformUtil.dip2px(12.0F);
        photoBgIV.setLayoutParams(photoBgLayoutParams);

        brandPhoto = findViewById(R.id.brand_photo_iv);
        brandName = findViewById(R.id.brand_name_tv);
        brandIntroduction = findViewById(R.id.brand_introduction_tv);
        representativeLayout = findViewById(R.id.representative_layout);
        representativeSeriesLayout = findViewById(R.id.representative_car_series_layout);
        representativeSeriesPhoto = findViewById(R.id.representative_car_series_photo_iv);
        representativeSeriesTitle = findViewById(R.id.representative_car_series_title_tv);
        representativeSeriesPrice = findViewById(R.id.representative_car_series_price_tv);
        representativeRankingTitle = findViewById(R.id.representative_selected_ranking_tv);
        representativeRankingList = findViewById(R.id.representative_selected_ranking_rv);
        rankingAdapter = new CarSeriesSelectedRankingRecyclerAdapter();
        representativeRankingList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on both inner lists so the NestedScrollView scrolls the
        // whole page as one.
        representativeRankingList.setNestedScrollingEnabled(false);
        representativeRankingList.setAdapter(rankingAdapter);
        subBrandList = findViewById(R.id.sub_brand_rv);
        subBrandList.setLayoutManager(new LinearLayoutManager(this));
        // Sub-brand rows are separated by a 32dp decoration, while series rows inside each
        // sub-brand use 8dp.
        subBrandList.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(32.0F)));
        subBrandList.setNestedScrollingEnabled(false);
        subBrandAdapter = new CarSubBrandAdapter();
        subBrandList.setAdapter(subBrandAdapter);
        scrollView.setOnScrollChangeListener(scrollChangeListener);

        // Tints the indeterminate spinner. It stays visible, and sharing stays disabled, until a
        // response or an error arrives.
        progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.C_5B7BA1), PorterDuff.Mode.MULTIPLY);
        progressBar.setVisibility(View.VISIBLE);
        shareButton.setEnabled(false);
    }

    private void loadBrandDetail(String brandId) {
        CarService.getCarBrandDetail(brandId, requestTag, new RetrofitCallBack<GetCarBrandDetailResponse>() {
            @Override
            public void onSuccess(GetCarBrandDetailResponse data) {
                // When shouldCancelAsyncWorker() returns true, the callback returns before
                // touching any view.
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // A null body is not treated as an error. The spinner is hidden, but
                // showBrandDetail is skipped, so the share button stays disabled.
                if (data != null) {
                    showBrandDetail(data);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onError(CustomException e) {
                if (shouldCancelAsyncWorker()) {
                    return;
                }
                // The error text is shown as a toast. Page content is not revealed and sharing
                // stays disabled.
                showToast2(e.getMessage());
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    private void showBrandDetail(GetCarBrandDetailResponse data) {
        // Stored for the share listener, which reads the logo, name and summary from it.
        response = data;

        brandPhoto.setImage(data.getLogo());
        titleText.setText(data.getName());

        // The origin is appended in parentheses only when it is non-empty. For example, name "X"
        // with origin "Y" shows "X (Y)", while an empty origin shows just "X".
        if (!TextUtils.isEmpty(data.getOrigin())) {
            brandName.setText(data.getName() + " (" + data.getOrigin() + ")");
        } else {
            brandName.setText(data.getName());
        }

        ViewUtils.loadHtmlByTextView(this, brandIntroduction, data.getSummary(), 4, 48);

        CarSeriesDisplayView representativeSeries = data.getRepresentativeSeries();
        if (null != representativeSeries) {
            representativeSeriesLayout.setVisibility(View.VISIBLE);
            representativeSeriesPhoto.setImage(representativeSeries.getDisplayPhotoUrl());
            representativeSeriesTitle.setText(representativeSeries.getTitle());

            // Both guide prices being zero means no price is known, so the text is unselected,
            // normal weight, and shows the no-price string. Otherwise it is selected and bold,
            // prefixed by the guide-price label and two spaces. Equal values such as 20.5 and 20.5
            // use the single-value format, while 15 and 25 use the range format. A zero minimum
            // with a non-zero maximum also takes the range branch.
            if (representativeSeries.getEditionMinGuidePrice() == 0f && representativeSeries.getEditionMaxGuidePrice() == 0) {
                representativeSeriesPrice.setSelected(false);
                representativeSeriesPrice.setTypeface(null, Typeface.NORMAL);
                representativeSeriesPrice.setText(R.string.no_car_price);
            } else {
                representativeSeriesPrice.setSelected(true);
                representativeSeriesPrice.setTypeface(null, Typeface.BOLD);
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getString(R.string.guide_price));
                stringBuilder.append("  ");
                if (representativeSeries.getEditionMinGuidePrice() == representativeSeries.getEditionMaxGuidePrice()) {
                    stringBuilder.append(getString(R.string.car_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(representativeSeries.getEditionMaxGuidePrice())));
                } else {
                    stringBuilder.append(getString(R.string.car_price_format, BizrankingTextUtil.getPriceWithTwoDecimal(representativeSeries.getEditionMinGuidePrice()), BizrankingTextUtil.getPriceWithTwoDecimal(representativeSeries.getEditionMaxGuidePrice())));
                }
                representativeSeriesPrice.setText(stringBuilder);
            }
            // The listener captures this series object, so each load replaces it with one for the
            // current series.
            representativeSeriesLayout.setOnClickListener(v -> CarSeriesDetailActivity.launch(this, representativeSeries.getSeriesId()));
        } else {
            representativeSeriesLayout.setVisibility(View.GONE);
        }

        // The rankings title and list always share one visibility, so the heading never shows over
        // an absent list.
        if (data.getRepresentativeSeriesRankings() != null && data.getRepresentativeSeriesRankings().size() > 0) {
            representativeRankingTitle.setVisibility(View.VISIBLE);
            representativeRankingList.setVisibility(View.VISIBLE);
            rankingAdapter.setData(data.getRepresentativeSeriesRankings());
        } else {
            representativeRankingTitle.setVisibility(View.GONE);
            representativeRankingList.setVisibility(View.GONE);
        }

        // Must come after both blocks above. The outer representative section is hidden only when
        // the series card and the ranking list both ended up GONE.
        if (representativeSeriesLayout.getVisibility() == View.GONE && representativeRankingList.getVisibility() == View.GONE) {
            representativeLayout.setVisibility(View.GONE);
        } else {
            representativeLayout.setVisibility(View.VISIBLE);
        }

        // A null or empty sub-brand list hides the view but leaves the adapter's previous data in
        // place.
        if (data.getSubBrandDisplayViews() != null && data.getSubBrandDisplayViews().size() > 0) {
            subBrandList.setVisibility(View.VISIBLE);
            subBrandAdapter.setData(data.getSubBrandDisplayViews());
        } else {
            subBrandList.setVisibility(View.GONE);
        }

        // Content is revealed and sharing enabled only after response has been assigned, which the
        // share listener depends on.
        scrollView.setVisibility(View.VISIBLE);
        shareButton.setEnabled(true);
    }

    // The toolbar gets a solid background and shows the title once the header is scrolled past.
    private NestedScrollView.OnScrollChangeListener scrollChangeListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        // Compares the scroll offset with the toolbar layout's height, which includes the
        // status-bar padding. With a 200px toolbar, offset 201 gives the solid colour and visible
        // title, while 200 keeps it transparent. The title is set INVISIBLE rather than GONE, so
        // the toolbar keeps its layout.
        if (v.getScrollY() > toolbarLayout.getHeight()) {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.C_3C628F));
            titleText.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
            titleText.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Builds share parameters from the loaded response and the intent's brandId. The button is
     * enabled only after showBrandDetail runs.
     */
    private View.OnClickListener shareClickListener = (v) -> {
        ShareParams shareParams = new ShareParams.Builder()
                .setTargetUrl("https://h5.app.example/applet/#/" + BRAND_DETAIL_PATH + brandId)
                .setPhotoUrl(response.getLogo())
                .setTitle(response.getName())
                .setContent(response.getSummary())
                .create();
        new SharePopupDialog(this, shareParams);
    };

    /**
     * Holds one series row. defaultPhotoText is the fallback shown when the series has no photo
     * URL.
     */
    private class CarSeriesViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView defaultPhotoText;
        private TextView title;
        private TextView price;

        public CarSeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_iv);
            defaultPhotoText = itemView.findViewById(R.id.default_photo_tv);
            title = itemView.findViewById(R.id.title_tv);
            price = itemView.findViewById(R.id.price_tv);
        }
    }

    /**
     * Lists the series of one sub-brand. Each CarSubBrandViewHolder creates and owns its own
     * instance.
     */
    private class CarSeriesAdapter extends RecyclerView.Adapter<CarSeriesViewHolder> {
        private List<CarSeriesDisplayView> series;

        @Override
        public void onBindViewHolder(@NonNull CarSeriesViewHolder holder, int position) {
            CarSeriesDisplayView item = series.get(position);

            // A missing photo URL shows the fallback text and makes the image INVISIBLE rather
            // than GONE, so the row keeps the image's space.
            if (!TextUtils.isEmpty(item.getDisplayPhotoUrl())) {
                holder.defaultPhotoText.setVisibility(View.GONE);
                holder.photo.setVisibility(View.VISIBLE);
                holder.photo.setImage(item.getDisplayPhotoUrl());
            } else {
                holder.defaultPhotoText.setVisibility(View.VISIBLE);
                holder.photo.setVisibility(View.INVISIBLE);
            }

            holder.title.setText(item.getTitle());

            // Same price rules as the representative card, but without the guide-price prefix:
            // both zero shows the no-price text, equal values use a single value, and anything
            // else uses a range.
            if (item.getEditionMinGuidePrice() == 0f && item.getEditionMaxGuidePrice() == 0) {
                holder.price.setSelected(false);
                holder.price.setTypeface(null, Typeface.NORMAL);
                holder.price.setText(R.string.no_car_price);
            } else {
                holder.price.setSelected(true);
                holder.price.setTypeface(null, Typeface.BOLD);
                if (item.getEditionMinGuidePrice() == item.getEditionMaxGuidePrice()) {
                    holder.price.setText(getString(R.string.car_price_format_no_range, BizrankingTextUtil.getPriceWithTwoDecimal(item.getEditionMaxGuidePrice())));
                } else {
                    holder.price.setText(getString(R.string.car_price_format, BizrankingTextUtil.getPriceWithTwoDecimal(item.getEditionMinGuidePrice()), BizrankingTextUtil.getPriceWithTwoDecimal(item.getEditionMaxGuidePrice())));
                }
            }

            // Rebinding replaces the listener, so a recycled row opens the series it currently
            // shows.
            holder.itemView.setOnClickListener(v -> CarSeriesDetailActivity.launch(CarBrandDetailActivity.this, item.getSeriesId()));
        }

        @NonNull
        @Override
        public CarSeriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CarSeriesViewHolder(LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.item_view_car_brand_series_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first setData, counts as zero rows.
            return series == null ? 0 : series.size();
        }

        /**
         * Replaces the list reference and redraws every row, with no diffing.
         */
        public void setData(List<CarSeriesDisplayView> series) {
            this.series = series;
            notifyDataSetChanged();
        }
    }

    private class CarSubBrandViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView seriesList;
        private CarSeriesAdapter seriesAdapter;

        /**
         * Each sub-brand row builds its layout manager, 8dp divider and series adapter once, here,
         * so binding only swaps the data.
         */
        public CarSubBrandViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title_tv);
            seriesList = itemView.findViewById(R.id.series_rv);
            seriesList.setLayoutManager(new LinearLayoutManager(CarBrandDetailActivity.this));
            seriesList.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8.0F)));
            seriesList.setNestedScrollingEnabled(false);
            seriesAdapter = new CarSeriesAdapter();
            seriesList.setAdapter(seriesAdapter);
        }
    }

    private class CarSubBrandAdapter extends RecyclerView.Adapter<CarSubBrandViewHolder> {
        private List<CarSubBrandDisplayView> subBrands;

        @Override
        public void onBindViewHolder(@NonNull CarSubBrandViewHolder holder, int position) {
            CarSubBrandDisplayView item = subBrands.get(position);
            holder.title.setText(item.getName());
            // Rows with no series hide their inner list. The inner adapter keeps its old data, but
            // that list is not visible.
            if (item.getSeriesDisplayViews() != null && item.getSeriesDisplayViews().size() > 0) {
                holder.seriesList.setVisibility(View.VISIBLE);
                holder.seriesAdapter.setData(item.getSeriesDisplayViews());
            } else {
                holder.seriesList.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public CarSubBrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CarSubBrandViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_car_brand_sub_brand_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return subBrands == null ? 0 : subBrands.size();
        }

        public void setData(List<CarSubBrandDisplayView> subBrands) {
            this.subBrands = subBrands;
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows a flash-sale screen. On create it builds a list whose header holds a horizontal
 * recommendation row, then sends one detail request tagged with this instance. The success
 * callback fills the list and the header. When the returned end time is still ahead, it writes the
 * remaining time into six single-digit views and starts a one-second loop on CountdownHandler,
 * which rereads endTime from the activity on every tick. The handler holds the activity only
 * weakly, and onDestroy cancels the tagged request and drops any queued tick, so the loop ends
 * with the screen.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseNoToolbarActivity;
import com.brivavik.bizranking.adapter.BaseLoadMoreRecycleViewAdapter;
import com.brivavik.bizranking.adapter.EditorRecommendCommodityRecyclerAdapter;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.API.DiscountApi;
import com.brivavik.bizranking.network.bean.DiscountView;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.core.ApiClient;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.GetJDSecKillDetailResponse;
import com.brivavik.bizranking.utils.TimeUtil;
import com.brivavik.bizranking.view.CImageView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * JD秒杀页
 */
public class JDSpikeActivity extends BizrankingBaseNoToolbarActivity {
    /**
     * Unique per instance, so onDestroy cancels only this screen's requests through
     * ApiClient.
     */
    private final String tag = this.toString();
    /**
     * Container for the six countdown digit views; it is hidden once the end time has passed, both
     * on first load and when the ticking stops.
     */
    private LinearLayout timeLayout;
    private TextView hourTv1;
    private TextView hourTv2;
    private TextView minuteTv1;
    private TextView minuteTv2;
    private TextView secondTv1;
    private TextView secondTv2;
    private SpikeAdapter spikeAdapter;
    private View recommendHeader;
    private EditorRecommendCommodityRecyclerAdapter recommendAdapter;
    /**
     * End time taken from the response and compared against System.currentTimeMillis, so it is
     * read as epoch milliseconds; CountdownHandler reads it on each tick to recompute what is
     * left.
     */
    private long endTime;
    /**
     * Created lazily on the first successful response that still has time remaining, and reused by
     * any later response.
     */
    private CountdownHandler countdownHandler;

    private ResponseCallBack<GetJDSecKillDetailResponse> responseCallback = new ResponseCallBack<GetJDSecKillDetailResponse>() {

        @Override
        public void onSuccess(GetJDSecKillDetailResponse data) {
            // Results that arrive after shouldCancelAsyncWorker reports true are dropped, so no
            // view is touched.
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // A null body leaves every view as initView set it up.
            if(data != null) {
                endTime = data.getEndTime();
                // Example: an endTime 10,000 ms after now gives motionTime 10,000, so the timer is
                // shown and the loop starts; an endTime already past gives zero or less, so the
                // timer is hidden and no tick is queued.
                long motionTime = endTime - System.currentTimeMillis();
                if (motionTime > 0) {
                    timeLayout.setVisibility(View.VISIBLE);
                    if (countdownHandler == null) {
                        countdownHandler = new CountdownHandler(JDSpikeActivity.this);
                    }
                    // The digits are painted here at once, so the timer is right before the first
                    // tick. Each of the three strings must have at least two characters, because
                    // the tens and units views read characters 0 and 1 separately.
                    String[] times = TimeUtil.getFormatTime(motionTime);
                    hourTv1.setText(String.valueOf(times[0].charAt(0)));
                    hourTv2.setText(String.valueOf(times[0].charAt(1)));
                    minuteTv1.setText(String.valueOf(times[1].charAt(0)));
                    minuteTv2.setText(String.valueOf(times[1].charAt(1)));
                    secondTv1.setText(String.valueOf(times[2].charAt(0)));
                    secondTv2.setText(String.valueOf(times[2].charAt(1)));
                    // Queues only the first tick; after that, each handled tick queues the next
                    // one itself.
                    countdownHandler.sendMessageDelayed(Message.obtain(), 1000);
                } else {
                    timeLayout.setVisibility(View.GONE);
                }

                // The header is shown only for a non-empty recommendation list; otherwise it is
                // hidden but stays registered as the list header.
                if (data.getRecommendedPurchases() != null && data.getRecommendedPurchases().size() > 0) {
                    recommendHeader.setVisibility(View.VISIBLE);
                    recommendAdapter.setData(data.getRecommendedPurchases());
                } else {
                    recommendHeader.setVisibility(View.GONE);
                }

                // A null list here leaves zero data rows, since getDataItemCount treats null as
                // empty.
                spikeAdapter.setData(data.getSecKillGoods());
            }
        }

        @Override
        public void onError(CustomException customException) {
            if (shouldCancelAsyncWorker()) {
                return;
            }
            // Shows only a toast; the list, header and timer keep whatever state they had.
            showToast2(customException.getMessage());
        }

    };
     private void loadData() {
        DiscountApi.getJDSecKillDetail(tag, responseCallback);
     }

    /**
     * 启动
     */
    public static void launch(Context context) {
        // Same as launchWithFlag with the flag off.
        launchWithFlag(context, false);
    }

    public static void launchWithFlag(Context context, boolean flag) {
        BaseActivity.startActivity(context, null, JDSpikeActivity.class, flag);
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        timeLayout = (LinearLayout) findViewById(R.id.time_layout);
        hourTv1 = (TextView) findViewById(R.id.hour_tv1);
        hourTv2 = (TextView) findViewById(R.id.hour_tv2);
        minuteTv1 = (TextView) findViewById(R.id.minute_tv1);
        minuteTv2 = (TextView) findViewById(R.id.minute_tv2);
        secondTv1 = (TextView) findViewById(R.id.second_tv1);
        secondTv2 = (TextView) findViewById(R.id.second_tv2);

        RecyclerView spikeRv = (RecyclerView) findViewById(R.id.jd_spike_rv);
        spikeRv.setLayoutManager(new LinearLayoutManager(this));
        spikeAdapter = new SpikeAdapter();
        spikeRv.setAdapter(spikeAdapter);
        // Inflated with no parent, so it gets no parent layout params here; it becomes the
        // adapter's header at the end of this method.
        recommendHeader = getLayoutInflater().inflate(R.layout.item_view_editor_recommend_header, null);
        recommendHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditorRecommendActivity.start(JDSpikeActivity.this, 26);
            }
        });
        RecyclerView editorRecommendRv = (RecyclerView) recommendHeader.findViewById(R.id.editor_recommend_rv);
        editorRecommendRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recommendAdapter = new EditorRecommendCommodityRecyclerAdapter("23");
        editorRecommendRv.setAdapter(recommendAdapter);
        spikeAdapter.addHeaderView(recommendHeader);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar(false);
        setContentView(R.layout.activity_jd_spike);
        initView();
        // Must come after initView, because the callback writes into the views and adapters that
        // initView creates.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the requests made with this instance's tag.
        ApiClient.getInstance().cancelByTag(tag);
        if (countdownHandler != null) {
            // A null token removes every queued countdown message, which ends the tick loop.
            countdownHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the sale items; the recommendation header is registered on it through addHeaderView in
     * initView.
     */
    private class SpikeAdapter extends BaseLoadMoreRecycleViewAdapter {
        private List<DiscountView> discounts;

        @Override
        protected int getDataItemCount() {
            return discounts == null ? 0 : discounts.size();
        }

        @Override
        protected int getDataItemViewType(int position) {
            // Gives each data position its own view type; onCreateDataViewHolder ignores the type
            // and always inflates the same row layout.
            return position;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
            return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_jd_spike_recycler, parent, false));
        }

        @Override
        protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            final DiscountView discount = discounts.get(position);
            goodsViewHolder.photo.setImage(discount.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            goodsViewHolder.title.setText(discount.getTitle());
            goodsViewHolder.promotion.setText(discount.getSummary());
            // The original price and the cashback appear only when cashback is positive. Otherwise
            // all three related views are hidden, so a recycled row does not keep stale values.
            if (discount.getCashback() > 0) {
                goodsViewHolder.afterAllowance.setVisibility(View.VISIBLE);
                goodsViewHolder.orgPrice.setVisibility(View.VISIBLE);
                goodsViewHolder.orgPrice.setText(getString(R.string.rmb_float_format_two_decimal, discount.getFloatOrgPrice()));
                goodsViewHolder.allowanceLayout.setVisibility(View.VISIBLE);
                goodsViewHolder.allowanceTv.setText(getString(R.string.rmb_float_format_two_decimal, discount.getCashback()));
            } else {
                goodsViewHolder.afterAllowance.setVisibility(View.GONE);
                goodsViewHolder.orgPrice.setVisibility(View.GONE);
                goodsViewHolder.allowanceLayout.setVisibility(View.GONE);
            }

            // The shown price is the activity price minus the cashback. For example, 99.0 and 10
            // give 89.0, formatted by rmb_float_format_two_decimal.
            String price = getString(R.string.rmb_float_format_two_decimal, discount.getFloatActPrice() - discount.getCashback());

            SpannableString spannableString = new SpannableString(price);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(12, true);
            // Shrinks only the first character of the formatted price to 12; the true flag makes
            // the size dip units.
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            goodsViewHolder.currentPrice.setText(spannableString);


            // The last data row hides its divider with INVISIBLE, which keeps its space so all
            // rows stay the same height.
            if (position == getDataItemCount() - 1) {
                goodsViewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                goodsViewHolder.divider.setVisibility(View.VISIBLE);
            }
            // Only the first row gets the rounded-top background; every other row is set to plain
            // white, which also resets recycled rows.
            if (position == 0) {
                goodsViewHolder.itemView.setBackgroundResource(R.drawable.shape_top_round_rect_white_bg_radius_12);
            } else {
                goodsViewHolder.itemView.setBackgroundColor(Color.WHITE);
            }
            goodsViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An item with no target id opens a detail screen built from the item itself;
                    // otherwise the detail screen is opened by target type and id.
                    if(TextUtils.isEmpty(discount.getTargetId())){
                        NonListDiscountDetailActivity.start(JDSpikeActivity.this, discount, "23");
                    }else {
                        DiscountDetailActivity.startWithZone(JDSpikeActivity.this, discount.getTargetType(), discount.getTargetId(), "23");
                    }
                }
            });
        }

        /**
         * Keeps the caller's list reference and redraws every row.
         */
        public void setData(List<DiscountView> bestDiscounts) {
            this.discounts = bestDiscounts;
            notifyDataSetChanged();
        }
    }


    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CImageView photo;
        private TextView title;
        private TextView promotion;
        private TextView afterAllowance;
        private TextView currentPrice;
        private TextView orgPrice;
        private ConstraintLayout allowanceLayout;
        private TextView allowanceTv;
        private View divider;

        GoodsViewHolder(@NonNull View itemView) {
            super(itemView);
            photo = (CImageView) itemView.findViewById(R.id.photo_iv);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            promotion = (TextView) itemView.findViewById(R.id.promotion_tv);
            afterAllowance = (TextView) itemView.findViewById(R.id.after_allowance_tv);
            currentPrice = (TextView) itemView.findViewById(R.id.current_price_tv);
            orgPrice = (TextView) itemView.findViewById(R.id.org_price_tv);
            // Strikes through the original price once per holder; the flag stays set across
            // rebinds.
            orgPrice.setPaintFlags(orgPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            allowanceLayout = (ConstraintLayout) itemView.findViewById(R.id.allowance_layout);
            allowanceTv = (TextView) itemView.findViewById(R.id.allowance_tv);
            divider = itemView.findViewById(R.id.divider_view);
        }
    }

    /**
     * The weak reference lets the activity be collected while a delayed tick is still queued; a
     * cleared reference ends the loop without rescheduling.
     */
    private static class CountdownHandler extends Handler {

        private WeakReference<JDSpikeActivity> activityRef;

        CountdownHandler(JDSpikeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            JDSpikeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The remaining time is recomputed from the clock on each tick rather than counted
            // down, so a late message does not make the shown time drift.
            long motionTime = activity.endTime - System.currentTimeMillis();
            if (motionTime <= 0) {
                // Returning without rescheduling stops the loop for good.
                activity.timeLayout.setVisibility(View.GONE);
                return;
            }
            String[] times = TimeUtil.getFormatTime(motionTime);
            activity.hourTv1.setText(String.valueOf(times[0].charAt(0)));
            activity.hourTv2.setText(String.valueOf(times[0].charAt(1)));
            activity.minuteTv1.setText(String.valueOf(times[1].charAt(0)));
            activity.minuteTv2.setText(String.valueOf(times[1].charAt(1)));
            activity.secondTv1.setText(String.valueOf(times[2].charAt(0)));
            activity.secondTv2.setText(String.valueOf(times[2].charAt(1)));
            // Queues the next tick one second later.
            sendMessageDelayed(Message.obtain(), 1000);
        }
    }
}

/*
 * Renders a mixed list of evaluation entries, choosing one of four row layouts from each entry's
 * type string. getItemViewType turns the type string into an int code. onCreateViewHolder inflates
 * the layout for that code and stores the parent's context, and onBindViewHolder then fills the
 * holder according to its runtime class. setData swaps in the caller's list by reference and
 * rebinds every row. Tapping a row opens either the report screen or the video detail screen for
 * the entry's evaluation id, and records a trace event.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.EvaluationReportActivity;
import com.brivavik.bizranking.activity.EvaluationVideoDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.MultiEvaluationDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.UserTypeMap;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.span.CenterImageSpan;

import java.util.List;

public class MultiEvaluationDisplayViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set in onCreateViewHolder, so it is null until the first holder is created; binding can rely
     * on it because RecyclerView always creates a holder before binding it.
     */
    private Context context;
    /**
     * View type codes. Any unknown or null type string maps to TYPE_BLANK, which gets a
     * BlankViewHolder that onBindViewHolder never fills.
     */
    private static final int TYPE_BLANK = 0;
    private static final int TYPE_SINGLE = 1;
    private static final int TYPE_MULTI = 2;
    private static final int TYPE_VIDEO = 3;

    /**
     * Public and held by reference, so callers can change it without going through setData;
     * getItemCount treats null as an empty list.
     */
    public List<MultiEvaluationDisplayView> displayViews;

    @Override
    public int getItemCount() {
        return displayViews == null ? 0 : displayViews.size();
    }

    /**
     * equals is called on the constant, so a null type falls through to TYPE_BLANK instead of
     * throwing; matching is exact and case-sensitive.
     */
    @Override
    public int getItemViewType(int position) {
        MultiEvaluationDisplayView displayView = displayViews.get(position);
        if ("SINGLE_SAMPLE_EVALUATION".equals(displayView.getType())) {
            return TYPE_SINGLE;
        } else if ("MULTI_SAMPLE_EVALUATION".equals(displayView.getType())) {
            return TYPE_MULTI;
        } else if ("VIDEO".equals(displayView.getType())) {
            return TYPE_VIDEO;
        } else {
            return TYPE_BLANK;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch is by holder class, not by view type; a BlankViewHolder matches no branch and
        // stays as inflated.
        if (holder instanceof SingleEvaluationViewHolder) {
            SingleEvaluationViewHolder singleEvaluationViewHolder = (SingleEvaluationViewHolder) holder;
            MultiEvaluationDisplayView displayView = displayViews.get(position);
            // An empty or null name hides the fallback price title below and also hides the
            // struck-through original price.
            String typeName = UserTypeMap.getUserTypeName(displayView.getIntUserType());
            // Only the first photo is shown. The empty-string call resets the image so that a
            // recycled holder does not keep the previous row's photo.
            if (displayView.getPhotoUrls() != null && displayView.getPhotoUrls().size() > 0) {
                singleEvaluationViewHolder.photoView.setImage(displayView.getPhotoUrls().get(0), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            } else {
                singleEvaluationViewHolder.photoView.setImage("");
            }
            // The leading "@" is only a placeholder: the image span covers index 0 to 1 and
            // replaces it with the tag icon, and the space keeps a gap before the title.
            SpannableString title = new SpannableString("@ " + displayView.getTitle());
            CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            title.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            singleEvaluationViewHolder.titleView.setText(title);
            singleEvaluationViewHolder.subTitleView.setText(displayView.getGoodsTitle());

            // The price label is chosen in priority order: an ongoing special sale, then cashback
            // (with or without a coupon), then a coupon only, then the user-type format, and
            // otherwise it is hidden. Example: no sale, cashback 5, coupon 0 gives after_subsidy.
            if (displayView.isSpecialSaleOnGoing()) {
                singleEvaluationViewHolder.limitedTimeView.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.limitedTimeView.setText(displayView.getSpecialSaleSummary());
                singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.priceTitleView.setText(R.string.limited_time_price);
            } else {
                singleEvaluationViewHolder.limitedTimeView.setVisibility(View.GONE);
                if (displayView.getCashback() > 0) {
                    singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                    if (displayView.getCouponOff() > 0) {
                        singleEvaluationViewHolder.priceTitleView.setText(R.string.coupon_plus_subsidy);
                    } else {
                        singleEvaluationViewHolder.priceTitleView.setText(R.string.after_subsidy);
                    }
                } else if (displayView.getCouponOff() > 0) {
                    singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                    singleEvaluationViewHolder.priceTitleView.setText(R.string.after_coupon_price);
                } else if (TextUtils.isEmpty(typeName)) {
                    singleEvaluationViewHolder.priceTitleView.setVisibility(View.GONE);
                } else {
                    singleEvaluationViewHolder.priceTitleView.setVisibility(View.VISIBLE);
                    singleEvaluationViewHolder.priceTitleView.setText(context.getString(R.string.format_price, typeName));
                }
            }

            // The struck-through original price is shown only when some discount applies and a
            // user-type name exists.
            if (displayView.getCashback() > 0 || displayView.getCouponOff() > 0) {
                if (TextUtils.isEmpty(typeName)) {
                    singleEvaluationViewHolder.orgPriceView.setVisibility(View.GONE);
                } else {
                    singleEvaluationViewHolder.orgPriceView.setVisibility(View.VISIBLE);
                    singleEvaluationViewHolder.orgPriceView.setText(context.getString(R.string.format_org_price_rmb_price_format, typeName, displayView.getPrice()));
                }
            } else {
                singleEvaluationViewHolder.orgPriceView.setVisibility(View.GONE);
            }

            // The shown price subtracts only cashback, never the coupon. Example: actPrice 99.0
            // and cashback 10 format as 89.00 through the two-decimal resource.
            float price = 0;
            price = displayView.getFloatActPrice() - displayView.getCashback();
            SpannableString priceStr = new SpannableString(context.getString(R.string.rmb_float_format_two_decimal, price));
            // Shrinks only the first character of the formatted string to 13 dip; the true flag
            // makes the size density-independent.
            priceStr.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            singleEvaluationViewHolder.priceView.setText(priceStr);
            if (displayView.getCouponOff() > 0) {
                singleEvaluationViewHolder.couponLayout.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.couponView.setText(context.getString(R.string.rmb_float_format_no_decimal, displayView.getCouponOff()));
            } else {
                singleEvaluationViewHolder.couponLayout.setVisibility(View.GONE);
            }
            if (displayView.getCashback() > 0) {
                singleEvaluationViewHolder.allowanceView.setVisibility(View.VISIBLE);
                singleEvaluationViewHolder.allowanceView.setText(context.getString(R.string.guide_extra_allowance_rmb_format, displayView.getCashback()));
            } else {
                singleEvaluationViewHolder.allowanceView.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind, so a recycled view always opens the entry it
            // currently shows; the lambda captures that entry.
            singleEvaluationViewHolder.itemView.setOnClickListener(view -> {
                EvaluationReportActivity.start(context, displayView.getEvaluationId());
                EventTraceRecordManager.putRecordToDB("买手搜索报告页", "买手搜索报告页_盖得测评", displayView.getEvaluationId(), null, "测评详情页");
            });

        } else if (holder instanceof MultiEvaluationViewHolder) {
            MultiEvaluationViewHolder multiEvaluationViewHolder = (MultiEvaluationViewHolder) holder;
            MultiEvaluationDisplayView displayView = displayViews.get(position);
            // Unlike the single layout, the heading here uses the goods title, and the entry title
            // goes into the summary.
            SpannableString title = new SpannableString("@ " + displayView.getGoodsTitle());
            CenterImageSpan imageSpan = new CenterImageSpan(context, R.drawable.common_icon_evaluation_tag_51);
            title.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            multiEvaluationViewHolder.titleView.setText(title);
            // The sample count fills the count format resource.
            multiEvaluationViewHolder.countView.setText(context.getString(R.string.multi_product_evaluation_count_format, displayView.getNumberOfSamples()));
            List<String> photoUrls = displayView.getPhotoUrls();
            if (photoUrls != null && photoUrls.size() > 0) {
                multiEvaluationViewHolder.photoRecyclerView.setVisibility(View.VISIBLE);
                multiEvaluationViewHolder.photoAdapter.setData(photoUrls);
                // A photo tap opens the report but records no trace event, unlike a tap on the
                // row.
                multiEvaluationViewHolder.photoAdapter.setOnItemClickListener(view -> {
                    EvaluationReportActivity.start(context, displayView.getEvaluationId());
                });
            } else {
                multiEvaluationViewHolder.photoRecyclerView.setVisibility(View.GONE);
            }
            multiEvaluationViewHolder.summaryView.setText(displayView.getTitle());
            List<String> tags = displayView.getTags();
            // Old tag views are cleared only when new tags exist; when there are none, the layout
            // is hidden, so any stale children stay invisible.
            if (null != tags && tags.size() > 0) {
                multiEvaluationViewHolder.tagLayout.removeAllViews();
                multiEvaluationViewHolder.tagLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < tags.size(); i++) {
                    // A new 13sp bold TextView is built for each tag and prefixed with "#", and
                    // the FlexboxLayout wraps them.
                    TextView tagView = new TextView(context);
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    tagView.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
                    tagView.setTypeface(Typeface.DEFAULT_BOLD);
                    tagView.setText("#" + tags.get(i));
                    multiEvaluationViewHolder.tagLayout.addView(tagView);
                }
            } else {
                multiEvaluationViewHolder.tagLayout.setVisibility(View.GONE);
            }
            multiEvaluationViewHolder.itemView.setOnClickListener(view -> {
                EvaluationReportActivity.start(context, displayView.getEvaluationId());
                EventTraceRecordManager.putRecordToDB("买手搜索报告页", "买手搜索报告页_盖得测评", displayView.getEvaluationId(), null, "测评详情页");
            });
        } else if (holder instanceof VideoEvaluationViewHolder) {
            VideoEvaluationViewHolder videoEvaluationViewHolder = (VideoEvaluationViewHolder) holder;
            MultiEvaluationDisplayView displayView = displayViews.get(position);
            // The video row shows cover, duration, title and team name as given, with no
            // formatting done here.
            videoEvaluationViewHolder.coverView.setImage(displayView.getCoverUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            videoEvaluationViewHolder.durationView.setText(displayView.getDurationStr());
            videoEvaluationViewHolder.titleView.setText(displayView.getTitle());
            videoEvaluationViewHolder.teamView.setText(displayView.getTeamName());
            videoEvaluationViewHolder.itemView.setOnClickListener(view -> {
                EvaluationVideoDetailActivity.start(context, displayView.getEvaluationId());
                EventTraceRecordManager.putRecordToDB("买手搜索报告页", "买手搜索报告页_盖得测评", displayView.getEvaluationId(), null, "视频测评详情页");
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten with each new parent's context; all holders in one list share the same
        // context.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // There is no default branch: TYPE_BLANK and any other code fall through to the blank
        // layout after the switch.
        switch (viewType) {
            case TYPE_SINGLE:
                return new SingleEvaluationViewHolder(inflater.inflate(R.layout.item_view_search_result_single_evaluation_recycler, parent, false));
            case TYPE_MULTI:
                return new MultiEvaluationViewHolder(inflater.inflate(R.layout.item_view_search_result_multi_evaluation_recycler, parent, false));
            case TYPE_VIDEO:
                return new VideoEvaluationViewHolder(inflater.inflate(R.layout.item_view_video_evaluation_recycler, parent, false));
        }
        return new BlankViewHolder(inflater.inflate(R.layout.item_view_blank_recycler, parent, false));
    }

    /**
     * Stores the list as given, without copying, and does a full rebind with no diffing.
     */
    public void setData(List<MultiEvaluationDisplayView> displayViews) {
        this.displayViews = displayViews;
        notifyDataSetChanged();
    }

    /**
     * Looks up its child views once per holder, and every bind reuses them.
     */
    class SingleEvaluationViewHolder extends RecyclerView.ViewHolder {
        private CImageView photoView;
        private TextView limitedTimeView;
        private TextView titleView;
        private TextView subTitleView;
        private TextView orgPriceView;
        private TextView priceTitleView;
        private TextView priceView;
        private LinearLayout couponLayout;
        private TextView couponView;
        private TextView allowanceView;

        public SingleEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            limitedTimeView = itemView.findViewById(R.id.limited_time_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            subTitleView = itemView.findViewById(R.id.sub_title_tv);
            orgPriceView = itemView.findViewById(R.id.org_price_tv);
            // Strike-through is set once at construction and stays on for every row this holder
            // later shows.
            orgPriceView.setPaintFlags(orgPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            priceTitleView = itemView.findViewById(R.id.price_title_tv);
            priceView = itemView.findViewById(R.id.price_tv);
            couponLayout = itemView.findViewById(R.id.coupon_layout);
            couponView = itemView.findViewById(R.id.coupon_tv);
            allowanceView = itemView.findViewById(R.id.allowance_tv);
        }
    }

    /**
     * Each holder owns a horizontal nested RecyclerView and its own PhotoRecyclerAdapter, which
     * every bind reuses through setData.
     */
    class MultiEvaluationViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView countView;
        private RecyclerView photoRecyclerView;
        private PhotoRecyclerAdapter photoAdapter;
        private TextView summaryView;
        private FlexboxLayout tagLayout;

        public MultiEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            countView = itemView.findViewById(R.id.count_tv);
            photoRecyclerView = itemView.findViewById(R.id.photo_rv);
            photoRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Both arguments are pixel values converted from 120 dp and 4 dp.
            photoAdapter = new PhotoRecyclerAdapter(PlatformUtil.dip2px(120), PlatformUtil.dip2px(4));
            photoRecyclerView.setAdapter(photoAdapter);
            summaryView = itemView.findViewById(R.id.summary_tv);
            tagLayout = itemView.findViewById(R.id.tag_fbl);
        }
    }

    /**
     * Holds the cover image, duration, title and team views of a video row.
     */
    class VideoEvaluationViewHolder extends RecyclerView.ViewHolder {
        private CImageView coverView;
        private TextView durationView;
        private TextView titleView;
        private TextView teamView;

        public VideoEvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_iv);
            durationView = itemView.findViewById(R.id.duration_tv);
            titleView = itemView.findViewById(R.id.title_tv);
            teamView = itemView.findViewById(R.id.team_tv);
        }
    }

}

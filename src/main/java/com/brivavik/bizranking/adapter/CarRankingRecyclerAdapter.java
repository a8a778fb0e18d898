/*
 * Renders the brand ranking list, in which each row shows rank, logo, name and origin and expands
 * into a card with series, score chips, a comment and report links. setData replaces the brand and
 * tag lists and resets all expansion. onBindItemViewHolder reads the expanded flag for the row's
 * position. Collapsed rows hide the card; expanded rows fill the nested indicator adapter and the
 * report adapter that each holder owns. Tapping the expand area flips the flag, rebinds the whole
 * list and, on expansion only, reports the row's top offset to the expand listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.CarBrandDetailActivity;
import com.brivavik.bizranking.activity.CarSeriesDetailActivity;
import com.brivavik.bizranking.dialog.CarSeriesDialog;
import com.brivavik.bizranking.network.bean.CarGlobal;
import com.brivavik.bizranking.network.bean.CarSeries;
import com.brivavik.bizranking.network.bean.GlobalTag;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.function.IntConsumer;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CarRankingRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Expansion flag per adapter position. setData creates and clears it, so setData must run
     * before any bind reads it.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Captured in onCreateItemViewHolder and used during binding for colors, dialogs and activity
     * launches.
     */
    private Context context;
    private List<CarGlobal> globals;
    private List<GlobalTag> tags;
    private IntConsumer expandListener;
    private FragmentManager fragmentManager;

    public CarRankingRecyclerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    class CarRankingViewHolder extends RecyclerView.ViewHolder {

        private View expandClickView;
        private ImageView seqIv;
        private TextView bgSeqTv;
        private TextView seqTv;
        private CImageView logoIv;
        private TextView nameTv;
        private TextView countryTv;
        private LinearLayout cardLayout;
        private ConstraintLayout modelConfigurationLayout;
        private RecyclerView indicatorRv;
        private CarRankingIndicatorRecyclerAdapter indicatorAdapter;
        private TextView introductionTv;
        private RecyclerView reportRv;
        private CarRankingReportAdapter reportAdapter;
        private TextView brandIntroductionTv;

        public CarRankingViewHolder(@NonNull View itemView) {
            super(itemView);

            expandClickView = itemView.findViewById(R.id.expand_click_view);
            seqIv = itemView.findViewById(R.id.seq_iv);
            bgSeqTv = itemView.findViewById(R.id.bg_seq_tv);
            seqTv = itemView.findViewById(R.id.seq_tv);
            logoIv = itemView.findViewById(R.id.logo_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
            countryTv = itemView.findViewById(R.id.country_tv);
            cardLayout = itemView.findViewById(R.id.card_layout);
            modelConfigurationLayout = itemView.findViewById(R.id.model_configuration_layout);
            indicatorRv = itemView.findViewById(R.id.indicator_rv);
            // The score chips scroll horizontally with a 6dp gap between them.
            indicatorRv.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
            indicatorRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6), 0));
            // Each holder owns its own indicator and report adapters, so binding a row replaces
            // only that row's nested data.
            indicatorAdapter = new CarRankingIndicatorRecyclerAdapter();
            indicatorRv.setAdapter(indicatorAdapter);
            introductionTv = itemView.findViewById(R.id.introduction_tv);
            reportRv = itemView.findViewById(R.id.report_rv);
            reportRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            reportRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            // Nested scrolling is off for the reports list, so it does not take scroll gestures
            // from the outer ranking list.
            reportRv.setNestedScrollingEnabled(false);
            reportAdapter = new CarRankingReportAdapter();
            reportRv.setAdapter(reportAdapter);
            brandIntroductionTv = itemView.findViewById(R.id.brand_introduction_tv);
        }
    }

    @Override
    protected int getItemSize() {
        return globals == null ? 0 : globals.size();
    }

    /**
     * Expansion is keyed by position, so it is cleared here to keep old flags from applying to
     * rows in the new list.
     */
    public void setData(List<CarGlobal> globals, List<GlobalTag> tags) {
        if (this.expandedStates == null) {
            this.expandedStates = new SparseBooleanArray();
        } else {
            this.expandedStates.clear();
        }

        this.globals = globals;
        this.tags = tags;
        notifyDataSetChanged();
    }

    public void setExpandListener(IntConsumer expandListener) {
        this.expandListener = expandListener;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder itemViewHolder, int position) {
        CarRankingViewHolder viewHolder = (CarRankingViewHolder) itemViewHolder;

        CarGlobal item = globals.get(position);

        int seq = item.getSeq();

        // Ranks 1 to 3 each get their own badge and text color; every other rank gets the generic
        // badge and dark gray text.
        if (seq == 1) {
            viewHolder.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_first);
            viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
            viewHolder.countryTv.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
        } else if (seq == 2) {
            viewHolder.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_second);
            viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
            viewHolder.countryTv.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
        } else if (seq == 3) {
            viewHolder.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
            viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
            viewHolder.countryTv.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
        } else {
            viewHolder.seqIv.setImageResource(R.drawable.icon_brand_ranking_seq_other);
            viewHolder.nameTv.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
            viewHolder.countryTv.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
        }

        // Ranks of 10 and above drop from 18sp to 17sp. Both text views are sized alike because
        // they show the same number.
        if (seq < 10) {
            viewHolder.bgSeqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            viewHolder.seqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            viewHolder.bgSeqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            viewHolder.seqTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        viewHolder.seqTv.setText(String.valueOf(seq));
        viewHolder.bgSeqTv.setText(String.valueOf(seq));
        viewHolder.nameTv.setText(item.getName());
        viewHolder.countryTv.setText(item.getOrigin());
        viewHolder.logoIv.setImage(item.getBrandIcon());

        // SparseBooleanArray.get returns false for a missing key, so rows start out collapsed
        // until they are toggled.
        boolean expanded = expandedStates.get(position);

        if (expanded) {
            viewHolder.cardLayout.setVisibility(View.VISIBLE);
            List<CarSeries> series = item.getSeries();
            if (series != null && series.size() > 0) {
                viewHolder.modelConfigurationLayout.setVisibility(View.VISIBLE);
                // The chips are shown only when both the tags and this brand's scores are
                // non-empty. Otherwise the strip is hidden, even though series exist.
                if (tags != null && tags.size() > 0 && item.getGlobalScores() != null && item.getGlobalScores().size() > 0) {
                    viewHolder.indicatorRv.setVisibility(View.VISIBLE);
                    viewHolder.indicatorAdapter.bindData(context, tags, item, fragmentManager);
                    // The overall-score chip acts like a tap on the model layout: several series
                    // open a picker dialog, and a single series goes straight to its detail page
                    // with this ranking id.
                    viewHolder.indicatorAdapter.setFirstItemClickListener(() -> {
                        if (series.size() > 1) {
                                new CarSeriesDialog(context, series, 2).show();
                        } else {
                            CarSeriesDetailActivity.launchWithRanking(context, series.get(0).getSeriesId(), item.getRankingId());
                        }
                    });
                } else {
                    viewHolder.indicatorRv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getComment())) {
                    viewHolder.introductionTv.setVisibility(View.VISIBLE);
                    // Non-greedy removal of anything between angle brackets, so "<b>Solid</b>
                    // build" becomes "Solid build".
                    Matcher matcher = Pattern.compile("<.+?>").matcher(item.getComment());
                    viewHolder.introductionTv.setText(matcher.replaceAll(""));
                } else {
                    viewHolder.introductionTv.setVisibility(View.GONE);
                }
                viewHolder.modelConfigurationLayout.setOnClickListener(v -> {
                    if (series.size() > 1) {
                            new CarSeriesDialog(context, series, 2).show();
                    } else {
                        CarSeriesDetailActivity.launchWithRanking(context, series.get(0).getSeriesId(), item.getRankingId());
                    }
                });
            } else {
                viewHolder.modelConfigurationLayout.setVisibility(View.GONE);
            }
            // The report links are shown only when the brand has at least one report.
            List<SimpleTargetView> ranks = item.getReports();
            if (ranks != null && ranks.size() > 0) {
                viewHolder.reportRv.setVisibility(View.VISIBLE);
                viewHolder.reportAdapter.setData(ranks, fragmentManager);
            } else {
                viewHolder.reportRv.setVisibility(View.GONE);
            }
            viewHolder.brandIntroductionTv.setOnClickListener(v -> {
                CarBrandDetailActivity.open(context, item.getBrandId());
            });
        } else {
            viewHolder.cardLayout.setVisibility(View.GONE);
        }
        // Marks the whole row as selected while it is expanded.
        viewHolder.itemView.setSelected(expanded);
        // The lambda captures expanded as it was at bind time, so one tap stores the opposite
        // value and rebinds every row.
        viewHolder.expandClickView.setOnClickListener(v -> {
            expandedStates.put(position, !expanded);
            notifyDataSetChanged();
            // Only expansion notifies the listener, passing the row's top in pixels within its
            // parent as it was before the rebind.
            if (!expanded && expandListener != null) {
                expandListener.accept(viewHolder.itemView.getTop());
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CarRankingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_car_ranking_recycler, parent, false));
    }

    /**
     * The position itself is returned as the item type, so every position reports a different
     * type.
     */
    @Override
    protected int getItemType(int position) {
        return position;
    }
}

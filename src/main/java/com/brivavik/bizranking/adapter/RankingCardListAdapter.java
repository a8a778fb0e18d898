/*
 * Binds ranking summary cards in a RecyclerView, styling each card in one of two schemes chosen by
 * the item's target type: 3 gives a blue brand-ranking card with a square photo, and 23 gives a
 * yellow city-ranking card with a rounded photo. Rows are counted and bound through the overrides
 * of BaseRecyclerViewAdapter. onCreateItemViewHolder stores the parent's Context in a field that
 * binding and the click handlers then read, so a holder must be created before any bind uses it.
 * Each card shows up to three horizontal score bars whose widths are scaled from a bar span fixed
 * once in the constructor. Tapping a card opens the matching detail screen for its ranking id.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.CityGlobal;
import com.brivavik.bizranking.network.bean.GlobalItem;
import com.brivavik.bizranking.network.bean.RankingSetCardGroupItem;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class RankingCardListAdapter extends BaseRecyclerViewAdapter {
    /**
     * Held as passed in; a null list counts as zero rows, and binding indexes straight into it.
     */
    private List<RankingSetCardGroupItem> rankingSetCards;
    /**
     * Full-scale width of a score bar in pixels: screen width minus 80 dp. It is computed once, so
     * later changes in screen width are not picked up; e.g. a 1080 px screen where 80 dp is 240 px
     * gives 840.
     */
    private int itemWidth;
    /**
     * Filled from the parent in onCreateItemViewHolder and null until the first holder is created;
     * string, color and activity calls during binding and clicks rely on it.
     */
    private Context context;

    public RankingCardListAdapter(List<RankingSetCardGroupItem> rankingSetCards) {
        this.rankingSetCards = rankingSetCards;
        itemWidth = PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(80);
    }

    @Override
    protected int getItemSize() {
        return rankingSetCards == null ? 0 : rankingSetCards.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is captured final so the click listener set below acts on the card bound at
        // this moment; rebinding the holder replaces the listener.
        final RankingSetCardGroupItem item = rankingSetCards.get(position);
        RankingCardViewHolder rankingCardViewHolder = (RankingCardViewHolder) holder;
        // Only types 3 and 23 navigate; for any other type the listener does nothing on tap.
        rankingCardViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // target type 3: brand ranking, 23: city ranking
                if (item.getTargetType() == 3) {
                    BrandRankingActivity.open(context, item.getRankingId(), null);
                } else if (item.getTargetType() == 23) {
                    CityRankingDetailActivity.start(context, item.getRankingId(), "app", false);
                }
            }
        });
        // Each branch sets every margin, visibility, color and drawable it touches, so a holder
        // previously bound to the other type is fully restyled; items of any other type skip both
        // branches and only get the shared title, read count and summary set at the end.
        if (item.getTargetType() == 3) {
            ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) rankingCardViewHolder.rootLayout
                    .getLayoutParams();
            // The last card gets a 32 dp bottom margin instead of the 28 dp gap used between brand
            // cards.
            if (position == getItemSize() - 1) {
                rootLayoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(32));
            } else {
                rootLayoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(28));
            }
            rankingCardViewHolder.rootLayout.setLayoutParams(rootLayoutParams);
            ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) rankingCardViewHolder.cardLayout
                    .getLayoutParams();
            // Brand cards push the card body down 52 dp; city cards use 44 dp.
            cardLayoutParams.setMargins(0, PlatformUtil.dip2px(52), 0, 0);
            rankingCardViewHolder.cardLayout.setLayoutParams(cardLayoutParams);
            rankingCardViewHolder.rankingPhotoLayout.setVisibility(View.VISIBLE);
            rankingCardViewHolder.cityRankingPhotoLayout.setVisibility(View.GONE);
            rankingCardViewHolder.rankingPhotoIv.setImage(item.getPhotoUrl());
            rankingCardViewHolder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
            rankingCardViewHolder.includeCountTv
                    .setBackgroundResource(R.drawable.shape_round_rect_a10_primary_blue_bg_radius_2);
            rankingCardViewHolder.includeCountTv
                    .setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
            rankingCardViewHolder.readCountTv
                    .setBackgroundResource(R.drawable.shape_round_rect_a10_primary_blue_bg_radius_2);
            rankingCardViewHolder.readCountTv
                    .setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
            // getGlobalSize fills the count format, so the badge can show a total larger than the
            // three bars drawn below.
            rankingCardViewHolder.includeCountTv.setText(context
                    .getString(R.string.include_brands_number_format, item.getGlobalSize()));
            List<GlobalItem> rankingGlobals = item.getRankingGlobals();
            // A null or empty list skips the loop, leaving the three bars in whatever state the
            // holder last had.
            if (rankingGlobals != null && rankingGlobals.size() > 0) {
                int scoreCount = rankingGlobals.size();
                // The holder has exactly three bar slots: entries past the third are ignored and
                // missing slots are hidden, e.g. two entries show bars 0 and 1 and hide bar 2.
                for (int i = 0; i < 3; i++) {
                    if (i < scoreCount) {
                        GlobalItem globalItem = rankingGlobals.get(i);
                        rankingCardViewHolder.scoreBarLayouts[i].setVisibility(View.VISIBLE);
                        rankingCardViewHolder.scoreBarLayouts[i].setBackgroundResource(R.color.primary_blue);
                        ViewGroup.MarginLayoutParams marginLayoutParams;
                        int barWidth;
                        int score = globalItem.getScore();
                        // A zero score draws a full-width bar with no number shown.
                        if (score == 0) {
                            barWidth = itemWidth;
                            rankingCardViewHolder.scoreTvs[i].setVisibility(View.GONE);
                        } else {
                            // The score is read as a percentage of itemWidth: with itemWidth 840
                            // px, a score of 75 gives (int)(0.75 × 840) = 630 px; scores above 100
                            // give a bar wider than itemWidth.
                            barWidth = (int) ((score / 100f) * itemWidth);
                            rankingCardViewHolder.scoreTvs[i].setVisibility(View.VISIBLE);
                            rankingCardViewHolder.scoreTvs[i].setText(String.valueOf(score));
                        }
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) rankingCardViewHolder.scoreBarLayouts[i]
                                .getLayoutParams();
                        marginLayoutParams.width = barWidth;
                        rankingCardViewHolder.scoreBarLayouts[i].setLayoutParams(marginLayoutParams);
                        // The title slot shows the 1-based rank (i + 1) and the brand name through
                        // format_score_title.
                        rankingCardViewHolder.scoreTitleTvs[i].setText(
                                context.getString(R.string.format_score_title, i + 1, globalItem.getBrandName()));
                    } else {
                        rankingCardViewHolder.scoreBarLayouts[i].setVisibility(View.GONE);
                    }
                }
            }
            rankingCardViewHolder.viewIntactRankingTv
                    .setTextColor(ContextCompat.getColor(context, R.color.primary_blue));
            rankingCardViewHolder.viewIntactRankingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.common_icon_right_arrow_blue_stroke, 0);
        } else if (item.getTargetType() == 23) {
            ViewGroup.MarginLayoutParams rootLayoutParams = (ViewGroup.MarginLayoutParams) rankingCardViewHolder.rootLayout
                    .getLayoutParams();
            if (position == getItemSize() - 1) {
                rootLayoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(32));
            } else {
                rootLayoutParams.setMargins(0, 0, 0, PlatformUtil.dip2px(40));
            }
            rankingCardViewHolder.rootLayout.setLayoutParams(rootLayoutParams);
            ViewGroup.MarginLayoutParams cardLayoutParams = (ViewGroup.MarginLayoutParams) rankingCardViewHolder.cardLayout
                    .getLayoutParams();
            cardLayoutParams.setMargins(0, PlatformUtil.dip2px(44), 0, 0);
            rankingCardViewHolder.cardLayout.setLayoutParams(cardLayoutParams);
            rankingCardViewHolder.rankingPhotoLayout.setVisibility(View.GONE);
            rankingCardViewHolder.cityRankingPhotoLayout.setVisibility(View.VISIBLE);
            // Uses the ROUNDED_CORNER shape, while the brand photo uses the single-argument
            // setImage.
            rankingCardViewHolder.cityRankingPhotoIv.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER);
            rankingCardViewHolder.titleTv.setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
            rankingCardViewHolder.includeCountTv
                    .setBackgroundResource(R.drawable.shape_round_rect_a10_yellow_bg_radius_2);
            rankingCardViewHolder.includeCountTv
                    .setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
            rankingCardViewHolder.readCountTv
                    .setBackgroundResource(R.drawable.shape_round_rect_a10_yellow_bg_radius_2);
            rankingCardViewHolder.readCountTv
                    .setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
            rankingCardViewHolder.includeCountTv.setText(context.getString(
                    R.string.include_businsesses_number_format, item.getGlobalSize()));
            // Same three-slot loop as the brand case, with getTotalScore as the score and
            // getBusinessName in the title.
            List<CityGlobal> rankingGlobals = item.getCityGlobals();
            if (rankingGlobals != null && rankingGlobals.size() > 0) {
                int scoreCount = rankingGlobals.size();
                for (int i = 0; i < 3; i++) {
                    if (i < scoreCount) {
                        CityGlobal globalItem = rankingGlobals.get(i);
                        rankingCardViewHolder.scoreBarLayouts[i].setVisibility(View.VISIBLE);
                        rankingCardViewHolder.scoreBarLayouts[i]
                                .setBackgroundResource(R.color.primary_yellow);
                        ViewGroup.MarginLayoutParams marginLayoutParams;
                        int barWidth;
                        int score = globalItem.getTotalScore();
                        if (score == 0) {
                            barWidth = itemWidth;
                            rankingCardViewHolder.scoreTvs[i].setVisibility(View.GONE);
                        } else {
                            // Same percentage scaling against itemWidth as the brand bars.
                            barWidth = (int) ((score / 100f) * itemWidth);
                            rankingCardViewHolder.scoreTvs[i].setVisibility(View.VISIBLE);
                            rankingCardViewHolder.scoreTvs[i].setText(String.valueOf(score));
                        }
                        marginLayoutParams = (ViewGroup.MarginLayoutParams) rankingCardViewHolder.scoreBarLayouts[i]
                                .getLayoutParams();
                        marginLayoutParams.width = barWidth;
                        rankingCardViewHolder.scoreBarLayouts[i].setLayoutParams(marginLayoutParams);
                        rankingCardViewHolder.scoreTitleTvs[i].setText(
                                context.getString(R.string.format_score_title, i + 1, globalItem.getBusinessName()));
                    } else {
                        rankingCardViewHolder.scoreBarLayouts[i].setVisibility(View.GONE);
                    }
                }
            }
            rankingCardViewHolder.viewIntactRankingTv
                    .setTextColor(ContextCompat.getColor(context, R.color.primary_yellow));
            rankingCardViewHolder.viewIntactRankingTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.common_icon_right_arrow_golden, 0);
        }
        // Set for every item whatever its type, so these three fields are refreshed on each bind.
        rankingCardViewHolder.titleTv.setText(item.getTitle());
        rankingCardViewHolder.readCountTv
                .setText(context.getString(R.string.read_count_number_format, item.getReadCount()));
        rankingCardViewHolder.summaryTv.setText(item.getSummary());
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Stored so binding code and click handlers can resolve colors, strings and activities;
        // each creation overwrites it with the latest parent's Context.
        context = parent.getContext();
        return new RankingCardViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_view_ranking_card_list, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself, so every row reports its own type value.
        return position;
    }

    /**
     * Caches the card's views once per holder; the three arrays share indexes, with slot i holding
     * the title, bar and score text for rank i + 1.
     */
    private class RankingCardViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private LinearLayout cardLayout;
        private FrameLayout rankingPhotoLayout;
        private FrameLayout cityRankingPhotoLayout;
        private CImageView rankingPhotoIv;
        private CImageView cityRankingPhotoIv;
        private TextView titleTv;
        private TextView includeCountTv;
        private TextView readCountTv;
        private TextView summaryTv;
        private TextView[] scoreTitleTvs;
        private RelativeLayout[] scoreBarLayouts;
        private TextView[] scoreTvs;
        private TextView viewIntactRankingTv;

        public RankingCardViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            cardLayout = itemView.findViewById(R.id.card_layout);
            rankingPhotoLayout = itemView.findViewById(R.id.ranking_photo_layout);
            cityRankingPhotoLayout = itemView.findViewById(R.id.city_ranking_photo_layout);
            cityRankingPhotoIv = itemView.findViewById(R.id.city_ranking_photo_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            includeCountTv = itemView.findViewById(R.id.include_count_tv);
            rankingPhotoIv = itemView.findViewById(R.id.ranking_photo_iv);
            readCountTv = itemView.findViewById(R.id.read_count_tv);
            summaryTv = itemView.findViewById(R.id.summary_tv);
            // The array length of 3 is the maximum number of bars onBindItemViewHolder draws.
            scoreTitleTvs = new TextView[3];
            scoreTitleTvs[0] = itemView.findViewById(R.id.score_title_tv1);
            scoreTitleTvs[1] = itemView.findViewById(R.id.score_title_tv2);
            scoreTitleTvs[2] = itemView.findViewById(R.id.score_title_tv3);
            scoreTvs = new TextView[3];
            scoreTvs[0] = itemView.findViewById(R.id.score_tv1);
            scoreTvs[1] = itemView.findViewById(R.id.score_tv2);
            scoreTvs[2] = itemView.findViewById(R.id.score_tv3);
            scoreBarLayouts = new RelativeLayout[3];
            scoreBarLayouts[0] = itemView.findViewById(R.id.score_bar_layout1);
            scoreBarLayouts[1] = itemView.findViewById(R.id.score_bar_layout2);
            scoreBarLayouts[2] = itemView.findViewById(R.id.score_bar_layout3);
            viewIntactRankingTv = itemView.findViewById(R.id.view_intact_ranking_tv);
        }
    }
}

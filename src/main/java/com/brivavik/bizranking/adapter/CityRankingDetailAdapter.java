/*
 * Feeds a RecyclerView that shows one city ranking as a header at position 0, one row per
 * CityGlobal, and a footer at the last position. The header draws a score bar chart, either
 * animated through bindScoreBar or as static names, above a flipping map entrance that lists the
 * random businesses with optional distances from a location stored in preferences. Each row shows
 * a business's badge, cost, area, media, a summary that is collapsed when long, and booking info.
 * Expansion state per row lives in expandedFlags, which is indexed like getCityGlobals(). The
 * footer wires the share buttons to footerClickListener and forwards reward clicks to
 * OnRewardClick. setSelectedIndex redraws the chart through headerHolder, which only
 * onCreateViewHolder assigns.
 */
package com.brivavik.bizranking.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BusinessDetailActivity;
import com.brivavik.bizranking.activity.CityRankingMapActivity;
import com.brivavik.bizranking.activity.SingleCityBookingsActivity;
import com.brivavik.bizranking.qqauth.QqShareManager;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.Business;
import com.brivavik.bizranking.network.bean.CityBooking;
import com.brivavik.bizranking.network.bean.CityGlobal;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.GlobalScore;
import com.brivavik.bizranking.network.bean.Location;
import com.brivavik.bizranking.utils.BuildHtmlUtil;
import com.brivavik.bizranking.utils.MapUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.utils.PreferManager.BizrankingPreHelper;
import com.brivavik.bizranking.utils.PurchasingClickUtil;
import com.brivavik.bizranking.view.BaseWebView;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.CityRankingScoreBarLayout;
import com.brivavik.bizranking.view.CustomFontTextView;
import com.brivavik.bizranking.view.FlipView;
import com.brivavik.bizranking.view.RewardFooterView;
import com.brivavik.bizranking.wbapi.WeiboManager;
import com.brivavik.bizranking.webview.NounExplanationWebViewClient;
import com.brivavik.bizranking.widget.videoPlayer.BizrankingVideoPlayer;
import com.brivavik.bizranking.wxapi.WXManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Positions map as follows: 0 is the header, 1..n are rows for getCityGlobals().get(position - 1),
 * and n + 1 is the footer. For example, 3 globals give 5 items, with rows at positions 1 to 3 and
 * the footer at 4.
 */
public class CityRankingDetailAdapter extends RecyclerView.Adapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;

    private Activity activity;
    /**
     * This is the header holder from the most recent onCreateViewHolder call for TYPE_HEADER. It
     * stays null until then, and onBindViewHolder and setSelectedIndex use it instead of the
     * holder passed in.
     */
    private HeaderViewHolder headerHolder;
    private CityRanking cityRanking;
    private OnRewardClick rewardClickListener;

    private CityRankingScoreBarLayout.OnChartItemClickListener chartItemClickListener;
    /**
     * Chart dimension shown in the header. 0 means total score, and k > 0 means the (k - 1)th
     * GlobalScore of each business. Header rebinds reuse it.
     */
    private int selectedIndex;

    /**
     * Businesses cycled through by the map entrance FlipView. These come from
     * getRandomBusinesses(), not from the ranked rows.
     */
    private List<Business> businesses;
    /**
     * One flag per CityGlobal, all false at construction. A row's flag is set to true when its
     * summary is expanded, so rebinding the row keeps it expanded instead of collapsing it again.
     */
    private List<Boolean> expandedFlags;

    public CityRankingDetailAdapter(Activity activity, CityRanking cityRanking) {
        this.activity = activity;
        this.cityRanking = cityRanking;
        selectedIndex = 0;
        businesses = cityRanking.getRandomBusinesses();
        expandedFlags = new ArrayList<>();
        for (CityGlobal cityGlobal : cityRanking.getCityGlobals()) {
            expandedFlags.add(false);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        CityRankingScoreBarLayout scoreBarLayout;
        CImageView mapImage;
        CImageView mapMaskImage;
        ConstraintLayout mapEntranceLayout;
        FlipView mapFlipView;

        /**
         * Looks up the header views and sets the fixed rounded map images. The score bar's top
         * margin depends on whether the ranking has tags: 64dp with tags, 20dp without. The sides
         * are always 16dp and the bottom 32dp.
         */
        HeaderViewHolder(View itemView) {
            super(itemView);
            scoreBarLayout = (CityRankingScoreBarLayout) itemView.findViewById(R.id.score_layout);
            mapEntranceLayout = (ConstraintLayout) itemView.findViewById(R.id.city_ranking_map_entrance_Cl);
            mapImage = (CImageView) itemView.findViewById(R.id.ranking_map_iv);
            mapMaskImage = (CImageView) itemView.findViewById(R.id.ranking_map_mask_iv);
            mapFlipView = (FlipView) itemView.findViewById(R.id.map_entrance_fv);

            mapImage.setImage(R.drawable.pic_map_bg, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
            mapMaskImage.setImage(R.drawable.pic_map_vague, ImageLoader.ImageShape.ROUNDED_CORNER_12DP);

            // The params are changed in place. This works only because the score bar's parent lays
            // it out with FrameLayout.LayoutParams; another parent type would make this cast
            // throw.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scoreBarLayout.getLayoutParams();
            if (cityRanking.isHaveTags()) {
                params.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(64),
                        PlatformUtil.dip2px(16), PlatformUtil.dip2px(32));
            } else {
                params.setMargins(PlatformUtil.dip2px(16), PlatformUtil.dip2px(20),
                        PlatformUtil.dip2px(16), PlatformUtil.dip2px(32));
            }
        }

        /**
         * Refills the chart for dimension index and then starts it. The position argument is
         * passed through to bindScoreBar, which does not read it.
         */
        void updateChart(int index, final int position) {
            bindScoreBar(index, scoreBarLayout, position);
            scoreBarLayout.start();
        }
    }

    /**
     * Builds one (business name, score) pair per CityGlobal, in ranking order. Index 0 takes
     * getTotalScore(), and index k takes getGlobalScores().get(k - 1), so every CityGlobal needs
     * at least k global scores. For index 2, each business contributes its second GlobalScore's
     * score, and the bar layout gets mode 1 instead of 0.
     */
    private void bindScoreBar(int index, CityRankingScoreBarLayout barLayout, int position) {
        List<CityGlobal> cityGlobals = cityRanking.getCityGlobals();
        ArrayList<Pair<String, Integer>> data = new ArrayList<>();
        for (CityGlobal cityGlobal : cityGlobals) {
            // If any CityGlobal lacks a business, the method returns before setDisplayData and
            // before the listener is set. The bar layout then keeps whatever data it already had.
            if (cityGlobal.getBusiness() == null) {
                return;
            }
            if (index == 0) {
                data.add(new Pair<>(cityGlobal.getBusiness().getName(), cityGlobal.getTotalScore()));
            } else {
                data.add(new Pair<>(cityGlobal.getBusiness().getName(),
                        cityGlobal.getGlobalScores().get(index - 1).getScore()));
            }
        }
        if (index == 0) {
            barLayout.setDisplayData(data, 0);
        } else {
            barLayout.setDisplayData(data, 1);
        }
        if (chartItemClickListener != null) {
            barLayout.setOnChartItemClickListener(chartItemClickListener);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header is always position 0 and the footer always the last position. With an empty
        // global list the count is 2, so position 1 is the footer and no rows exist.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds 2 slots for the header and footer on top of one row per CityGlobal.
        return cityRanking == null ? 0 : cityRanking.getCityGlobals().size() + 2;
    }

    public void setOnChartItemClickListener(CityRankingScoreBarLayout.OnChartItemClickListener listener) {
        this.chartItemClickListener = listener;
    }

    public void setOnRewardClickListener(OnRewardClick listener) {
        this.rewardClickListener = listener;
    }

    /**
     * Stores the dimension so later header binds reuse it, then redraws immediately. The header
     * holder must already have been created, because headerHolder is dereferenced without a check.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        headerHolder.updateChart(index, 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            // Rankings with tags or a total score get the data-driven animated chart for the
            // current selectedIndex. Otherwise only the business names are drawn as a static bar,
            // which calls getBusiness() on every CityGlobal.
            if (cityRanking.isHaveTags()) {
                headerHolder.updateChart(selectedIndex, position);
            } else if (cityRanking.isHaveTotalScore()) {
                headerHolder.updateChart(selectedIndex, position);
            } else {
                List<String> businessNames = new ArrayList<>();
                for (CityGlobal cityGlobal : cityRanking.getCityGlobals()) {
                    businessNames.add(cityGlobal.getBusiness().getName());
                }
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.scoreBarLayout.drawStaticBar(businessNames);
                if (chartItemClickListener != null) {
                    headerViewHolder.scoreBarLayout.setOnChartItemClickListener(chartItemClickListener);
                }
            }
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            headerViewHolder.mapEntranceLayout.setOnClickListener(v -> {
                // Tapping the map entrance opens the map screen for this ranking id.
                CityRankingMapActivity.launch(activity, cityRanking.getRankingId());
            });
            // Coordinates default to 0 when no location is stored. A 0 in either coordinate later
            // suppresses the distance label.
            double lat = 0;
            double lng = 0;
            String myLocation = BizrankingPreHelper.getMyLocation();
            if (!TextUtils.isEmpty(myLocation)) {
                Gson gson = new Gson();
                // The stored preference is JSON for a Location. Its getLon() value supplies the
                // longitude.
                Location location = gson.fromJson(myLocation, Location.class);
                lat = location.getLat();
                lng = location.getLon();
            }

            // Existing children are cleared and a new adapter is set on every header bind. The
            // adapter captures the current location as final copies.
            headerViewHolder.mapFlipView.removeAllViews();
            headerViewHolder.mapFlipView.setAutoStart(true);
            final double myLat = lat;
            final double myLng = lng;
            headerViewHolder.mapFlipView.setAdapter(new FlipView.Adapter() {
                @Override
                public int getCount() {
                    return businesses.size();
                }

                @Override
                public View getView(Context context, int index) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_view_city_ranking_map_distance_item, headerViewHolder.mapFlipView, false);
                    TextView nameTv = view.findViewById(R.id.map_item_name_tv);
                    TextView distanceTv = view.findViewById(R.id.map_item_distance_tv);
                    nameTv.setText(businesses.get(index).getName());
                    // A distance is shown only when the stored location is flagged as being in the
                    // same city and both coordinates are non-zero. The value from
                    // MapUtil.calculateDistance is divided by 1000 before it is formatted into the
                    // string resource.
                    if (BizrankingPreHelper.getIsSameAsLocationCity() && myLat != 0 && myLng != 0) {
                        distanceTv.setVisibility(View.VISIBLE);
                        distanceTv.setText(context.getString(R.string.city_item_distance,
                                MapUtil.calculateDistance(myLat, myLng, businesses.get(index).getLatitude(), businesses.get(index).getLongitude()) / 1000));
                    } else {
                        distanceTv.setVisibility(View.GONE);
                    }
                    return view;
                }
            });
        } else if (viewType == TYPE_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            // All five share views share one listener, which tells them apart by view id.
            footerViewHolder.wechatShareText.setOnClickListener(footerClickListener);
            footerViewHolder.weiboShareText.setOnClickListener(footerClickListener);
            footerViewHolder.wechatCircleShareText.setOnClickListener(footerClickListener);
            footerViewHolder.qqZoneShareText.setOnClickListener(footerClickListener);
            footerViewHolder.qqShareText.setOnClickListener(footerClickListener);
            // Create and publish times are epoch-millisecond values formatted as year-month-day
            // dates.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            footerViewHolder.createTimeText.setText(activity.getString(R.string.ranking_create_time_format, formatter.format(new Date(cityRanking.getCreateTime()))));
            // The publish date line appears only for a positive publish time. A zero or negative
            // value hides it.
            if (cityRanking.getPublishTime() > 0) {
                footerViewHolder.publishTimeText.setVisibility(View.VISIBLE);
                footerViewHolder.publishTimeText.setText(activity.getString(R.string.ranking_publish_time_format, formatter.format(new Date(cityRanking.getPublishTime()))));
            } else {
                footerViewHolder.publishTimeText.setVisibility(View.GONE);
            }
            footerViewHolder.readCountText.setText(activity.getString(R.string.read_count_format, cityRanking.getReadCount()));
            // The reward view's two callbacks forward to the registered OnRewardClick, if one is
            // registered, and are ignored otherwise.
            footerViewHolder.rewardView.setData(activity, 23, cityRanking.getDonorCount(), cityRanking.getDonors(), new RewardFooterView.OnClick() {
                @Override
                public void rewardClick() {
                    if (rewardClickListener != null) {
                        rewardClickListener.onRewardClick();
                    }
                }

                @Override
                public void rewardListClick() {
                    if (rewardClickListener != null) {
                        rewardClickListener.onRewardListClick();
                    }
                }
            });
        } else {
            List<CityGlobal> cityGlobals = cityRanking.getCityGlobals();
            // Row positions are offset by one for the header, so position 1 shows the first
            // CityGlobal.
            final Business business = cityGlobals.get(position - 1).getBusiness();
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // The first row gets a background with only its bottom corners rounded, so it joins
            // the header above it. Later rows use a background rounded on every corner.
            if (position == 1) {
                itemViewHolder.contentLayout.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
            } else {
                itemViewHolder.contentLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            }
            // The rank number shown is the adapter position itself, which equals the 1-based rank.
            itemViewHolder.seqText.setText(String.valueOf(position));
            boolean hasHighCost = false;
            boolean hasCost = false;
            boolean hasArea = false;
            // Badge choice by star count: 3 or more shows the three-star icon, -2 the recommend
            // icon, 2 and 1 their own icons, and 0 the high-cost text instead of the star layout.
            // Any other value, such as -1, hides both. Only 0 sets hasHighCost.
            if (business.getStarCount() >= 3) {
                itemViewHolder.starLayout.setVisibility(View.VISIBLE);
                itemViewHolder.highCostText.setVisibility(View.GONE);
                itemViewHolder.starImage.setImageResource(R.drawable.common_icon_business_star_count_3_153);
            } else if (business.getStarCount() == -2) {
                itemViewHolder.starLayout.setVisibility(View.VISIBLE);
                itemViewHolder.highCostText.setVisibility(View.GONE);
                itemViewHolder.starImage.setImageResource(R.drawable.common_icon_guider_recommed);
            } else if (business.getStarCount() == 0) {
                hasHighCost = true;
                itemViewHolder.highCostText.setVisibility(View.VISIBLE);
                itemViewHolder.starLayout.setVisibility(View.GONE);
            } else if (business.getStarCount() == 2) {
                itemViewHolder.starLayout.setVisibility(View.VISIBLE);
                itemViewHolder.highCostText.setVisibility(View.GONE);
                itemViewHolder.starImage.setImageResource(R.drawable.common_icon_business_star_count_2_153);
            } else if (business.getStarCount() == 1) {
                itemViewHolder.starLayout.setVisibility(View.VISIBLE);
                itemViewHolder.highCostText.setVisibility(View.GONE);
                itemViewHolder.starImage.setImageResource(R.drawable.common_icon_business_star_count_1_153);
            } else {
                itemViewHolder.starLayout.setVisibility(View.GONE);
                itemViewHolder.highCostText.setVisibility(View.GONE);
            }

            // Cost is shown when either avgList or avg is non-empty. avgList takes precedence, and
            // when only avg is present, the text comes from getCurrencyAvg() rather than getAvg().
            if (TextUtils.isEmpty(business.getAvgList()) && TextUtils.isEmpty(business.getAvg())) {
                itemViewHolder.avgCostText.setVisibility(View.GONE);
            } else {
                hasCost = true;
                itemViewHolder.avgCostText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(business.getAvgList())) {
                    itemViewHolder.avgCostText.setText(activity.getString(R.string.avg_cost_no_symbol, business.getAvgList()));
                } else if (!TextUtils.isEmpty(business.getAvg())) {
                    itemViewHolder.avgCostText.setText(activity.getString(R.string.avg_cost_no_symbol, business.getCurrencyAvg()));
                }
            }

            if (!TextUtils.isEmpty(business.getAreaName())) {
                hasArea = true;
                itemViewHolder.areaText.setVisibility(View.VISIBLE);
                itemViewHolder.areaText.setText(business.getAreaName());
            } else {
                itemViewHolder.areaText.setVisibility(View.GONE);
            }

            // The net rule is that firstDivider shows only when both the high-cost text and the
            // cost are shown. secondDivider shows only when the area is shown together with at
            // least one of those two. For example, high cost and area without cost shows only the
            // second divider.
            if (hasHighCost && hasCost && hasArea) {
                itemViewHolder.firstDivider.setVisibility(View.VISIBLE);
                itemViewHolder.secondDivider.setVisibility(View.VISIBLE);
            } else if ((!hasHighCost && hasCost && hasArea) || (hasHighCost && !hasCost && hasArea)) {
                itemViewHolder.firstDivider.setVisibility(View.GONE);
                itemViewHolder.secondDivider.setVisibility(View.VISIBLE);
            } else if (hasHighCost && hasCost && !hasArea) {
                itemViewHolder.firstDivider.setVisibility(View.VISIBLE);
                itemViewHolder.secondDivider.setVisibility(View.GONE);
            } else {
                itemViewHolder.firstDivider.setVisibility(View.GONE);
                itemViewHolder.secondDivider.setVisibility(View.GONE);
            }

            itemViewHolder.nameText.setText(business.getName());

            // A video URL switches the row to the video player, with the first photo as its cover.
            // Without one, the first photo is shown as a still image. Either way, getPhotoUrls()
            // must hold at least one entry.
            if (!TextUtils.isEmpty(business.getVideoUrl())) {
                itemViewHolder.coverImage.setVisibility(View.GONE);
                itemViewHolder.videoPlayer.setVisibility(View.VISIBLE);
                itemViewHolder.videoPlayer.setUp(business.getVideoUrl(), 1, "");
                itemViewHolder.videoPlayer.setCover(business.getPhotoUrls().get(0));
                itemViewHolder.videoPlayer.setDuration(business.getDuration());
            } else {
                itemViewHolder.videoPlayer.setVisibility(View.GONE);
                itemViewHolder.coverImage.setVisibility(View.VISIBLE);
                itemViewHolder.coverImage.setImage(business.getPhotoUrls().get(0));
            }

            // Estimates the summary's line count from its single-line pixel width divided by the
            // screen dimension at index 0 minus 32dp. For example, with 1080px there and 32dp =
            // 96px, a 10,000px summary gives ceil(10000 / 984) = 11 lines. Explicit line breaks
            // are not counted, and for HTML the raw markup, tags included, is measured.
            // The font-size preference is applied as sp to the text view before it is measured and
            // passed into the HTML styling, so both paths follow the same setting.
            final int fontSize = BizrankingPreHelper.getFontSize();
            itemViewHolder.summaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            TextPaint paint = itemViewHolder.summaryText.getPaint();
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Line height is the font's ascent-to-descent span, scaled by the view's spacing
            // multiplier, plus its extra spacing. For example, an ascent of -40, a descent of 10,
            // a multiplier of 1 and no extra give 50px, so maxHeight is 500px.
            float lineHeight = (fontMetrics.descent - fontMetrics.ascent) * itemViewHolder.summaryText.getLineSpacingMultiplier()
                    + itemViewHolder.summaryText.getLineSpacingExtra();
            int allLineCount = (int) Math.ceil(paint.measureText(business.getSummary()) / (PlatformUtil.getScreenDisplayMetrics()[0] - PlatformUtil.dip2px(32)));
            // The collapsed height is ten estimated lines. The collapse trigger, however, is more
            // than fifteen estimated lines, so summaries of 11 to 15 lines stay fully open.
            int maxHeight = (int) (lineHeight * 10);
            // matches() must cover the whole summary, and with DOTALL '.' also matches line
            // terminators. So this is true for any summary that contains a '<' followed later
            // by a '>'.
            Pattern pattern = Pattern.compile(".*<[^>]*>.*", Pattern.DOTALL);
            Matcher matcher = pattern.matcher(business.getSummary());
            // Summaries containing HTML tags are rendered in the web view
            boolean isWeb = matcher.matches();
            if (isWeb) {
                itemViewHolder.summaryWebView.setVisibility(View.VISIBLE);
                itemViewHolder.summaryText.setVisibility(View.GONE);
                // The HTML load is posted to the web view's message queue instead of running
                // during the bind. The styled HTML embeds the same fontSize that the text view
                // uses.
                itemViewHolder.summaryWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        itemViewHolder.summaryWebView.loadDataWithBaseURL(null, BuildHtmlUtil.getStyledHtmlStr(business.getSummary(), fontSize),
                                "text/html", "utf-8", null);
                    }
                });
            } else {
                itemViewHolder.summaryWebView.setVisibility(View.GONE);
                itemViewHolder.summaryText.setVisibility(View.VISIBLE);
                itemViewHolder.summaryText.setText(business.getSummary());
            }

            // Long summaries are collapsed to ten lines until expanded
            ViewGroup.MarginLayoutParams summaryLayoutParams = (ViewGroup.MarginLayoutParams) itemViewHolder.contentRelativeLayout.getLayoutParams();
            // Collapse applies only when this row has not been expanded and the estimate exceeds
            // 15 lines. For example, the 11-line estimate from the existing example stays
            // uncollapsed, while a 16-line one is clipped to maxHeight, with the mask and the
            // expand label shown.
            if (!expandedFlags.get(position - 1) && allLineCount > 15) {
                itemViewHolder.expandText.setVisibility(View.VISIBLE);
                itemViewHolder.maskView.setVisibility(View.VISIBLE);
                summaryLayoutParams.height = maxHeight;

                itemViewHolder.expandText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding switches the container to wrap content and records the flag,
                        // so later binds take the else branch. The web view is asked to lay out
                        // again so that its content can grow into the freed height.
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemViewHolder.contentRelativeLayout.getLayoutParams();
                        params.height = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
                        itemViewHolder.contentRelativeLayout.setLayoutParams(params);
                        expandedFlags.set(position - 1, true);

                        if (isWeb) {
                            itemViewHolder.summaryWebView.requestLayout();
                        }
                        itemViewHolder.maskView.setVisibility(View.GONE);
                        itemViewHolder.expandText.setVisibility(View.GONE);
                    }
                });
            } else {
                // This resets views that a recycled holder may have left collapsed, because the
                // same holder can carry an earlier row's state.
                itemViewHolder.maskView.setVisibility(View.GONE);
                itemViewHolder.expandText.setVisibility(View.GONE);
                summaryLayoutParams.height = ViewGroup.MarginLayoutParams.WRAP_CONTENT;
            }

            // The layout params are applied in both branches, so the height chosen above takes
            // effect.
            itemViewHolder.contentRelativeLayout.setLayoutParams(summaryLayoutParams);
            final List<CityBooking> bookings = cityRanking.getCityGlobals().get(position - 1).getBookings();
            // A non-empty booking list shows the booking block in place of the plain item divider.
            // The ticket fields are filled from the best-selling booking only when one is present.
            if (bookings != null && !bookings.isEmpty()) {
                itemViewHolder.bookingLayout.setVisibility(View.VISIBLE);
                itemViewHolder.itemDivider.setVisibility(View.GONE);
                final CityBooking bestSaleBooking = cityRanking.getCityGlobals().get(position - 1).getBestSaleBooking();
                if (bestSaleBooking != null) {
                    itemViewHolder.ticketPhoto.setImage(bestSaleBooking.getPhotoUrl());
                    itemViewHolder.ticketNameText.setText(bestSaleBooking.getName());
                    itemViewHolder.priceText.setText(activity.getString(R.string.rmb_space_string_format, bestSaleBooking.getPrice()));
                    itemViewHolder.volumeText.setText(activity.getString(R.string.booking_volume, bestSaleBooking.getVolume()));
                }
                itemViewHolder.bookingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Several bookings open a list screen with the business name and every
                        // booking. A single booking goes straight to bestSaleBooking's purchase
                        // link, which depends on getBestSaleBooking() being non-null in that case.
                        if (bookings.size() != 1) {
                            SingleCityBookingsActivity.start(activity, cityRanking.getCityGlobals().get(position-1).getBusiness().getName(), bookings);
                        } else {
                            PurchasingClickUtil.click(activity, 0, bestSaleBooking.getLink(), 0);
                        }
                    }
                });
            } else {
                itemViewHolder.bookingLayout.setVisibility(View.GONE);
                itemViewHolder.itemDivider.setVisibility(View.VISIBLE);
            }

            // Opens the business detail screen for this row's business id, with 1 as the from
            // value.
            itemViewHolder.showDetailLayout.setOnClickListener(v -> BusinessDetailActivity.startFromContextWithFrom(activity, business.getBusinessId(), 1));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates layouts against the parent without attaching them, which is how RecyclerView
        // expects it. Creating a header holder replaces headerHolder, which onBindViewHolder and
        // setSelectedIndex then use.
        if (viewType == TYPE_HEADER) {
            View headerView = LayoutInflater.from(activity).inflate(R.layout.city_ranking_header_view, parent, false);
            headerHolder = new HeaderViewHolder(headerView);
            return headerHolder;
        } else if (viewType == TYPE_FOOTER) {
            View footerView = LayoutInflater.from(activity).inflate(R.layout.city_ranking_footer_view, parent, false);
            return new FooterViewHolder(footerView);
        }
        View itemView = LayoutInflater.from(activity).inflate(R.layout.city_ranking_item_view, parent, false);
        return new ItemViewHolder(itemView);
    }

    /**
     * Holds the footer's five share labels, date and read-count texts, and the reward view. The
     * footer holder keeps no state of its own, so each bind fully rewrites it.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView wechatShareText;
        private TextView weiboShareText;
        private TextView wechatCircleShareText;
        private TextView qqZoneShareText;
        private TextView qqShareText;
        private TextView createTimeText;
        private TextView publishTimeText;
        private TextView readCountText;

        private RewardFooterView rewardView ;

        FooterViewHolder(View itemView) {
            super(itemView);
            wechatShareText = (TextView) itemView.findViewById(R.id.wechat_tv);
            weiboShareText = (TextView) itemView.findViewById(R.id.weibo_tv);
            wechatCircleShareText = (TextView) itemView.findViewById(R.id.wechat_circle_tv);
            qqZoneShareText = (TextView) itemView.findViewById(R.id.qq_zone_tv);
            qqShareText = (TextView) itemView.findViewById(R.id.qq_tv);
            createTimeText = (TextView) itemView.findViewById(R.id.create_time_tv);
            publishTimeText = (TextView) itemView.findViewById(R.id.publish_time_tv);
            readCountText = (TextView) itemView.findViewById(R.id.read_count_tv);
            rewardView = itemView.findViewById(R.id.reward_view);
        }
    }

    /**
     * Caches every view a ranking row touches. Binding sets visibility on most of them explicitly,
     * because recycled holders carry over the previous row's state.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        CustomFontTextView seqText;
        TextView nameText;
        TextView highCostText;
        ImageView starImage;
        TextView summaryText;
        CImageView coverImage;
        TextView expandText;
        TextView areaText;
        TextView avgCostText;
        LinearLayout contentLayout;
        LinearLayout starLayout;
        LinearLayout summaryLayout;
        BaseWebView summaryWebView;
        RelativeLayout contentRelativeLayout;
        View maskView;
        LinearLayout bookingLayout;
        CImageView ticketPhoto;
        TextView ticketNameText;
        TextView priceText;
        TextView volumeText;
        LinearLayout firstDivider;
        LinearLayout secondDivider;
        View itemDivider;
        LinearLayout showDetailLayout;
        BizrankingVideoPlayer videoPlayer;

        ItemViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.content_ll);
            seqText = (CustomFontTextView) itemView.findViewById(R.id.business_seq_tv);
            starLayout = (LinearLayout) itemView.findViewById(R.id.business_star_layout);
            starImage = (ImageView) itemView.findViewById(R.id.business_star_iv);
            nameText = (TextView) itemView.findViewById(R.id.business_name_tv);
            avgCostText = (TextView) itemView.findViewById(R.id.avg_cost_tv);
            firstDivider = (LinearLayout) itemView.findViewById(R.id.divider1);
            highCostText = (TextView) itemView.findViewById(R.id.high_cost_tv);
            secondDivider = (LinearLayout) itemView.findViewById(R.id.divider2);
            areaText = (TextView) itemView.findViewById(R.id.business_area_tv);
            coverImage = (CImageView) itemView.findViewById(R.id.business_cover_iv);
            summaryLayout = (LinearLayout) itemView.findViewById(R.id.summary_ll);
            contentRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            summaryWebView = (BaseWebView) itemView.findViewById(R.id.business_summary_wv);
            // Links inside the summary web view are handled by NounExplanationWebViewClient, which
            // is created with the activity.
            summaryWebView.setWebViewClient(new NounExplanationWebViewClient(activity));
            int webViewVersion = PlatformUtil.getWebViewVersion(summaryWebView);
            // The web view gets a hardware layer only when PlatformUtil reports a web view version
            // of 85 or above. Older versions keep the default layer type.
            if (webViewVersion >= 85) {
                summaryWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            summaryText = (TextView) itemView.findViewById(R.id.business_summary_tv);
            expandText = (TextView) itemView.findViewById(R.id.click_expand_tv);
            maskView = itemView.findViewById(R.id.mask_view);
            bookingLayout = (LinearLayout) itemView.findViewById(R.id.booking_ll);
            ticketPhoto = (CImageView) itemView.findViewById(R.id.ticket_photo_iv);
            ticketNameText = (TextView) itemView.findViewById(R.id.ticket_name_tv);
            priceText = (TextView) itemView.findViewById(R.id.price_tv);
            volumeText = (TextView) itemView.findViewById(R.id.volume_tv);
            itemDivider = itemView.findViewById(R.id.item_divider);
            showDetailLayout = itemView.findViewById(R.id.show_detail_layout);
            videoPlayer = (BizrankingVideoPlayer) itemView.findViewById(R.id.video_player);
        }
    }

    /**
     * Each share target gets the same share URL, built from the share-domain preference, a fixed
     * path, "/cityRanking/" and the ranking id. The title is a fixed prefix followed by the
     * ranking title, and the ranking's description and photo are also sent. Clicks from views with
     * any other id do nothing.
     */
    private View.OnClickListener footerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.wechat_tv:
                    WXManager.getInstance(activity).shareWebpage(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityRanking/" + cityRanking.getRankingId(),
                            "\u76d6\u5f97\u6392\u884c: " + cityRanking.getTitle(), cityRanking.getDescription(),
                            cityRanking.getPhotoUrl(), WXManager.SCENE_SESSION);
                    break;
                case R.id.weibo_tv:
                    WeiboManager.getInstance(activity).shareWithRemoteImage(activity, cityRanking.getPhotoUrl(),
                            "\u76d6\u5f97\u6392\u884c: " + cityRanking.getTitle(),
                            String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityRanking/" + cityRanking.getRankingId(),
                            cityRanking.getDescription());
                    break;
                case R.id.wechat_circle_tv:
                    // Differs from the wechat_tv case only in the final argument, SCENE_TIMELINE instead of SCENE_SESSION.
                    WXManager.getInstance(activity).shareWebpage(String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityRanking/" + cityRanking.getRankingId(),
                            "\u76d6\u5f97\u6392\u884c: " + cityRanking.getTitle(), cityRanking.getDescription(),
                            cityRanking.getPhotoUrl(), WXManager.SCENE_TIMELINE);
                    break;
                case R.id.qq_tv:
                    // The QQ and Qzone shares take their arguments in the order title,
                    // description, URL and image, and add the app name from resources as the
                    // source label.
                    QqShareManager.getInstance(activity).shareWebToQQ(activity, "\u76d6\u5f97\u6392\u884c: " + cityRanking.getTitle(),
                            cityRanking.getDescription(), String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityRanking/" + cityRanking.getRankingId(),
                            cityRanking.getPhotoUrl(), activity.getString(R.string.app_name));
                    break;
                case R.id.qq_zone_tv:
                    QqShareManager.getInstance(activity).shareWebToQzone(activity, "\u76d6\u5f97\u6392\u884c: " + cityRanking.getTitle(),
                            cityRanking.getDescription(), String.format("https://h5.%s/guiderank-wx/#", BizrankingPreHelper.getShareLink()) + "/cityRanking/" + cityRanking.getRankingId(),
                            cityRanking.getPhotoUrl(), activity.getString(R.string.app_name));
                    break;
            }
        }
    };

    /**
     * The host implements this to react to the footer's reward button and the donor-list entry.
     * Register it with setOnRewardClickListener before the footer is tapped, or the clicks are
     * dropped.
     */
    public interface OnRewardClick {
        void onRewardClick();

        void onRewardListClick();
    }
}

/*
 * Binds a capped list of brand entries from a search-result ranking into expandable card rows.
 * Each row always shows a header with a rank badge, logo, name and flagship-store chips. Tapping
 * the header toggles a detail card when its SubRankingGlobalView is already stored for that
 * position. Otherwise it asks OnExpandListener for the data, and updateExpandedItem stores it and
 * flips the row open. Collapsed rows show a business-promotion strip with its own open/closed
 * toggle. Per-position state lives in sparse arrays that setRankingData resets, and most taps
 * record an event through EventTraceRecordManager using eventPage, eventPrefix and the sub-ranking
 * title.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.BrandRankingOfflineStoreActivity;
import com.brivavik.bizranking.activity.BrandRankingReportActivity;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.GlobalFlagShipStore;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.OfficialAccount;
import com.brivavik.bizranking.network.bean.OfficialLink;
import com.brivavik.bizranking.network.bean.OfflineShopInfo;
import com.brivavik.bizranking.network.bean.RankingActivityInfoView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;
import com.brivavik.bizranking.network.bean.VideoInfo;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.GeneralUrlParams;
import com.brivavik.bizranking.utils.GeneratePlatformGoodsUrlManager;
import com.brivavik.bizranking.utils.LinkClickUtil;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.RankingVideoPlayer;
import com.brivavik.bizranking.widget.DividerItemDecoration;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Call setRankingData before the list is shown: getItemCount returns zero until then, and
 * updateExpandedItem needs the maps that setRankingData creates. Every state change ends in
 * notifyDataSetChanged, so the whole list rebinds instead of single rows.
 */
public class SearchResultSingleBrandRankingRecyclerAdapter extends RecyclerView.Adapter<SearchResultSingleBrandRankingRecyclerAdapter.BrandRankingViewHolder> {

    /**
     * Null until the first onCreateViewHolder call. After that it is the RecyclerView's context,
     * and the holder constructor and every click handler read it.
     */
    private Context context;
    /**
     * Set by setRankingData from either ranking kind. Its size, capped by maxItemCount, is the
     * item count.
     */
    private List<MultiRankingSearchDisplayView.SubRankingBrandDetailView> brandDetails;

    /**
     * Detail data keyed by adapter position and filled only through updateExpandedItem. A row
     * opens its card only when this holds an entry for it. The header click also uses it to choose
     * between toggling locally and calling expandListener.
     */
    private SparseArray<SubRankingGlobalView> globalViews;
    /**
     * Adapter-wide, not per row: each updateExpandedItem call replaces it. The handlers of every
     * open card read whatever value is current when they are tapped.
     */
    private MultiRankingView multiRanking;
    /**
     * Replaced on every updateExpandedItem call like multiRanking. Its tag info decides whether
     * the report block and indicator list show on every expanded row.
     */
    private MultiRankingView.SubRanking subRanking;

    /**
     * Passed unchanged to OnExpandListener, so the host can tell where the expand request came
     * from.
     */
    private String sourceId;
    /**
     * Passed to OnExpandListener and to BrandRankingActivity.open from the recommend text and
     * promotion taps.
     */
    private String sourcePage;
    /**
     * Appended to eventPrefix in every event record this adapter writes.
     */
    private String subRankingTitle;
    /**
     * Id of the current sub- or non-ranking. Sent with flagship-store links, activity launches and
     * expand requests.
     */
    private int subRankingId;
    /**
     * Upper bound on shown rows. getItemCount and the default-filling loop in setRankingData both
     * take min(list size, this value).
     */
    private int maxItemCount;
    /**
     * Per-position card-open flags. A missing key reads as false, so every row starts collapsed.
     */
    private SparseBooleanArray expandedMap;
    /**
     * Per-position open flags for the promotion strip. setRankingData sets each shown position to
     * true, so strips start open.
     */
    private SparseBooleanArray promotionExpandedMap;
    /**
     * Per-position mute flags. They start true, so each video starts muted and the icon starts
     * selected. The map survives rebinding, so a row's choice is kept while the data set is
     * unchanged.
     */
    private SparseBooleanArray videoMuteMap;

    /**
     * Optional. When it is null, tapping a row with no detail data only records the event.
     */
    private OnExpandListener expandListener;

    /**
     * Only handed to each holder's BrandRankingBusinessPromotionRecyclerAdapter when the holder is
     * created.
     */
    private int businessType;
    /**
     * Chooses the rank badge, itemType and the flag sent to reports and the listener. It starts
     * true, so an itemType computed before any recognised data uses the sub-ranking value.
     */
    private boolean isSubRanking = true;
    /**
     * Recomputed in setRankingData: 88 for a sub-ranking, 89 otherwise. Sent as the target type
     * with store links, promotion data and flagship-store data.
     */
    private int itemType;

    /**
     * Page name written as the first argument of every event record.
     */
    private String eventPage;
    private String eventPrefix;
    /**
     * Given to each row's video option builder together with the row position.
     */
    private String playTag;

    /**
     * Stores only configuration; data arrives later through setRankingData.
     */
    public SearchResultSingleBrandRankingRecyclerAdapter(int businessType, String page, String eventPrefix, String playTag) {
        this.businessType = businessType;
        eventPage = page;
        this.eventPrefix = eventPrefix;

        this.playTag = playTag;
    }


    /**
     * Reuses the TextView children already in the FlexboxLayout and never removes any. With fewer
     * children than stores, it reuses every child and inflates the rest. For example, 2 children
     * and 4 stores reuse 0 and 1 and inflate 2 and 3. Otherwise it fills the first stores.size()
     * children and hides the others. For example, 5 children and 3 stores show 0 to 2 and mark 3
     * and 4 GONE. Hidden chips stay in place for later, longer lists.
     */
    private void bindFlagshipStores(FlexboxLayout flagshipStoreLayout, List<GlobalFlagShipStore> flagshipStores, int realEventSeq) {
        final int childCount = flagshipStoreLayout.getChildCount();
        final int groupCount = flagshipStores.size();

        if (childCount < groupCount) {
            for (int i = 0; i < groupCount; i++) {
                final GlobalFlagShipStore flagshipStore = flagshipStores.get(i);
                TextView tv;
                if (i < childCount) {
                    tv = (TextView) flagshipStoreLayout.getChildAt(i);
                    // A reused child may have been set to GONE by an earlier bind with fewer
                    // stores, so it must be made visible again.
                    tv.setVisibility(View.VISIBLE);
                } else {
                    // Inflated without attaching, then added explicitly, so the new chip goes
                    // after the existing children in order.
                    tv = (TextView) LayoutInflater.from(context).inflate(R.layout.view_brand_ranking_flagship_store_flexbox, flagshipStoreLayout, false);
                    flagshipStoreLayout.addView(tv);
                }

                tv.setText(flagshipStore.getStoreNick());
                // The lambda needs an effectively final copy of the loop index for the event
                // label.
                final int j = i;
                tv.setOnClickListener(view -> {
                    // Link parameters come from the adapter-wide itemType and subRankingId plus
                    // this store's link and a fixed position id. The URL manager also gets the
                    // context's class name.
                    final GeneralUrlParams params = new GeneralUrlParams.Builder().targetType(itemType).targetId(String.valueOf(subRankingId)).link(flagshipStore.getLink()).jdPositionId(1733507220L).build();
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
                    // The event label combines the row's rank number (or position) with the chip
                    // index j.
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq + "_\u65d7\u8230\u5e97_" + j, null, null);
                });
            }
        } else {
            // This branch also handles an empty layout with an empty list: both counts are zero
            // and nothing runs.
            for (int i = 0; i < childCount; i++) {
                final TextView textView = (TextView) flagshipStoreLayout.getChildAt(i);
                if (i < groupCount) {
                    textView.setVisibility(View.VISIBLE);
                    final GlobalFlagShipStore flagshipStore = flagshipStores.get(i);
                    textView.setText(flagshipStore.getStoreNick());
                    final int j = i;
                    textView.setOnClickListener(view -> {
                        final GeneralUrlParams params = new GeneralUrlParams.Builder().targetType(itemType).targetId(String.valueOf(subRankingId)).link(flagshipStore.getLink()).jdPositionId(1733507220L).build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, params, context.getClass().toString());
                        EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq + "_\u65d7\u8230\u5e97_" + j, null, null);
                    });
                } else textView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepts a SubRanking or a NonRanking and copies its title, id and detail list. Any other
     * non-null object leaves those fields as they were but still resets all per-position maps.
     * With null data it only updates the source fields, the cap and itemType.
     */
    public void setRankingData(Object data, String sourcePage, String sourceId, int max) {
        if (data != null) {
            if (data instanceof MultiRankingSearchDisplayView.SubRanking) {
                MultiRankingSearchDisplayView.SubRanking sub = (MultiRankingSearchDisplayView.SubRanking) data;

                subRankingTitle = sub.getTitle();
                subRankingId = sub.getSubRankingId();
                brandDetails = sub.getSubRankingBrandDetails();

                isSubRanking = true;
            } else if (data instanceof MultiRankingSearchDisplayView.NonRanking) {
                MultiRankingSearchDisplayView.NonRanking non = (MultiRankingSearchDisplayView.NonRanking) data;

                subRankingTitle = non.getTitle();
                subRankingId = non.getNonRankingId();
                brandDetails = non.getNonRankingBrandDetails();

                isSubRanking = false;
            }

            // Positions now refer to a new list, so loaded detail data, open flags and mute flags
            // from the previous list are dropped.
            if (globalViews == null) globalViews = new SparseArray<>();
            else globalViews.clear();

            if (expandedMap == null) expandedMap = new SparseBooleanArray();
            else expandedMap.clear();

            if (promotionExpandedMap == null) promotionExpandedMap = new SparseBooleanArray();
            else promotionExpandedMap.clear();

            if (videoMuteMap == null) videoMuteMap = new SparseBooleanArray();
            else videoMuteMap.clear();

            // Defaults are written only for positions that will be shown. For example, with 8
            // brands and max 5, positions 0 to 4 get an open promotion strip and muted video.
            for (int i = 0, length = Math.min(brandDetails.size(), max); i < length; i++) {
                promotionExpandedMap.put(i, true);
                videoMuteMap.put(i, true);
            }
        }
        // Computed even when data is null, from whichever kind was loaded last.
        itemType = isSubRanking ? 88 : 89;

        this.sourcePage = sourcePage;
        this.sourceId = sourceId;
        maxItemCount = max;

        // A full refresh, because both the list and every per-position map may have changed.
        notifyDataSetChanged();
    }

    public void setOnExpandListener(OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Toggles instead of forcing open: calling it for a row that is already expanded collapses
     * that row and stores the new global view. It needs setRankingData to have run, because it
     * writes into globalViews and expandedMap without null checks. The ranking objects it stores
     * are shared by all rows.
     */
    public void updateExpandedItem(int position, MultiRankingView multiRanking, MultiRankingView.SubRanking subRanking, SubRankingGlobalView globalView) {
        this.multiRanking = multiRanking;
        this.subRanking = subRanking;

        globalViews.put(position, globalView);
        // SparseBooleanArray.get returns false for an absent key, so the first call for a position
        // opens it.
        expandedMap.put(position, !expandedMap.get(position));

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero until a detail list has been set. After that, for example, 12 brands with max 10
        // gives 10 rows.
        return brandDetails == null ? 0 : Math.min(brandDetails.size(), maxItemCount);
    }


    @Override
    public void onBindViewHolder(@NonNull BrandRankingViewHolder holder, int position) {
        // The position is captured here and used in every lambda below. Taps therefore act on the
        // position this row had when it was last bound, and each notifyDataSetChanged rebinds it.
        final int adapterPosition = holder.getBindingAdapterPosition();
        final MultiRankingSearchDisplayView.SubRankingBrandDetailView detailView = brandDetails.get(adapterPosition);

        // 设置排序序号
        int realEventSeq = 0;

        // The badge shows only for sub-rankings with a non-null seq. Otherwise the event sequence
        // falls back to the zero-based adapter position, and the badge views are hidden.
        if (isSubRanking && detailView.getSeq() != null) {
            holder.seqImage.setVisibility(View.VISIBLE);
            holder.seqText.setVisibility(View.VISIBLE);
            holder.bgSeqText.setVisibility(View.VISIBLE);
            final int seq = detailView.getSeq();
            realEventSeq = seq;
            // The first three ranks get their own badge image, header gradient and name color.
            // Every other branch resets these, because recycled holders keep the previous row's
            // styling.
            if (seq == 1) {
                holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_first);
                holder.expandClickView.setBackgroundResource(R.drawable.shape_round_rect_fbe9da_ffffff_a50_vertical_gradient_radius_12);
                holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
            } else if (seq == 2) {
                holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_second);
                holder.expandClickView.setBackgroundResource(R.drawable.shape_round_rect_fbf6d9_ffffff_a50_vertical_gradient_radius_12);
                holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
            } else if (seq == 3) {
                holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
                holder.expandClickView.setBackgroundResource(R.drawable.shape_round_rect_d2e3ae_a40_ffffff_a50_vertical_gradient_radius_12);
                holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
            } else {
                holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_other);
                // A color of 0 clears the header background to transparent for ranks below third.
                holder.expandClickView.setBackgroundColor(0);
                holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
            }

            // Shrinks the number by one sp once it has two digits. For example, seq 9 is drawn at
            // 18sp and seq 12 at 17sp.
            if (seq < 10) {
                holder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            } else {
                holder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                holder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
            // Both number views get the same text; they differ only in their layout styling.
            holder.bgSeqText.setText(String.valueOf(seq));
            holder.seqText.setText(String.valueOf(seq));
        } else {

            realEventSeq = adapterPosition;
            holder.seqImage.setVisibility(View.GONE);
            holder.seqText.setVisibility(View.GONE);
            holder.bgSeqText.setVisibility(View.GONE);
            holder.expandClickView.setBackgroundColor(0);
            holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
        }


        // 指数详情入口
        holder.marketIntelligenceImage.setVisibility(detailView.isExistIntelligence() ? View.VISIBLE : View.GONE);
        // 设置logo
        holder.logoImage.setImage(detailView.getBrandLogo());
        // 设置品牌名
        String brandName = detailView.getBrandName();
        // Builds one spannable line: the brand name, then " | ", then country and province joined
        // with no separator. For example, a name "N" with country "C" and province "P" gives "N |
        // CP".
        if (!TextUtils.isEmpty(brandName)) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(detailView.getBrandName());

            if (!TextUtils.isEmpty(detailView.getBrandProvince()) || !TextUtils.isEmpty(detailView.getBrandCountry())) {
                ssb.append(" | ");
                if (!TextUtils.isEmpty(detailView.getBrandCountry())) ssb.append(detailView.getBrandCountry());
                if (!TextUtils.isEmpty(detailView.getBrandProvince())) ssb.append(detailView.getBrandProvince());
            }
            // The smaller 14dp size covers only the text after the name (true means dip units).
            // When neither country nor province is present, the span covers zero characters.
            ssb.setSpan(new AbsoluteSizeSpan(14, true), detailView.getBrandName().length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            holder.brandNameText.setText(ssb);
        } else {
            holder.brandNameText.setText("");
        }

        // 旗舰店
        final List<GlobalFlagShipStore> flagshipStores = detailView.getFlagshipStores();
        // Only the row's own store list is bound here. The expanded card shows the global view's
        // separate store list through flagshipStoreAdapter.
        if (flagshipStores != null && flagshipStores.size() > 0) {
            holder.flagshipStoreLayout.setVisibility(View.VISIBLE);
            bindFlagshipStores(holder.flagshipStoreLayout, detailView.getFlagshipStores(), realEventSeq);
        } else holder.flagshipStoreLayout.setVisibility(View.GONE);

        // 品牌推荐语
        if (!TextUtils.isEmpty(detailView.getEditorRecommend())) {
            holder.editorRecommendText.setVisibility(View.VISIBLE);
            holder.editorRecommendText.setText(detailView.getEditorRecommend());

            holder.editorRecommendText.setOnClickListener(view -> {
                // Passes a fixed value 7 in the slot where the promotion-strip tap passes its tag
                // position. It also passes the editor comment's target id as text.
                BrandRankingActivity.open(context, sourcePage, null, subRankingId, adapterPosition, 7, String.valueOf(detailView.getEditorCommentTargetId()));
            });
        } else {
            holder.editorRecommendText.setVisibility(View.GONE);
        }

        // A stored global view alone does not open the card; the position's flag in expandedMap
        // must also be true.
        final SubRankingGlobalView globalView = globalViews.get(adapterPosition);
        final ViewGroup.MarginLayoutParams expandClickViewMp = (ViewGroup.MarginLayoutParams) holder.expandClickView.getLayoutParams();
        final boolean expanded = expandedMap.get(adapterPosition);
        //展示卡片布局
        if (expanded && globalView != null) {
            // The promotion strip and its toggle belong to the collapsed layout only, so they are
            // hidden while the card is shown.
            holder.businessPromotionRecycler.setVisibility(View.GONE);
            holder.businessPromotionImage.setVisibility(View.GONE);
            holder.businessPromotionExpandImage.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.VISIBLE);

            // 品牌榜分析报告
            if (!TextUtils.isEmpty(globalView.getComment()) || (subRanking != null && subRanking.getTagInfo() != null && subRanking.getTagInfo().size() > 0)) {
                holder.reportLayout.setVisibility(View.VISIBLE);

                // 品牌榜分析报告评论
                if (!TextUtils.isEmpty(globalView.getComment())) {
                    holder.reportText.setVisibility(View.VISIBLE);
                    // The lazy pattern removes each tag-like run separately. For example,
                    // "<b>Great</b> value" becomes "Great value". A greedy pattern would also
                    // remove the text between tags.
                    Pattern pattern = Pattern.compile("<.+?>");
                    Matcher matcher = pattern.matcher(globalView.getComment());
                    holder.reportText.setText(matcher.replaceAll(""));
                } else holder.reportText.setVisibility(View.GONE);

                // 品牌个性化标签
                if (subRanking != null && subRanking.getTagInfo() != null && subRanking.getTagInfo().size() > 0) {
                    holder.indicatorRecycler.setVisibility(View.VISIBLE);
                    // Category name and shared flag come from the adapter-wide multiRanking
                    // supplied by the latest updateExpandedItem.
                    holder.indicatorAdapter.setRankingData(context, globalView, subRanking, multiRanking.getCategoryName(), multiRanking.isShared());
                } else holder.indicatorRecycler.setVisibility(View.GONE);

                // realEventSeq is reassigned above, so it is not effectively final. Each listener
                // below takes its own final copy.
                int realEventSeq1 = realEventSeq;
                holder.reportLayout.setOnClickListener(view -> {
                    BrandRankingReportActivity.startReportWithParams(context, globalView.getGlobalId(), multiRanking.getCategoryName(), multiRanking.isShared(), false, isSubRanking);
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u8c03\u7814\u62a5\u544a", null, "\u54c1\u724c\u699c\u8c03\u7814\u62a5\u544a\u9875");
                });

                // 品牌指数详情
                if (globalView.getIntelligenceItems() != null && globalView.getIntelligenceItems().size() > 0) {
                    holder.marketIntelligenceDivider.setVisibility(View.VISIBLE);
                    holder.marketIntelligenceLayout.setVisibility(View.VISIBLE);
                    // 最多显示三个
                    holder.marketIntelligenceAdapter.setData(globalView.getIntelligenceItems().subList(0, Math.min(globalView.getIntelligenceItems().size(), 3)));
                    holder.marketIntelligenceLayout.setOnClickListener(view -> {
                        // Same report screen as the report block, but with the fifth argument true
                        // instead of false.
                        BrandRankingReportActivity.startReportWithParams(context, globalView.getGlobalId(), multiRanking.getCategoryName(), multiRanking.isShared(), true, isSubRanking);
                    });

                } else {
                    holder.marketIntelligenceDivider.setVisibility(View.GONE);
                    holder.marketIntelligenceLayout.setVisibility(View.GONE);
                }

            } else holder.reportLayout.setVisibility(View.GONE);

            // 品牌官网
            final OfficialLink officialLink = globalView.getOfficialLink();
            if (officialLink != null) {
                holder.officialSiteLayout.setVisibility(View.VISIBLE);
                // The link text itself is shown, and the same string is opened on tap.
                holder.officialSiteText.setText(officialLink.getLink());

                int realEventSeq1 = realEventSeq;
                holder.officialSiteText.setOnClickListener(view -> {
                    LinkClickUtil.click(context, officialLink.getLink());
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u5b98\u65b9\u7f51\u7ad9", null, null);
                });

            } else holder.officialSiteLayout.setVisibility(View.GONE);

            // 所有旗舰店（品牌）
            final List<GlobalFlagShipStore> flagShipStores = globalView.getFlagShipStores();
            if (flagShipStores != null && flagShipStores.size() > 0) {
                holder.allFlagshipStoreLayout.setVisibility(View.VISIBLE);
                // The card's store list gets the global view's own sub-ranking id together with
                // the adapter-wide itemType.
                holder.flagshipStoreAdapter.setData(flagShipStores, globalView.getSubRankingId(), itemType);

            } else holder.allFlagshipStoreLayout.setVisibility(View.GONE);

            // 品牌代表作
            final SimpleTargetView specRepresentativeWorkRecord = globalView.getSpecRepresentativeWorkRecord();
            if (specRepresentativeWorkRecord != null) {
                holder.brandMasterpieceLayout.setVisibility(View.VISIBLE);
                holder.brandMasterpiecePhoto.setImage(specRepresentativeWorkRecord.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                holder.brandMasterpieceTitle.setText(specRepresentativeWorkRecord.getTitle());
                // The price is formatted through a string resource, the same one used by the
                // cost-effective item below.
                holder.brandMasterpieceSummary.setText(context.getString(R.string.flagship_store_price_rmb_format, specRepresentativeWorkRecord.getPrice()));

                int realEventSeq1 = realEventSeq;
                holder.brandMasterpieceLayout.setOnClickListener(view -> {
                    // The search content is the brand name followed directly by the category name.
                    // All filter fields come from the adapter-wide multiRanking.
                    final SearchBean searchBean = new SearchBean.Builder().setContent(globalView.getBrand().getName() + multiRanking.getCategoryName())
                            .setSuggestType(4).setInput(multiRanking.getCategoryName()).setBrandId(globalView.getBrandId()).setCategoryId(multiRanking.getCategoryId())
                            .setNecessaryWord(multiRanking.getNecessaryWord()).setNeedDomestic(multiRanking.getNeedDomestic()).setMinPrice(multiRanking.getMinPrice())
                            .setMaxPrice(multiRanking.getMaxPrice()).create();

                    // Integer.parseInt throws NumberFormatException on a target id that is not
                    // numeric, so target ids must be decimal integers.
                    MasterModelActivity.startWithBean(context, Integer.parseInt(specRepresentativeWorkRecord.getTargetId()), searchBean);
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u4ee3\u8868\u4f5c", null, "\u4ee3\u8868\u4f5c\u843d\u5730\u9875");
                });

            } else holder.brandMasterpieceLayout.setVisibility(View.GONE);

            // 新款上市
            final SimpleTargetView specNewOnSaleRecord = globalView.getSpecNewOnSaleRecord();
            if (specNewOnSaleRecord != null) {
                holder.newArrivalLayout.setVisibility(View.VISIBLE);
                holder.newArrivalPhoto.setImage(specNewOnSaleRecord.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                holder.newArrivalTitle.setText(specNewOnSaleRecord.getTitle());
                // A new SimpleDateFormat is built from a string-resource pattern on every bind. It
                // reads the start time as epoch milliseconds and formats it in the device's
                // default time zone and locale.
                holder.newArrivalSummary.setText(new SimpleDateFormat(context.getString(R.string.new_arrival_time_sdf)).format(new Date(specNewOnSaleRecord.getLongStartTime())));

                int realEventSeq1 = realEventSeq;
                holder.newArrivalLayout.setOnClickListener(view -> {
                    final SearchBean searchBean = new SearchBean.Builder().setContent(globalView.getBrand().getName() + multiRanking.getCategoryName())
                            .setSuggestType(4).setInput(multiRanking.getCategoryName()).setBrandId(globalView.getBrandId()).setCategoryId(multiRanking.getCategoryId())
                            .setNecessaryWord(multiRanking.getNecessaryWord()).setNeedDomestic(multiRanking.getNeedDomestic()).setMinPrice(multiRanking.getMinPrice())
                            .setMaxPrice(multiRanking.getMaxPrice()).create();

                    // Same search bean as the representative-work tap; only the target id and the
                    // destination activity differ.
                    NewModelArrivalActivity.launch(context, Integer.parseInt(specNewOnSaleRecord.getTargetId()), searchBean);
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u65b0\u6b3e\u4e0a\u5e02", null, "\u65b0\u6b3e\u4e0a\u5e02\u843d\u5730\u9875");
                });

            } else holder.newArrivalLayout.setVisibility(View.GONE);

            // 性价比之王
            final SimpleTargetView specCostEffectiveRecord = globalView.getSpecCostEffectiveRecord();
            if (specCostEffectiveRecord != null) {
                holder.kingOfCostLayout.setVisibility(View.VISIBLE);
                holder.kingOfCostPhoto.setImage(specCostEffectiveRecord.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                holder.kingOfCostTitle.setText(specCostEffectiveRecord.getTitle());
                holder.kingOfCostSummary.setText(context.getString(R.string.flagship_store_price_rmb_format, specCostEffectiveRecord.getPrice()));

                int realEventSeq1 = realEventSeq;
                holder.kingOfCostLayout.setOnClickListener(view -> {
                    final SearchBean searchBean = new SearchBean.Builder().setContent(globalView.getBrand().getName() + multiRanking.getCategoryName())
                            .setSuggestType(4).setInput(multiRanking.getCategoryName()).setBrandId(globalView.getBrandId()).setCategoryId(multiRanking.getCategoryId())
                            .setNecessaryWord(multiRanking.getNecessaryWord()).setNeedDomestic(multiRanking.getNeedDomestic()).setMinPrice(multiRanking.getMinPrice())
                            .setMaxPrice(multiRanking.getMaxPrice()).create();
                    // Same search bean again, sent to the cost-effective models screen with this
                    // record's numeric target id.
                    HighCostEffectiveModelsActivity.launch(context, Integer.parseInt(specCostEffectiveRecord.getTargetId()), searchBean);

                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u6027\u4ef7\u6bd4\u4e4b\u738b", null, "\u6027\u4ef7\u6bd4\u4e4b\u738b\u843d\u5730\u9875");
                });

            } else holder.kingOfCostLayout.setVisibility(View.GONE);

            // 优惠活动
            final List<RankingActivityInfoView> activityInfos = globalView.getActivityInfos();
            if (activityInfos != null && activityInfos.size() > 0) {
                holder.promotionLayout.setVisibility(View.VISIBLE);
                // Receives the global view's sub-ranking id and itemType, as the flagship-store
                // list does.
                holder.promotionAdapter.setData(activityInfos, globalView.getSubRankingId(), itemType);

                int realEventSeq1 = realEventSeq;
                // The nested adapter reports the tapped item's index. The index is appended to
                // this row's event label, and the nested adapter handles the tap itself.
                holder.promotionAdapter.setOnItemClickListener((tagPosition) -> {
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u4fc3\u9500\u6d3b\u52a8_" + tagPosition, null, null);
                });

            } else holder.promotionLayout.setVisibility(View.GONE);

            // 线下门店
            final OfflineShopInfo offlineShopInfo = globalView.getOfflineShopInfo();
            if (offlineShopInfo != null) {
                holder.offlineStoreLayout.setVisibility(View.VISIBLE);
                holder.offlineStoreTitle.setText(offlineShopInfo.getTitle());

                int realEventSeq1 = realEventSeq;
                holder.offlineStoreLayout.setOnClickListener(view -> {
                    // Passes ranking and brand ids, the offline keyword and the distributor entry
                    // and link from the global view to the store screen.
                    BrandRankingOfflineStoreActivity.start(context, globalView.getRankingId(), globalView.getBrandId(), offlineShopInfo.getKeyword(), globalView.getDistributorEntry(), globalView.getDistributorLink());
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u7ebf\u4e0b\u95e8\u5e97", null, "\u7ebf\u4e0b\u95e8\u5e97\u9875");
                });
            } else holder.offlineStoreLayout.setVisibility(View.GONE);

            // 官方账号
            final List<OfficialAccount> officialAccount = globalView.getOfficialAccount();
            if (officialAccount != null && officialAccount.size() > 0) {
                holder.officialAccountLayout.setVisibility(View.VISIBLE);
                holder.officialAccountAdapter.setData(officialAccount);

                int realEventSeq1 = realEventSeq;
                // Records only an event. Opening the account is left to the nested adapter.
                holder.officialAccountAdapter.setOnItemClickListener(position1 -> {
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u5b98\u65b9\u8d26\u53f7" + position1, null, null);
                });

            } else holder.officialAccountLayout.setVisibility(View.GONE);

            // 视频
            if (globalView.getVideoInfo() != null) {
                holder.videoLayout.setVisibility(View.VISIBLE);
                final VideoInfo videoInfo = globalView.getVideoInfo();
                holder.videoTitle.setText(videoInfo.getTopicTitle());

                int realEventSeq1 = realEventSeq;

                // The builder is configured again and built into the row's player on every bind,
                // so a recycled holder takes the new URL, title, play tag and position. The
                // callbacks capture this bind's adapter position.
                holder.videoOptionBuilder.
                        setIsTouchWiget(false).
                        setUrl(videoInfo.getLink()).
                        setVideoTitle(videoInfo.getTitle()).
                        setCacheWithPlay(false).
                        setRotateViewAuto(true).
                        setLockLand(true).
                        setShowFullAnimation(true).
                        setNeedLockFull(true).
                        setPlayTag(playTag).
                        setPlayPosition(adapterPosition).
                        setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                // Applies this position's stored mute flag once the video is
                                // prepared. Positions set by setRankingData therefore start muted.
                                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(videoMuteMap.get(adapterPosition));
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                // The fullscreen player is a different instance from the inline
                                // one, so its title, mute icon state and mute listener are copied
                                // to it when fullscreen starts.
                                holder.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                ((RankingVideoPlayer) holder.videoPlayer.getCurrentPlayer()).getMuteImageView().setSelected(videoMuteMap.get(adapterPosition));

                                ((RankingVideoPlayer) holder.videoPlayer.getCurrentPlayer()).getMuteImageView().setOnClickListener(view -> {
                                    view.setSelected(!view.isSelected());
                                    // Flips the stored flag and applies it through
                                    // GSYVideoManager's single instance, which every row shares.
                                    videoMuteMap.put(adapterPosition, !videoMuteMap.get(adapterPosition));
                                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(videoMuteMap.get(adapterPosition));
                                });
                            }

                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                super.onClickStartIcon(url, objects);
                                // Recorded each time the start icon is tapped, not only the first
                                // time.
                                EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, realEventSeq1 + "_\u76f8\u5173\u89c6\u9891", null, null);
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                                ((RankingVideoPlayer) holder.videoPlayer.getCurrentPlayer()).getMuteImageView().setSelected(videoMuteMap.get(adapterPosition));
                            }
                        }).
                        build(holder.videoPlayer);

                // The inline player hides its own title and back button; the row shows the topic
                // title in videoTitle instead.
                holder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
                holder.videoPlayer.getBackButton().setVisibility(View.GONE);
                // The fullscreen button is rebound to start window fullscreen directly from this
                // row's player.
                holder.videoPlayer.getFullscreenButton().setOnClickListener(v -> holder.videoPlayer.startWindowFullscreen(context, true, true));

                holder.videoPlayer.getCoverImageView().setImage(videoInfo.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                // A selected icon means muted, matching the true-means-muted convention of
                // videoMuteMap.
                holder.videoPlayer.getMuteImageView().setSelected(videoMuteMap.get(adapterPosition));
                // The inline toggle updates the icon, the stored flag and the shared manager in
                // the same order as the fullscreen toggle.
                holder.videoPlayer.getMuteImageView().setOnClickListener(view -> {
                    view.setSelected(!view.isSelected());

                    videoMuteMap.put(adapterPosition, !videoMuteMap.get(adapterPosition));
                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(videoMuteMap.get(adapterPosition));
                });

            } else holder.videoLayout.setVisibility(View.GONE);

            // Expanded rows use a bordered background with 2dp bottom padding. The header gets 2dp
            // margins so it sits inside that border. The collapsed branch undoes both, because
            // holders are recycled.
            holder.rootLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_78c0ef_border_2_radius_11);

            holder.rootLayout.setPaddingRelative(0, 0, 0, PlatformUtil.dip2px(2));
            expandClickViewMp.setMargins(PlatformUtil.dip2px(2), PlatformUtil.dip2px(2), PlatformUtil.dip2px(2), PlatformUtil.dip2px(2));
        } else {
            // Released on every collapsed bind, so a row whose card closes, or a recycled holder
            // showing a collapsed row, does not keep its player.
            holder.videoPlayer.release();

            if (detailView.getPromotionContents() != null && detailView.getPromotionContents().size() > 0) {
                // Reads false for any position beyond the defaults written by setRankingData, so
                // such strips start closed.
                final boolean promotionExpanded = promotionExpandedMap.get(adapterPosition);

                // Only the non-final realEventSeq needs this copy; every lambda here captures the
                // copy.
                int finalRealEventSeq = realEventSeq;
                if (promotionExpanded) {
                    holder.businessPromotionRecycler.setVisibility(View.VISIBLE);
                    holder.businessPromotionImage.setVisibility(View.VISIBLE);
                    holder.businessPromotionAdapter.setData(detailView.getPromotionContents());
                    // A promotion tap opens the brand ranking page at this row, with the item's
                    // index and URL, and records a matching event.
                    holder.businessPromotionAdapter.setOnItemClickListener((url, tagPosition) -> {
                        BrandRankingActivity.open(context, sourcePage, null, subRankingId, adapterPosition, tagPosition, url);

                        //品牌榜页/商业推广
                        EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, finalRealEventSeq + "_\u5546\u4e1a\u63a8\u5e7f_" + tagPosition, null, "\u54c1\u724c\u699c\u9875");
                    });

                } else {
                    holder.businessPromotionRecycler.setVisibility(View.GONE);
                    holder.businessPromotionImage.setVisibility(View.GONE);
                }
                // The toggle stays visible in both states; its selected state shows whether the
                // strip is open.
                holder.businessPromotionExpandImage.setVisibility(View.VISIBLE);
                holder.businessPromotionExpandImage.setSelected(promotionExpanded);
                holder.businessPromotionExpandImage.setOnClickListener(view -> {
                    // Writes the inverse of the value read at bind time, then rebinds everything.
                    // The new state shows only after notifyDataSetChanged.
                    promotionExpandedMap.put(adapterPosition, !promotionExpanded);

                    notifyDataSetChanged();
                    EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, finalRealEventSeq + "_\u5546\u4e1a\u63a8\u5e7f\u5c55\u5f00\u6309\u94ae", null, null);
                });
            } else {
                holder.businessPromotionRecycler.setVisibility(View.GONE);
                holder.businessPromotionImage.setVisibility(View.GONE);
                holder.businessPromotionExpandImage.setVisibility(View.GONE);
            }

            holder.cardLayout.setVisibility(View.GONE);

            // Collapsed rows use the plain rounded background and 16dp bottom padding.
            holder.rootLayout.setBackgroundResource(R.drawable.shape_round_rect_white_bg_black_060_border_radius_12);
            holder.rootLayout.setPaddingRelative(0, 0, 0, PlatformUtil.dip2px(16));
            expandClickViewMp.setMargins(0, 0, 0, 0);
        }

        // Setting the params again makes the margin changes made in either branch take effect on
        // the header.
        holder.expandClickView.setLayoutParams(expandClickViewMp);
        holder.expandImage.setSelected(expanded);
        int finalRealEventSeq = realEventSeq;
        // With detail data stored, the tap flips the open flag captured at bind and rebinds.
        // Without it, the tap hands the request to expandListener, which can supply the data
        // through updateExpandedItem. The event is recorded in both cases.
        holder.expandClickView.setOnClickListener(view -> {
            if (globalViews.get(adapterPosition) != null) {
                expandedMap.put(adapterPosition, !expanded);
                notifyDataSetChanged();
            } else {
                if (expandListener != null) {
                    expandListener.onExpand(this, sourcePage, sourceId, subRankingId, detailView.getBrandId(), adapterPosition, isSubRanking);
                }
            }
            EventTraceRecordManager.putRecordToDB(eventPage, eventPrefix + "_\u54c1\u724c\u699c_" + subRankingTitle, finalRealEventSeq + "_\u5361\u7247\u5c55\u5f00\u533a\u57df", null, null);
        });
    }

    @NonNull
    @Override
    public BrandRankingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Assigned before the holder is built because the holder constructor passes context to its
        // layout managers.
        context = parent.getContext();
        return new BrandRankingViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_single_brand_ranking_recycler, parent, false));
    }

    /**
     * Looks up each row's views once and creates its nested adapters. The nested adapters are then
     * reused on every bind, which receives fresh data and listeners.
     */
    class BrandRankingViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout rootLayout;

        private View expandClickView;
        private ImageView seqImage;

        private TextView bgSeqText, seqText;
        private ImageView expandImage;

        private CImageView logoImage;
        private TextView brandNameText;
        private FlexboxLayout flagshipStoreLayout;
        private TextView editorRecommendText;

        private GridLayout cardLayout;

        private ConstraintLayout reportLayout;
        private RecyclerView indicatorRecycler;
        private BrandRankingIndicatorRecyclerAdapter indicatorAdapter;
        private TextView reportText;

        private ImageView marketIntelligenceImage;
        private View marketIntelligenceDivider;
        private ConstraintLayout marketIntelligenceLayout;
        private RankingMarketIntelligenceRecyclerAdapter marketIntelligenceAdapter;

        private LinearLayout officialSiteLayout;
        private TextView officialSiteText;

        private LinearLayout allFlagshipStoreLayout;
        private BrandRankingFlagshipStoreRecyclerAdapter flagshipStoreAdapter;

        private ConstraintLayout brandMasterpieceLayout;
        private CImageView brandMasterpiecePhoto;
        private TextView brandMasterpieceTitle;
        private TextView brandMasterpieceSummary;

        private ConstraintLayout newArrivalLayout;
        private CImageView newArrivalPhoto;
        private TextView newArrivalTitle;
        private TextView newArrivalSummary;

        private ConstraintLayout kingOfCostLayout;
        private CImageView kingOfCostPhoto;
        private TextView kingOfCostTitle;
        private TextView kingOfCostSummary;

        private LinearLayout promotionLayout;
        private BrandRankingPromotionActivityRecyclerAdapter promotionAdapter;

        private ConstraintLayout offlineStoreLayout;
        private TextView offlineStoreTitle;

        private LinearLayout officialAccountLayout;
        private BrandRankingOfficialAccountRecyclerAdapter officialAccountAdapter;

        private ConstraintLayout videoLayout;
        private TextView videoTitle;
        private com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder videoOptionBuilder;
        private RankingVideoPlayer videoPlayer;


        private RecyclerView businessPromotionRecycler;
        private BrandRankingBusinessPromotionRecyclerAdapter businessPromotionAdapter;
        private ImageView businessPromotionImage;
        private ImageView businessPromotionExpandImage;

        public BrandRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);

            expandClickView = itemView.findViewById(R.id.expand_click_view);
            seqImage = itemView.findViewById(R.id.seq_iv);
            bgSeqText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            expandImage = itemView.findViewById(R.id.expand_iv);

            logoImage = itemView.findViewById(R.id.logo_iv);
            brandNameText = itemView.findViewById(R.id.brand_name_tv);
            flagshipStoreLayout = itemView.findViewById(R.id.flagship_store_layout);
            editorRecommendText = itemView.findViewById(R.id.editor_recommend_tv);

            cardLayout = itemView.findViewById(R.id.card_layout);

            reportLayout = itemView.findViewById(R.id.report_layout);
            indicatorRecycler = itemView.findViewById(R.id.indicator_rv);

            indicatorAdapter = new BrandRankingIndicatorRecyclerAdapter();
            // Adds spacing between the horizontal indicator chips; the second argument is 0.
            indicatorRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6), 0));
            indicatorRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            indicatorRecycler.setAdapter(indicatorAdapter);

            reportText = itemView.findViewById(R.id.report_tv);

            marketIntelligenceImage = itemView.findViewById(R.id.market_intelligence_iv);
            marketIntelligenceDivider = itemView.findViewById(R.id.market_intelligence_divider);
            marketIntelligenceLayout = itemView.findViewById(R.id.market_intelligence_layout);

            RecyclerView marketIntelligenceRecycler = itemView.findViewById(R.id.market_intelligence_rv);
            // Touches on the intelligence list are forwarded to the enclosing layout, so taps
            // inside the list reach the layout's click listener. The layout's return value decides
            // whether the list consumes the event.
            marketIntelligenceRecycler.setOnTouchListener((view, event) -> marketIntelligenceLayout.onTouchEvent(event));
            marketIntelligenceRecycler.setLayoutManager(new LinearLayoutManager(context));
            marketIntelligenceRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4)));
            marketIntelligenceAdapter = new RankingMarketIntelligenceRecyclerAdapter();
            marketIntelligenceRecycler.setAdapter(marketIntelligenceAdapter);

            officialSiteLayout = itemView.findViewById(R.id.official_site_layout);
            officialSiteText = itemView.findViewById(R.id.official_site_tv);

            allFlagshipStoreLayout = itemView.findViewById(R.id.all_flagship_store_layout);

            RecyclerView flagshipStoreRecycler = itemView.findViewById(R.id.flagship_store_rv);
            flagshipStoreRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            flagshipStoreRecycler.setLayoutManager(new LinearLayoutManager(context));
            flagshipStoreAdapter = new BrandRankingFlagshipStoreRecyclerAdapter();
            // Disabled so this list moves with the outer list instead of scrolling on its own. The
            // promotion list below enables it.
            flagshipStoreRecycler.setNestedScrollingEnabled(false);
            flagshipStoreRecycler.setAdapter(flagshipStoreAdapter);

            brandMasterpieceLayout = itemView.findViewById(R.id.brand_masterpiece_layout);
            brandMasterpiecePhoto = itemView.findViewById(R.id.brand_masterpiece_photo_iv);
            brandMasterpieceTitle = itemView.findViewById(R.id.brand_masterpiece_title_tv);
            brandMasterpieceSummary = itemView.findViewById(R.id.brand_masterpiece_summary_tv);

            newArrivalLayout = itemView.findViewById(R.id.new_arrival_layout);
            newArrivalPhoto = itemView.findViewById(R.id.new_arrival_photo_iv);
            newArrivalTitle = itemView.findViewById(R.id.new_arrival_title_tv);
            newArrivalSummary = itemView.findViewById(R.id.new_arrival_summary_tv);

            kingOfCostLayout = itemView.findViewById(R.id.king_of_cost_layout);
            kingOfCostPhoto = itemView.findViewById(R.id.king_of_cost_photo_iv);
            kingOfCostTitle = itemView.findViewById(R.id.king_of_cost_title_tv);
            kingOfCostSummary = itemView.findViewById(R.id.king_of_cost_summary_tv);

            promotionLayout = itemView.findViewById(R.id.promotion_layout);
            RecyclerView promotionRecycler = itemView.findViewById(R.id.promotion_rv);
            promotionAdapter = new BrandRankingPromotionActivityRecyclerAdapter();
            promotionRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(12)));
            promotionRecycler.setLayoutManager(new LinearLayoutManager(context));
            promotionRecycler.setNestedScrollingEnabled(true);
            promotionRecycler.setAdapter(promotionAdapter);

            offlineStoreLayout = itemView.findViewById(R.id.offline_store_layout);
            offlineStoreTitle = itemView.findViewById(R.id.offline_store_title_tv);

            officialAccountLayout = itemView.findViewById(R.id.official_account_layout);

            RecyclerView officialAccountRv = itemView.findViewById(R.id.official_account_rv);
            officialAccountAdapter = new BrandRankingOfficialAccountRecyclerAdapter();
            officialAccountRv.setLayoutManager(new LinearLayoutManager(context));
            officialAccountRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
            officialAccountRv.setNestedScrollingEnabled(false);
            officialAccountRv.setAdapter(officialAccountAdapter);

            videoLayout = itemView.findViewById(R.id.video_layout);
            videoTitle = itemView.findViewById(R.id.video_tv);
            videoOptionBuilder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();

            videoPlayer = itemView.findViewById(R.id.video_player);

            businessPromotionRecycler = itemView.findViewById(R.id.business_promotion_rv);
            businessPromotionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            businessPromotionRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16), 0));
            // businessType is read when the holder is built, so it must be set before any view
            // holder is created.
            businessPromotionAdapter = new BrandRankingBusinessPromotionRecyclerAdapter(businessType);
            businessPromotionRecycler.setAdapter(businessPromotionAdapter);

            // Settles who gets a drag on the horizontal promotion strip. The strip keeps
            // horizontal drags it can still scroll, and the parent gets vertical drags and drags
            // past the strip's edge.
            businessPromotionRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // Coordinates of the previous event, updated on every call. Movement is therefore
                // measured per event, not from the initial touch.
                private float x, y;

                // The platform's scaled touch slop: the smallest step that counts as a drag toward
                // an edge.
                int mTouchSlop = ViewConfiguration.get(itemView.getContext()).getScaledTouchSlop();

                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    float newX = e.getX();
                    float newY = e.getY();

                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The strip claims the gesture on down; the move events decide whether
                            // to hand it back.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                            // 按下只拦截，方向在移动时判断
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = newX - x, dy = newY - y;

                            // The move counts as horizontal when |dx| is more than half of |dy|.
                            // For example, dx 10 and dy 15 gives 10 > 7.5, so it is horizontal. dx
                            // 5 and dy 15 gives it to the parent.
                            if (Math.abs(dx) > Math.abs(dy) * 0.5f) {
                                // Keeps the drag unless it moves past an edge. A rightward step
                                // larger than the slop while the strip cannot scroll back (-1), or
                                // a leftward step while it cannot scroll forward (1), returns
                                // control to the parent. For example, at the strip's start, a
                                // rightward move of more than the slop goes to the parent.
                                if ((rv.canScrollHorizontally(-1) || !(dx > mTouchSlop)) &&
                                        (rv.canScrollHorizontally(1) || !(dx < -mTouchSlop))) {
                                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                                } else {
                                    rv.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                            } else {
                                rv.getParent().requestDisallowInterceptTouchEvent(false);
                            }
                            break;
                        // Both up and cancel give interception back to the parent, so the next
                        // gesture starts with the parent free to take it.
                        case MotionEvent.ACTION_UP:
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        case MotionEvent.ACTION_CANCEL:
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                    x = newX;
                    y = newY;
                    // Never intercepts, so child items still get their clicks. The listener only
                    // adjusts the parent's interception.
                    return false;
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });

            businessPromotionImage = itemView.findViewById(R.id.business_promotion_iv);
            businessPromotionExpandImage = itemView.findViewById(R.id.business_promotion_expand_iv);
        }
    }

    /**
     * Called from the header tap only when globalViews has no entry for that position, whatever
     * the row's open flag. The position is the one captured when the row was last bound.
     */
    public interface OnExpandListener {
        /**
         * 品牌榜单item，未展开时，点击标题栏回调
         *
         * @param adapter       品牌榜Adapter
         * @param sourcePage    上一层tag
         * @param sourceId      上一级id
         * @param subRankingId  榜单id
         * @param brandId       品牌id
         * @param position      在品牌榜中的位置
         * @param isSubRanking  是否为子榜单
         */
        void onExpand(SearchResultSingleBrandRankingRecyclerAdapter adapter, String sourcePage, String sourceId, Integer subRankingId, String brandId, int position, boolean isSubRanking);
    }
}

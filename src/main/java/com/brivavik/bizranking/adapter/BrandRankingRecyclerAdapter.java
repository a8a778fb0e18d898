/*
 * Binds a list of brand ranking entries into expandable cards in a RecyclerView, each with a
 * compact header row and an expanded panel of detail sections. Callers pass ranking context
 * through setSubRanking or setNonRanking, then pass the entries through setSubRankings, which
 * resets three position-keyed state maps and refreshes the list. onBindItemViewHolder reads those
 * maps to choose between the collapsed layout (header plus an optional promotion strip) and the
 * expanded layout (report, series, stores, records, promotions, accounts, video). Every toggle
 * writes back to a map and calls notifyDataSetChanged. Clicks open other screens, a live-room
 * dialog or generated goods links, log trace records, and ask the host through OnActionCallback to
 * scroll or to react to expansion.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.flexbox.FlexboxLayout;
import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.BrandRankingGlobalSeriesActivity;
import com.brivavik.bizranking.activity.BrandRankingGlobalSeriesFormActivity;
import com.brivavik.bizranking.activity.BrandRankingOfflineStoreActivity;
import com.brivavik.bizranking.activity.BrandRankingReportActivity;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.dialog.TikTokLiveRoomGoodsDialog;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.AIGlobalSeriesHeaderView;
import com.brivavik.bizranking.network.bean.Brand;
import com.brivavik.bizranking.network.bean.GlobalFlagShipStore;
import com.brivavik.bizranking.network.bean.IdTitleBean;
import com.brivavik.bizranking.network.bean.MultiRankingView;
import com.brivavik.bizranking.network.bean.OfficialAccount;
import com.brivavik.bizranking.network.bean.OfficialLink;
import com.brivavik.bizranking.network.bean.OfflineShopInfo;
import com.brivavik.bizranking.network.bean.RankingActivityInfoView;
import com.brivavik.bizranking.network.bean.RankingPromotionContent;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SimpleTargetView;
import com.brivavik.bizranking.network.bean.SubRankingGlobalView;
import com.brivavik.bizranking.network.bean.TikTokLiveRoomDisplayView;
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

import java.util.stream.Collectors;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Item count and content come from subRankings; the nested ItemViewHolder builds the item views.
 */
public class BrandRankingRecyclerAdapter extends BaseRecyclerViewAdapter {
    /**
     * Taken from the parent in onCreateItemViewHolder and used by the holder constructor, by
     * binding and by every click handler, so nothing here works before the first holder is
     * created.
     */
    private Context context;
    /**
     * The entries shown, one card each; null means zero items.
     */
    private List<SubRankingGlobalView> subRankings;
    /**
     * Supplies the category name and id, the search filters and the shared flag used by reports
     * and search beans. Binding reads it without a null check, so it must be set before entries
     * with stores, reports or records are bound.
     */
    private MultiRankingView multiRanking;
    /**
     * When non-null, cards show their seq badge and the indicator tags come from its tag info.
     * When null, badges are hidden and the adapter position serves as the card index.
     */
    private MultiRankingView.SubRanking subRanking;
    /**
     * Per-position expanded flag. Positions never written read as false, so every card starts
     * collapsed except the index given to setSubRankings.
     */
    private SparseBooleanArray expandedStates;
    /**
     * Per-position open state of the collapsed promotion strip; setSubRankings sets every position
     * to true.
     */
    private SparseBooleanArray promotionExpandedStates;
    /**
     * Play tag handed to every video player this adapter configures, paired with the item
     * position.
     */
    private String playTag;
    /**
     * Optional host listener; every use is null-checked.
     */
    private OnActionCallback actionCallback;
    /**
     * Per-position mute flag for the card video, shared by the inline and the fullscreen mute
     * buttons; setSubRankings sets every position to true.
     */
    private SparseBooleanArray videoMutedStates;
    /**
     * A single dialog reused across cards and rebuilt only when a different live-room object is
     * requested.
     */
    private TikTokLiveRoomGoodsDialog liveRoomDialog;
    /**
     * The live room the dialog was last shown for, compared by reference with the clicked entry's
     * live room.
     */
    private TikTokLiveRoomDisplayView currentLiveRoom;
    /**
     * Forwarded to link generation, to the live-room dialog and to the store and promotion
     * adapters.
     */
    private int targetType;
    /**
     * Title of the current ranking, appended to the second label of every trace record. It stays
     * null until setSubRanking or setNonRanking receives a non-null ranking.
     */
    private String rankingTitle;

    /**
     * playTag and targetType are fixed for the adapter's lifetime; ranking data arrives later
     * through the setters.
     */
    public BrandRankingRecyclerAdapter(String playTag, int targetType) {
        this.playTag = playTag;
        this.targetType = targetType;
    }

    // Reuses existing child views of the flexbox and only inflates the missing ones.
    private void fillFlagShipStores(FlexboxLayout flexboxLayout, List<GlobalFlagShipStore> flagShipStores, int rankingItemIndex, int subRankingId, String categoryId, String brandId) {
        // When there are more stores than children, the first branch walks every store, reusing
        // child i while it exists and inflating the rest. Otherwise the second branch walks every
        // child and hides those past the store count. For example, 2 children and 3 stores reuse 2
        // and inflate 1, while 4 children and 2 stores fill 2 and set 2 to GONE. Either way store
        // i ends up in child i, with a listener for that store.
        int childCount = flexboxLayout.getChildCount();
        int storeSize = flagShipStores.size();
        if (childCount < storeSize) {
            for (int i = 0; i < storeSize; i++) {
                final GlobalFlagShipStore flagShipStore = flagShipStores.get(i);
                final TextView textView;
                if (i < childCount) {
                    textView = (TextView) flexboxLayout.getChildAt(i);
                    // A reused child may have been hidden by an earlier bind with fewer stores, so
                    // it is made visible again.
                    textView.setVisibility(View.VISIBLE);
                } else {
                    // Inflated with attachToRoot false so the layout params come from the flexbox;
                    // addView then places it at index i.
                    textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_brand_ranking_flagship_store_flexbox, flexboxLayout, false);
                    flexboxLayout.addView(textView);
                }
                textView.setText(flagShipStore.getStoreNick());
                final int storeIndex = i;
                // Each child gets a fresh listener capturing its own store and index, which
                // replaces whatever an earlier bind attached.
                textView.setOnClickListener(v -> {
                    GeneralUrlParams requestParams = new GeneralUrlParams.Builder()
                            .targetType(targetType)
                            .targetId(String.valueOf(subRankingId))
                            .link(flagShipStore.getLink())
                            .jdPositionId(1733507220L)
                            .build();
                    // Hands the built parameters to the goods-URL manager together with the class
                    // name of the current context.
                    GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, requestParams, context.getClass().toString());
                    // The slot string joins the card index, a store label and the store index with
                    // underscores; for card 3 and store 1 it starts with 3 and ends with 1.
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_旗舰店_" + storeIndex, null, null);
                });
            }
        }else {
            for (int i = 0; i < childCount; i++) {
                final TextView textView = (TextView) flexboxLayout.getChildAt(i);
                if (i < storeSize) {
                    textView.setVisibility(View.VISIBLE);
                    final GlobalFlagShipStore flagShipStore = flagShipStores.get(i);
                    textView.setText(flagShipStore.getStoreNick());
                    final int storeIndex = i;
                    textView.setOnClickListener(v -> {
                        GeneralUrlParams requestParams = new GeneralUrlParams.Builder()
                                .targetType(targetType)
                                .targetId(String.valueOf(subRankingId))
                                .link(flagShipStore.getLink())
                                .jdPositionId(1733507220L)
                                .build();
                        GeneratePlatformGoodsUrlManager.getInstance().generateUrl(context, requestParams, context.getClass().toString());
                        EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_旗舰店_" + storeIndex, null, null);
                    });
                } else {
                    // Surplus children are hidden rather than removed, so a later bind with more
                    // stores can reuse them.
                    textView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces the entries and resets all per-position state. Expanded flags are cleared except
     * for expandIndex (pass a negative value to expand none), and promotion and mute flags become
     * true for indices 0 to size-1. A null list leaves the maps untouched and yields zero items.
     */
    public void setSubRankings(List<SubRankingGlobalView> subRankings, int expandIndex) {
        this.subRankings = subRankings;
        if (subRankings != null)
        {
            if (expandedStates == null) {
                expandedStates = new SparseBooleanArray();
            }else {
                // State from the previous list is dropped because positions now refer to new
                // entries.
                expandedStates.clear();
            }
            if (expandIndex >= 0) {
                expandedStates.put(expandIndex, true);
            }
            if (promotionExpandedStates == null) {
                promotionExpandedStates = new SparseBooleanArray();
            }else {
                promotionExpandedStates.clear();
            }
            if (videoMutedStates == null) {
                videoMutedStates = new SparseBooleanArray();
            }else {
                videoMutedStates.clear();
            }
            // For example, three entries put keys 0, 1 and 2 as true in both maps, so each
            // promotion strip starts open and each video starts muted.
            for (int i = 0; i < subRankings.size(); i++) {
                promotionExpandedStates.put(i, true);
                videoMutedStates.put(i, true);
            }
        }
        // This is the only setter that refreshes the list, so setSubRanking or setNonRanking
        // should be called before it for their title and context to appear.
        notifyDataSetChanged();
    }

    /**
     * Sets the ranking context for a ranking without sub-ranking details. subRanking is left as it
     * was, the title changes only when nonRanking is non-null, and no refresh is triggered.
     */
    public void setNonRanking(MultiRankingView rankingView, MultiRankingView.NonRanking nonRanking) {
        this.multiRanking = rankingView;
        if( null != nonRanking )
        {
            rankingTitle = nonRanking.getTitle();
        }
    }

    public void setActionCallback(OnActionCallback callback) {
        this.actionCallback = callback;
    }

    /**
     * Sets the ranking context and the sub-ranking that turns on seq badges and indicator tags. A
     * null subRanking keeps the previous title, and no refresh is triggered.
     */
    public void setSubRanking(MultiRankingView rankingView, MultiRankingView.SubRanking subRanking){
        this.multiRanking = rankingView;
        this.subRanking = subRanking;
        if (subRanking != null)
        {
            rankingTitle = subRanking.getTitle();
        }
    }

    @Override
    protected int getItemSize() {
        return subRankings == null ? 0 : subRankings.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
        // The context is captured here because the holder constructor, which runs right after,
        // uses it for Glide and for the layout managers.
        context = parent.getContext();
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_brand_ranking_recycler, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        // Returns the position itself, so no two positions share a type value.
        return position;
    }

    /**
     * Returns the same list given to setSubRankings.
     */
    public List<SubRankingGlobalView> getSubRankings() {
        return subRankings;
    }

    /**
     * Finds an official account by id inside the entry at the given position and returns the first
     * matching index. It returns 0 when id is empty, when the list or the entry's accounts are
     * null, or when nothing matches, so callers see 0 both for a match at index 0 and for no
     * match.
     */
    public int getOfficialAccountIndex(int position, String id) {
        if (!TextUtils.isEmpty(id) && subRankings != null && subRankings.size() > position - 1) {
            List<OfficialAccount> officialAccount = subRankings.get(position).getOfficialAccount();
            if (officialAccount != null) {
                for (int i = 0; i < officialAccount.size(); i++) {
                    if (id.equals(officialAccount.get(i).getId())) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup over activity infos, but ids are compared as numbers. id is parsed with
     * Integer.parseInt on each comparison, so "12" matches an info whose id is 12, and a
     * non-numeric id throws NumberFormatException once a non-empty list is reached.
     */
    public int getActivityInfoIndex(int position, String id) {
        if (!TextUtils.isEmpty(id) && subRankings != null && subRankings.size() > position - 1) {
            List<RankingActivityInfoView> activityInfos = subRankings.get(position).getActivityInfos();
            if (activityInfos != null) {
                for (int i = 0; i < activityInfos.size(); i++) {
                    if (Integer.parseInt(id) == activityInfos.get(i).getId()) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * False for every position until setSubRankings has created the map, and for any position not
     * explicitly expanded.
     */
    public boolean isExpanded(int position) {
        return expandedStates != null && expandedStates.get(position);
    }

    /**
     * Binds one card in a fixed order: the header (badge, brand, stores, live room, editor
     * comment), then either the expanded sections or the collapsed promotion strip, then the
     * expand toggle. Every section is shown or hidden explicitly on each bind, because
     * notifyDataSetChanged rebinds holders that still carry state from earlier binds.
     */
    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        final int rankingItemIndex;
        final SubRankingGlobalView rankingItem = subRankings.get(position);
        // rankingItemIndex, used only in trace-record labels, is the entry's seq when a
        // sub-ranking is set and seq is non-zero, and the adapter position otherwise.
        if (subRanking != null && rankingItem.getSeq() != 0)
        {
            rankingItemIndex = rankingItem.getSeq();
            holder.seqImage.setVisibility(View.VISIBLE);
            holder.seqText.setVisibility(View.VISIBLE);
            holder.bgSeqText.setVisibility(View.VISIBLE);
            // Seq 1 to 3 each get their own badge image, gradient header background and name
            // color. Any other seq gets the generic badge, a transparent header and the default
            // dark name color.
            switch (rankingItem.getSeq())
            {
                case 1:
                    holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_first);
                    holder.expandClickView.setBackgroundResource(R.drawable.shape_round_rect_fbe9da_ffffff_a50_vertical_gradient_radius_12);
                    holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_DB463E));
                    break;
                case 2:
                    holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_second);
                    holder.expandClickView.setBackgroundResource(R.drawable.shape_round_rect_fbf6d9_ffffff_a50_vertical_gradient_radius_12);
                    holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_D48726));
                    break;
                case 3:
                    holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_thrid);
                    holder.expandClickView.setBackgroundResource(R.drawable.shape_round_rect_d2e3ae_a40_ffffff_a50_vertical_gradient_radius_12);
                    holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_7E9D3F));
                    break;
                default:
                    holder.seqImage.setImageResource(R.drawable.icon_brand_ranking_seq_other);
                    holder.expandClickView.setBackgroundColor(Color.TRANSPARENT);
                    holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
                    break;
            }
            // Numbers below 10 render at 18sp and larger ones at 17sp, so seq 7 shows at 18sp and
            // seq 12 at 17sp.
            if (rankingItem.getSeq() < 10) {
                holder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            }
            else {
                holder.bgSeqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                holder.seqText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }
            // The number is written to both the foreground and the background text views so the
            // two stay identical.
            holder.seqText.setText(String.valueOf(rankingItem.getSeq()));
            holder.bgSeqText.setText(String.valueOf(rankingItem.getSeq()));
        } else {
            // No badge here, and the header background and name color are reset because this
            // holder may have shown a top-three style before.
            rankingItemIndex = position;
            holder.seqImage.setVisibility(View.GONE);
            holder.seqText.setVisibility(View.GONE);
            holder.bgSeqText.setVisibility(View.GONE);
            holder.expandClickView.setBackgroundColor(Color.TRANSPARENT);
            holder.brandNameText.setTextColor(ContextCompat.getColor(context, R.color.C_333333));
        }

        // The header icon only signals that intelligence items exist; the items themselves appear
        // in the expanded report section.
        if (rankingItem.getIntelligenceItems() == null || rankingItem.getIntelligenceItems().size() <= 0) {
            holder.marketIntelligenceImage.setVisibility(View.GONE);
        }else {
            holder.marketIntelligenceImage.setVisibility(View.VISIBLE);
        }

        Brand brand = rankingItem.getBrand();
        if (brand != null) {
            holder.logoImage.setImage(brand.getLogo());
            if (!TextUtils.isEmpty(brand.getName())) {
                // The name is followed by " | " plus the country and then the province when either
                // is non-empty. The span from the end of the name to the end of the text renders
                // that suffix at 14dp. For example, a 4-character name with a country only has
                // characters 4 to the end resized; with neither value, the span is empty.
                SpannableStringBuilder builder = new SpannableStringBuilder(brand.getName());
                if (!TextUtils.isEmpty(brand.getProvince()) || !TextUtils.isEmpty(brand.getCountry())) {
                    builder.append(" | ").append(TextUtils.isEmpty(brand.getCountry()) ? "" : brand.getCountry()).append(TextUtils.isEmpty(brand.getProvince()) ? "" : brand.getProvince());
                }
                builder.setSpan(new AbsoluteSizeSpan(14, true), brand.getName().length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.brandNameText.setText(builder);
            }else {
                holder.brandNameText.setText("");
            }
        }else {
            // Empty values clear the logo and name left by a previous bind.
            holder.logoImage.setImage("");
            holder.brandNameText.setText("");
        }
        List<GlobalFlagShipStore> storeList = rankingItem.getFlagShipStores();
        // multiRanking must be non-null here, since its category id is read as an argument.
        if (storeList != null && storeList.size() > 0) {
            holder.flagshipStoreLayout.setVisibility(View.VISIBLE);
            fillFlagShipStores(holder.flagshipStoreLayout, rankingItem.getFlagShipStores(), rankingItemIndex, rankingItem.getSubRankingId(), multiRanking.getCategoryId(), rankingItem.getBrandId());
        }else {
            holder.flagshipStoreLayout.setVisibility(View.GONE);
        }

        // The header live entry appears only while the live room reports that it is live.
        if (rankingItem.getLiveRoom() != null && rankingItem.getLiveRoom().isLive()) {
            holder.flagshipStoreTiktokLayout.setVisibility(View.VISIBLE);
            holder.flagshipStoreTiktokLayout.setOnClickListener(v -> {
                // The dialog is created on first use, or when this card's live room is a different
                // object from the last one shown; otherwise the existing dialog is shown again.
                if (liveRoomDialog == null || currentLiveRoom != rankingItem.getLiveRoom()) {
                    liveRoomDialog = new TikTokLiveRoomGoodsDialog(context, rankingItem.getLiveRoom(), targetType, String.valueOf(rankingItem.getSubRankingId()));
                }
                liveRoomDialog.show();
                currentLiveRoom = rankingItem.getLiveRoom();
            });
        }else {
            holder.flagshipStoreTiktokLayout.setVisibility(View.GONE);
        }

        // The wrapper hides only when both the store row and the live entry are hidden, so it
        // never shows empty.
        if (holder.flagshipStoreTiktokLayout.getVisibility() == View.GONE && holder.flagshipStoreLayout.getVisibility() == View.GONE) {
            holder.flagshipStoreWrapLayout.setVisibility(View.GONE);
        }else {
            holder.flagshipStoreWrapLayout.setVisibility(View.VISIBLE);
        }

        // Tapping the editor comment expands the card and then asks the host to scroll to the
        // section that the comment points to.
        if (rankingItem.hasValidEditorComment()) {
            holder.editorRecommendText.setVisibility(View.VISIBLE);
            holder.editorRecommendText.setText(rankingItem.getEditorComment());
            holder.editorRecommendText.setOnClickListener(v -> {
                expandedStates.put(position, true);
                notifyDataSetChanged();
                // Posted so the offset is measured after the refresh has laid out the expanded
                // card. The offset adds the item's top, the card layout's top and the top of the
                // child picked for the given content type.
                holder.cardLayout.post(() -> {
                    if (actionCallback != null) {
                        int relativeY = holder.itemView.getTop() + holder.cardLayout.getTop() + holder.cardLayout.getChildAt(RankingPromotionContent.ContentType.getChildIndexByType(7)).getTop();
                        actionCallback.onScrollRequested(relativeY, position, 7, String.valueOf(rankingItem.getEditorCommentTargetId()));
                    }
                });
            });
        }else {
            holder.editorRecommendText.setVisibility(View.GONE);
        }

        // Reads false for positions never toggled. The value is fixed for the whole bind, so the
        // toggle below flips what is currently shown.
        boolean expanded = expandedStates.get(position);
        // The expanded view hides the collapsed promotion strip and shows the card sections
        // instead.
        if (expanded) {
            holder.businessPromotionRecycler.setVisibility(View.GONE);
            holder.businessPromotionImage.setVisibility(View.GONE);
            holder.businessPromotionExpandImage.setVisibility(View.GONE);

            holder.cardLayout.setVisibility(View.VISIBLE);
            holder.cardBgView.setVisibility(View.VISIBLE);
            // The report block appears when the entry has a comment or the sub-ranking has tag
            // info; the two parts inside it are then shown independently.
            if (!TextUtils.isEmpty(rankingItem.getComment()) || (subRanking != null && subRanking.getTagInfo() != null && subRanking.getTagInfo().size() > 0)) {
                holder.reportLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(rankingItem.getComment())) {
                    holder.reportText.setVisibility(View.VISIBLE);
                    // Removes every run from "<" to the nearest following ">", so "a<b>bold</b>"
                    // becomes "abold".
                    Pattern r = Pattern.compile("<.+?>");
                    Matcher matcher = r.matcher(rankingItem.getComment());
                    holder.reportText.setText(matcher.replaceAll(""));
                }else {
                    holder.reportText.setVisibility(View.GONE);
                }
                if (subRanking != null && subRanking.getTagInfo() != null && subRanking.getTagInfo().size() > 0) {
                    holder.indicatorRecycler.setVisibility(View.VISIBLE);
                    // Indicator tags take the entry, the sub-ranking and, from multiRanking, the
                    // category name and shared flag.
                    holder.indicatorAdapter.setRankingData(context, rankingItem, subRanking, multiRanking.getCategoryName(), multiRanking.isShared());
                }else {
                    holder.indicatorRecycler.setVisibility(View.GONE);
                }
                // Opens the report with the intelligence flag false; the intelligence block below
                // opens the same report with it true. The last argument tells the report whether a
                // sub-ranking is set.
                holder.reportLayout.setOnClickListener(v -> {
                    BrandRankingReportActivity.startReportWithParams(context, rankingItem.getGlobalId(), multiRanking.getCategoryName(), multiRanking.isShared(), false, subRanking != null);
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_调研报告", null, "品牌榜调研报告页");
                });
                if (rankingItem.getIntelligenceItems() != null && rankingItem.getIntelligenceItems().size() > 0) {
                    holder.marketIntelligenceDivider.setVisibility(View.VISIBLE);
                    holder.marketIntelligenceLayout.setVisibility(View.VISIBLE);
                    // Shows at most three items: five items give the first three, two items give
                    // both.
                    holder.marketIntelligenceAdapter.setData(rankingItem.getIntelligenceItems().subList(0, Math.min(rankingItem.getIntelligenceItems().size(), 3)));
                    holder.marketIntelligenceLayout.setOnClickListener(v -> {
                        BrandRankingReportActivity.startReportWithParams(context, rankingItem.getGlobalId(), multiRanking.getCategoryName(), multiRanking.isShared(), true, subRanking != null);
                    });
                }else {
                    holder.marketIntelligenceDivider.setVisibility(View.GONE);
                    holder.marketIntelligenceLayout.setVisibility(View.GONE);
                }
            }else {
                holder.reportLayout.setVisibility(View.GONE);
            }
            // Series rows come from the entry's global series, and the form link turns them into
            // id and title pairs.
            if (rankingItem.getGlobalSeries() != null && rankingItem.getGlobalSeries().size() > 0) {
                holder.aiSeriesLayout.setVisibility(View.VISIBLE);
                holder.aiSeriesAdapter.setData(rankingItem.getGlobalSeries());
                holder.aiSeriesFormText.setOnClickListener(v -> {
                    // Each element is cast to AIGlobalSeriesHeaderView before its id and title are
                    // read, so the list must hold only that type.
                    List<IdTitleBean> data = rankingItem.getGlobalSeries().stream().map(aiGlobalSeriesHeaderView -> {
                        AIGlobalSeriesHeaderView aiView = ((AIGlobalSeriesHeaderView) aiGlobalSeriesHeaderView);
                        return new IdTitleBean(aiView.getId(), aiView.getTitle());
                    }).collect(Collectors.toList());
                    BrandRankingGlobalSeriesFormActivity.startForm(context, data);
                });
                // The "all" view opens the full series screen for the entry's global id.
                holder.aiSeriesAllView.setOnClickListener(v -> BrandRankingGlobalSeriesActivity.startGlobalSeries(context, rankingItem.getGlobalId()));
            }else {
                holder.aiSeriesLayout.setVisibility(View.GONE);
            }

            // The site text shows the raw link, and tapping it opens the link through
            // LinkClickUtil.
            OfficialLink officialLink = rankingItem.getOfficialLink();
            if (officialLink != null) {
                holder.officialSiteLayout.setVisibility(View.VISIBLE);
                holder.officialSiteText.setText(officialLink.getLink());
                holder.officialSiteText.setOnClickListener(v -> {
                    LinkClickUtil.click(context, officialLink.getLink());
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_官方网站", null, null);
                });
            }else {
                holder.officialSiteLayout.setVisibility(View.GONE);
            }

            // The expanded store section uses the same condition as the header: it shows when
            // there are stores or a live room that is live, with each part toggled on its own.
            if ((storeList != null && storeList.size() > 0) || (rankingItem.getLiveRoom() != null && rankingItem.getLiveRoom().isLive())) {
                holder.allFlagshipStoreLayout.setVisibility(View.VISIBLE);
                if ((storeList != null && storeList.size() > 0)) {
                    holder.allFlagshipStoreRecycler.setVisibility(View.VISIBLE);
                    holder.flagshipStoreAdapter.setData(storeList, rankingItem.getSubRankingId(), targetType);
                }else {
                    holder.allFlagshipStoreRecycler.setVisibility(View.GONE);
                }
                if (rankingItem.getLiveRoom() != null && rankingItem.getLiveRoom().isLive()) {
                    holder.allFlagshipStoreTiktokLayout.setVisibility(View.VISIBLE);
                    holder.allFlagshipStoreTiktokLayout.setOnClickListener(v -> {
                        // Same reuse rule as the header live entry, sharing one dialog and one
                        // last-shown live room with it.
                        if (liveRoomDialog == null || currentLiveRoom != rankingItem.getLiveRoom()) {
                            liveRoomDialog = new TikTokLiveRoomGoodsDialog(context, rankingItem.getLiveRoom(), targetType, String.valueOf(rankingItem.getSubRankingId()));
                        }
                        liveRoomDialog.show();
                        currentLiveRoom = rankingItem.getLiveRoom();
                    });
                }else {
                    holder.allFlagshipStoreTiktokLayout.setVisibility(View.GONE);
                }
            }else {
                holder.allFlagshipStoreLayout.setVisibility(View.GONE);
            }

            // The three record blocks (masterpiece, new arrival, cost-effective) follow one
            // pattern. Each shows a photo, a title and a summary, and on tap builds a search bean
            // from the brand name, the category and the ranking's filters, then opens a landing
            // screen for the record's target id.
            SimpleTargetView workRecord = rankingItem.getSpecRepresentativeWorkRecord();
            if (workRecord != null) {
                holder.brandMasterpieceLayout.setVisibility(View.VISIBLE);
                holder.brandMasterpiecePhoto.setImage(workRecord.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                holder.brandMasterpieceTitle.setText(workRecord.getTitle());
                // The summary is the price formatted through a string resource.
                holder.brandMasterpieceSummary.setText(context.getString(R.string.flagship_store_price_rmb_format, workRecord.getPrice()));
                holder.brandMasterpieceLayout.setOnClickListener(v -> {
                    // The content is the brand name followed by the category name, with an empty
                    // brand name when the entry has no brand; the input is the category name
                    // alone.
                    SearchBean searchBean = new SearchBean.Builder()
                            .setContent((rankingItem.getBrand() != null ? rankingItem.getBrand().getName() : "") + multiRanking.getCategoryName())
                            .setSuggestType(4)
                            .setInput(multiRanking.getCategoryName())
                            .setBrandId(rankingItem.getBrandId())
                            .setCategoryId(multiRanking.getCategoryId())
                            .setNecessaryWord(multiRanking.getNecessaryWord())
                            .setNeedDomestic(multiRanking.getNeedDomestic())
                            .setMinPrice(multiRanking.getMinPrice())
                            .setMaxPrice(multiRanking.getMaxPrice())
                            .create();
                    // The target id is parsed as an int, so it must be numeric or
                    // NumberFormatException is thrown on tap.
                    MasterModelActivity.startWithBean(context, Integer.parseInt(workRecord.getTargetId()), searchBean);
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_代表作", null, "代表作落地页");
                });
            }else {
                holder.brandMasterpieceLayout.setVisibility(View.GONE);
            }

            SimpleTargetView newOnSaleRecord = rankingItem.getSpecNewOnSaleRecord();
            if (newOnSaleRecord != null) {
                holder.newArrivalLayout.setVisibility(View.VISIBLE);
                holder.newArrivalPhoto.setImage(newOnSaleRecord.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                holder.newArrivalTitle.setText(newOnSaleRecord.getTitle());
                // The start time is used as epoch milliseconds and formatted with a pattern from
                // resources in the default locale.
                holder.newArrivalSummary.setText(new SimpleDateFormat(context.getString(R.string.new_arrival_time_sdf)).format(new Date(newOnSaleRecord.getLongStartTime())));
                holder.newArrivalLayout.setOnClickListener(v -> {
                    SearchBean searchBean = new SearchBean.Builder()
                            .setContent((rankingItem.getBrand() != null ? rankingItem.getBrand().getName() : "") + multiRanking.getCategoryName())
                            .setSuggestType(4)
                            .setInput(multiRanking.getCategoryName())
                            .setBrandId(rankingItem.getBrandId())
                            .setCategoryId(multiRanking.getCategoryId())
                            .setNecessaryWord(multiRanking.getNecessaryWord())
                            .setNeedDomestic(multiRanking.getNeedDomestic())
                            .setMinPrice(multiRanking.getMinPrice())
                            .setMaxPrice(multiRanking.getMaxPrice())
                            .create();
                    NewModelArrivalActivity.launch(context, Integer.parseInt(newOnSaleRecord.getTargetId()), searchBean);
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_新款上市", null, "新款上市落地页");
                });
            }else {
                holder.newArrivalLayout.setVisibility(View.GONE);
            }

            SimpleTargetView costEffectiveRecord = rankingItem.getSpecCostEffectiveRecord();
            if (costEffectiveRecord != null) {
                holder.kingOfCostLayout.setVisibility(View.VISIBLE);
                holder.kingOfCostPhoto.setImage(costEffectiveRecord.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
                holder.kingOfCostTitle.setText(costEffectiveRecord.getTitle());
                holder.kingOfCostSummary.setText(context.getString(R.string.flagship_store_price_rmb_format, costEffectiveRecord.getPrice()));
                holder.kingOfCostLayout.setOnClickListener(v -> {
                    SearchBean searchBean = new SearchBean.Builder()
                            .setContent((rankingItem.getBrand() != null ? rankingItem.getBrand().getName() : "") + multiRanking.getCategoryName())
                            .setSuggestType(4)
                            .setInput(multiRanking.getCategoryName())
                            .setBrandId(rankingItem.getBrandId())
                            .setCategoryId(multiRanking.getCategoryId())
                            .setNecessaryWord(multiRanking.getNecessaryWord())
                            .setNeedDomestic(multiRanking.getNeedDomestic())
                            .setMinPrice(multiRanking.getMinPrice())
                            .setMaxPrice(multiRanking.getMaxPrice())
                            .create();
                    HighCostEffectiveModelsActivity.launch(context, Integer.parseInt(costEffectiveRecord.getTargetId()), searchBean);
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_性价比之王", null, "性价比之王落地页");
                });
            }else {
                holder.kingOfCostLayout.setVisibility(View.GONE);
            }

            // Promotions go to the nested adapter with the sub-ranking id and target type; item
            // clicks only log a trace record carrying the item position.
            List<RankingActivityInfoView> promotions = rankingItem.getActivityInfos();
            if (promotions != null && promotions.size() > 0) {
                holder.promotionLayout.setVisibility(View.VISIBLE);
                holder.promotionAdapter.setData(promotions, rankingItem.getSubRankingId(), targetType);
                holder.promotionAdapter.setOnItemClickListener(position1 -> {
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_促销活动_" + position1, null, null);
                });
            }else {
                holder.promotionLayout.setVisibility(View.GONE);
            }

            // The offline store screen receives the ranking id, the brand id, the shop keyword and
            // the distributor entry and link.
            OfflineShopInfo offlineShopInfo = rankingItem.getOfflineShopInfo();
            if (offlineShopInfo != null) {
                holder.offlineStoreLayout.setVisibility(View.VISIBLE);
                holder.offlineStoreTitle.setText(offlineShopInfo.getTitle());
                holder.offlineStoreLayout.setOnClickListener(v -> {
                    BrandRankingOfflineStoreActivity.start(context, rankingItem.getRankingId(), rankingItem.getBrandId(), offlineShopInfo.getKeyword(), rankingItem.getDistributorEntry(), rankingItem.getDistributorLink());
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_线下门店", null, "线下门店页");
                });
            }else {
                holder.offlineStoreLayout.setVisibility(View.GONE);
            }

            // Accounts are handed to the nested adapter, and item clicks log a trace record with
            // the item position.
            List<OfficialAccount> officialAccountList = rankingItem.getOfficialAccount();
            if (officialAccountList != null && officialAccountList.size() > 0) {
                holder.officialAccountLayout.setVisibility(View.VISIBLE);
                holder.officialAccountAdapter.setData(officialAccountList);
                holder.officialAccountAdapter.setOnItemClickListener(position12 -> {
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_官方账号" + position12, null, null);
                });
            }else {
                holder.officialAccountLayout.setVisibility(View.GONE);
            }

            // The holder's option builder is reused, so values set on earlier binds remain unless
            // they are set again here.
            if (rankingItem.getVideoInfo() != null) {
                holder.videoLayout.setVisibility(View.VISIBLE);
                VideoInfo videoInfo = rankingItem.getVideoInfo();
                holder.videoText.setText(videoInfo.getTopicTitle());
                // Configures the player without touch gestures, without caching during playback,
                // with auto rotation and with landscape locked in fullscreen. The play tag and
                // position identify this card's player, and build applies the options to
                // holder.videoPlayer.
                holder.videoOptionBuilder.setIsTouchWiget(false)
                        .setUrl(videoInfo.getLink())
                        .setVideoTitle(videoInfo.getTitle())
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag(playTag)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            // When playback is ready, the global player manager's mute is set from
                            // this position's flag, so a video starts muted by default.
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(videoMutedStates.get(position));
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                                // Fullscreen uses the current player instance. Its title comes
                                // from the first callback argument, and its mute button is wired
                                // to the same per-position flag.
                                holder.videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                                ((RankingVideoPlayer)holder.videoPlayer.getCurrentPlayer()).getMuteImageView().setSelected(videoMutedStates.get(position));
                                ((RankingVideoPlayer)holder.videoPlayer.getCurrentPlayer()).getMuteImageView().setOnClickListener(v -> {
                                    // The button's selected state and the flag flip together
                                    // before the manager's mute is updated, so selected always
                                    // means muted.
                                    v.setSelected(!v.isSelected());
                                    videoMutedStates.put(position, !videoMutedStates.get(position));
                                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(videoMutedStates.get(position));
                                });
                            }

                            // Starting playback through the start icon logs a trace record.
                            @Override
                            public void onClickStartIcon(String url, Object... objects) {
                                super.onClickStartIcon(url, objects);
                                EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_相关视频", null, null);
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                // Returning from fullscreen syncs the inline mute icon with any
                                // change made in fullscreen.
                                super.onQuitFullscreen(url, objects);
                                ((RankingVideoPlayer)holder.videoPlayer.getCurrentPlayer()).getMuteImageView().setSelected(videoMutedStates.get(position));
                            }
                        })
                        .build(holder.videoPlayer);
                // The inline player hides its title and back button; its fullscreen button opens
                // the library's window fullscreen with both flags set to true.
                holder.videoPlayer.getTitleTextView().setVisibility(View.GONE);
                holder.videoPlayer.getBackButton().setVisibility(View.GONE);
                holder.videoPlayer.getFullscreenButton().setOnClickListener(v -> {
                    holder.videoPlayer.startWindowFullscreen(context, true, true);
                });
                holder.videoPlayer.getCoverImageView().setImage(videoInfo.getPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_12DP);
                // The inline mute icon starts from the stored flag and toggles it the same way as
                // the fullscreen one.
                holder.videoPlayer.getMuteImageView().setSelected(videoMutedStates.get(position));
                holder.videoPlayer.getMuteImageView().setOnClickListener(v -> {
                    v.setSelected(!v.isSelected());
                    videoMutedStates.put(position, !videoMutedStates.get(position));
                    com.shuyu.gsyvideoplayer.GSYVideoManager.instance().setNeedMute(videoMutedStates.get(position));
                });
            }else {
                holder.videoLayout.setVisibility(View.GONE);
            }

            // Only the last visible card section gets the rounded bottom background.
            View lastVisibleChild = null;
            // Every section is reset to plain white first, so a section that was last on a
            // previous bind does not keep the rounded background.
            for (int i = 0; i < holder.cardLayout.getChildCount(); i++) {
                View childAt = holder.cardLayout.getChildAt(i);
                childAt.setBackgroundColor(Color.WHITE);
                if (childAt.getVisibility() == View.VISIBLE) {
                    lastVisibleChild = childAt;
                }
            }
            // If no section is visible, nothing gets the rounded background.
            if (lastVisibleChild != null) {
                lastVisibleChild.setBackgroundResource(R.drawable.shape_bottom_round_rect_white_bg_radius_12);
            }

            // Expanded cards get a bordered background with 2dp padding on every side; collapsed
            // cards get a borderless background with only 16dp of bottom padding.
            holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_78c0ef_border_2_radius_11);
            holder.itemView.setPaddingRelative(PlatformUtil.dip2px(2), PlatformUtil.dip2px(2), PlatformUtil.dip2px(2), PlatformUtil.dip2px(2));
        }else {
            // Collapsing releases the card's video player.
            holder.videoPlayer.release();
            if (rankingItem.getRankingPromotionContents() != null && rankingItem.getRankingPromotionContents().size() > 0) {
                // The strip's open state comes from promotionExpandedStates, which setSubRankings
                // defaults to true; the strip's toggle button is shown whenever promotion contents
                // exist.
                boolean promotionExpanded = promotionExpandedStates.get(position);
                if (promotionExpanded) {
                    holder.businessPromotionRecycler.setVisibility(View.VISIBLE);
                    holder.businessPromotionImage.setVisibility(View.VISIBLE);
                    holder.businessPromotionAdapter.setData(rankingItem.getRankingPromotionContents());
                    // Tapping a promotion expands the whole card and, after layout, asks the host
                    // to scroll to the section matching the content type, passing the target id
                    // cast to String.
                    holder.businessPromotionAdapter.setOnItemClickListener((targetId, contentType) -> {
                        expandedStates.put(position, true);
                        notifyDataSetChanged();
                        holder.cardLayout.post(() -> {
                            if (actionCallback != null) {
                                int relativeY = holder.itemView.getTop() + holder.cardLayout.getTop() + holder.cardLayout.getChildAt(RankingPromotionContent.ContentType.getChildIndexByType(contentType)).getTop();
                                actionCallback.onScrollRequested(relativeY, position, contentType, (String) targetId);
                            }
                        });
                        EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_商业推广_" + contentType, null, null);
                    });
                }else {
                    holder.businessPromotionRecycler.setVisibility(View.GONE);
                    holder.businessPromotionImage.setVisibility(View.GONE);
                }

                holder.businessPromotionExpandImage.setVisibility(View.VISIBLE);
                holder.businessPromotionExpandImage.setSelected(promotionExpanded);
                holder.businessPromotionExpandImage.setOnClickListener(v -> {
                    // Flips the open state captured at bind time and refreshes; the card itself
                    // stays collapsed.
                    promotionExpandedStates.put(position, !promotionExpanded);
                    notifyDataSetChanged();
                    EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_商业推广展开按钮", null, null);
                });
            }else {
                holder.businessPromotionRecycler.setVisibility(View.GONE);
                holder.businessPromotionImage.setVisibility(View.GONE);
                holder.businessPromotionExpandImage.setVisibility(View.GONE);
            }
            // Collapsed mode hides the expanded sections and their background.
            holder.cardLayout.setVisibility(View.GONE);
            holder.cardBgView.setVisibility(View.GONE);

            holder.itemView.setBackgroundResource(R.drawable.shape_round_rect_white_bg_radius_12);
            holder.itemView.setPaddingRelative(0, 0, 0, PlatformUtil.dip2px(16));
        }
        // The expand arrow's selected state mirrors the expanded flag.
        holder.expandImage.setSelected(expanded);
        // Toggling flips the flag and refreshes. When a card opens, the host is first asked to
        // scroll to the item's top, with position and type -1 and no target id, and is then told
        // the new state; collapsing only reports the change.
        holder.expandClickView.setOnClickListener(v -> {
            expandedStates.put(position, !expanded);
            notifyDataSetChanged();
            if (actionCallback != null) {
                if (!expanded) {
                    actionCallback.onScrollRequested(holder.itemView.getTop(), -1, -1, null);
                }
                actionCallback.onExpandChanged(!expanded, position);
            }
            // Each toggle logs a trace record, whether it opens or closes the card.
            EventTraceRecordManager.putRecordToDB("品牌榜页", "品牌榜页_" + rankingTitle, rankingItemIndex + "_卡片展开区域", null, null);
        });
    }

    /**
     * Host hooks raised by card clicks.
     */
    public interface OnActionCallback {
        /**
         * y is the item's top plus any nested tops, relative to the RecyclerView. For a plain
         * expand, position and contentType are -1 and targetId is null.
         */
        void onScrollRequested(int y, int position, int contentType, String targetId);
        /**
         * Called after a toggle with the card's new expanded state and its position.
         */
        void onExpandChanged(boolean isExpanded, int position);
    }

    /**
     * An inner holder, so its constructor can read the adapter's context. It looks up every view
     * once and creates the nested adapters and layout managers that binding feeds.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView seqImage,expandImage,marketIntelligenceImage;
        private TextView bgSeqText,seqText, brandNameText, editorRecommendText, reportText, officialSiteText, brandMasterpieceTitle, brandMasterpieceSummary, newArrivalTitle, newArrivalSummary, kingOfCostTitle, kingOfCostSummary, offlineStoreTitle,videoText,aiSeriesFormText;
        private FlexboxLayout flagshipStoreLayout;
        private LinearLayout flagshipStoreWrapLayout,flagshipStoreTiktokLayout,allFlagshipStoreLayout;
        private ConstraintLayout allFlagshipStoreTiktokLayout,promotionLayout, officialAccountLayout,videoLayout, reportLayout,marketIntelligenceLayout, officialSiteLayout, brandMasterpieceLayout, newArrivalLayout, kingOfCostLayout, offlineStoreLayout,aiSeriesLayout;
        private GridLayout cardLayout;
        private RecyclerView allFlagshipStoreRecycler, businessPromotionRecycler,indicatorRecycler;
        private RankingVideoPlayer videoPlayer;
        private BrandRankingPromotionActivityRecyclerAdapter promotionAdapter;
        private BrandRankingOfficialAccountRecyclerAdapter officialAccountAdapter;
        private CImageView logoImage, brandMasterpiecePhoto, newArrivalPhoto, kingOfCostPhoto;
        private View expandClickView, cardBgView,marketIntelligenceDivider;
        private BrandRankingFlagshipStoreRecyclerAdapter flagshipStoreAdapter;
        private ImageView businessPromotionImage, businessPromotionExpandImage;
        private BrandRankingBusinessPromotionRecyclerAdapter businessPromotionAdapter;
        private com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder videoOptionBuilder;
        private BrandRankingIndicatorRecyclerAdapter indicatorAdapter;
        private BrandRankingAISeriesRecyclerAdapter aiSeriesAdapter;
        private RecyclerView aiSeriesRecycler;
        private View aiSeriesAllView;
        private RankingMarketIntelligenceRecyclerAdapter marketIntelligenceAdapter;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            expandClickView = itemView.findViewById(R.id.expand_click_view);
            seqImage = itemView.findViewById(R.id.seq_iv);
            bgSeqText = itemView.findViewById(R.id.bg_seq_tv);
            seqText = itemView.findViewById(R.id.seq_tv);
            expandImage = itemView.findViewById(R.id.expand_iv);
            logoImage = itemView.findViewById(R.id.logo_iv);
            brandNameText = itemView.findViewById(R.id.brand_name_tv);
            flagshipStoreWrapLayout = itemView.findViewById(R.id.flagship_store_wrap_layout);
            flagshipStoreTiktokLayout = itemView.findViewById(R.id.flagship_store_tiktok_layout);
            ImageView flagshipStoreTiktokIv = itemView.findViewById(R.id.flagship_store_tiktok_iv);
            // Loads the animated live icon as a GIF, center-cropped and with no disk caching.
            Glide.with(context).asGif().apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).load(R.drawable.icon_living_purple).into(flagshipStoreTiktokIv);
            flagshipStoreLayout = itemView.findViewById(R.id.flagship_store_layout);
            editorRecommendText = itemView.findViewById(R.id.editor_recommend_tv);
            cardBgView = itemView.findViewById(R.id.card_bg_view);
            cardLayout = itemView.findViewById(R.id.card_layout);
            reportLayout = itemView.findViewById(R.id.report_layout);
            indicatorRecycler = itemView.findViewById(R.id.indicator_rv);
            indicatorAdapter = new BrandRankingIndicatorRecyclerAdapter();
            // A horizontal indicator list with 6dp spacing between items.
            indicatorRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(6), 0));
            indicatorRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            indicatorRecycler.setAdapter(indicatorAdapter);
            reportText = itemView.findViewById(R.id.report_tv);
            aiSeriesLayout = itemView.findViewById(R.id.ai_series_layout);
            aiSeriesFormText = itemView.findViewById(R.id.ai_series_form_tv);
            aiSeriesRecycler = itemView.findViewById(R.id.ai_series_rv);
            aiSeriesRecycler.setLayoutManager(new LinearLayoutManager(context));
            aiSeriesRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16)));
            aiSeriesAdapter = new BrandRankingAISeriesRecyclerAdapter();
            aiSeriesRecycler.setAdapter(aiSeriesAdapter);
            aiSeriesAllView = itemView.findViewById(R.id.ai_series_all_view);
            marketIntelligenceImage = itemView.findViewById(R.id.market_intelligence_iv);
            marketIntelligenceDivider = itemView.findViewById(R.id.market_intelligence_divider);
            marketIntelligenceLayout = itemView.findViewById(R.id.market_intelligence_layout);
            RecyclerView marketIntelligenceRv = itemView.findViewById(R.id.market_intelligence_rv);
            // Touches on the intelligence list are passed to the surrounding layout, whose return
            // value decides whether they are consumed, so taps on items reach the layout's
            // listener that opens the report.
            marketIntelligenceRv.setOnTouchListener((v, event) -> marketIntelligenceLayout.onTouchEvent(event));
            marketIntelligenceRv.setLayoutManager(new LinearLayoutManager(context));
            marketIntelligenceRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(4)));
            marketIntelligenceAdapter = new RankingMarketIntelligenceRecyclerAdapter();
            marketIntelligenceRv.setAdapter(marketIntelligenceAdapter);
            officialSiteLayout = itemView.findViewById(R.id.official_site_layout);
            officialSiteText = itemView.findViewById(R.id.official_site_tv);
            allFlagshipStoreLayout = itemView.findViewById(R.id.all_flagship_store_layout);
            allFlagshipStoreTiktokLayout = itemView.findViewById(R.id.all_flagship_store_tiktok_layout);
            ImageView allFlagshipStoreTiktokLivingIv = itemView.findViewById(R.id.all_flagship_store_tiktok_living_iv);
            Glide.with(context).asGif().apply(new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE)).load(R.drawable.icon_living_purple).into(allFlagshipStoreTiktokLivingIv);
            allFlagshipStoreRecycler = itemView.findViewById(R.id.all_flagship_store_rv);
            allFlagshipStoreRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            allFlagshipStoreRecycler.setLayoutManager(new LinearLayoutManager(context));
            flagshipStoreAdapter = new BrandRankingFlagshipStoreRecyclerAdapter();
            // Nested scrolling is off for the store and account lists but on for the promotion
            // list.
            allFlagshipStoreRecycler.setNestedScrollingEnabled(false);
            allFlagshipStoreRecycler.setAdapter(flagshipStoreAdapter);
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
            RecyclerView promotionRv = itemView.findViewById(R.id.promotion_rv);
            promotionAdapter = new BrandRankingPromotionActivityRecyclerAdapter();
            promotionRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(20)));
            promotionRv.setLayoutManager(new LinearLayoutManager(context));
            promotionRv.setNestedScrollingEnabled(true);
            promotionRv.setAdapter(promotionAdapter);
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
            videoText = itemView.findViewById(R.id.video_tv);
            // One options builder per holder, reused on every bind of that holder.
            videoOptionBuilder = new com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder();
            videoPlayer = itemView.findViewById(R.id.video_player);
            businessPromotionRecycler = itemView.findViewById(R.id.business_promotion_rv);
            businessPromotionRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            businessPromotionRecycler.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(16), 0));
            // The promotion strip adapter is given a size of 68dp converted to pixels.
            businessPromotionAdapter = new BrandRankingBusinessPromotionRecyclerAdapter(PlatformUtil.dip2px(68));
            businessPromotionRecycler.setAdapter(businessPromotionAdapter);
            businessPromotionImage = itemView.findViewById(R.id.business_promotion_iv);
            businessPromotionExpandImage = itemView.findViewById(R.id.business_promotion_expand_iv);
        }
    }
}

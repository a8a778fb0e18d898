/*
 * Turns one comprehensive search response, plus an optional market intelligence block, into a list
 * of section cards. Each card hosts a nested RecyclerView whose adapter class is fixed by the
 * section's view type. buildSections reads the SECTIONS table, orders it by the response's sorting
 * array, and keeps only sections whose DataPage has items. It also picks the common or clothes
 * flag and tab columns. onCreateViewHolder builds one child adapter per holder, and
 * onBindViewHolder feeds it the section's items and wires the two buttons. Paging is a round trip:
 * the expand button calls onLoadPage with the row position, and the host answers through
 * appendPageData, which grows the same Section object in place.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.app.OnOrderCalendarListener;
import com.brivavik.bizranking.network.bean.DataPage;
import com.brivavik.bizranking.network.bean.DecorationIntelligenceSearchView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.response.SearchWithParamsResponse;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ObjIntConsumer;

/**
 * The result sections of the comprehensive search page, one card per section that has data: the
 * section title, its items in a nested list, "展开更多" to append its next page in place and "查看更多"
 * to open the result tab of that kind. The view type of a row is the section's view type, the same
 * numbers SearchUtils.searchComprehensiveViewTypeToTargetType maps for the exposure records.
 */
public class SearchResultComprehensiveResultRecyclerAdapter extends RecyclerView.Adapter<SearchResultComprehensiveResultRecyclerAdapter.SectionViewHolder> {

    /**
     * Result tabs of SearchResultCommonFragment and SearchResultClothesFragment, the same
     * positions in both.
     */
    private static final int TAB_NONE = -1;
    /**
     * Stored in Section.tab and handed to onViewMore as its second argument. Any value other than
     * TAB_NONE is what makes the 查看更多 button visible.
     */
    private static final int TAB_RANKING = 1;
    private static final int TAB_EVALUATION = 2;
    private static final int TAB_STOCK_TAKING_GOODS = 3;
    private static final int TAB_GOOD_THING = 4;
    private static final int TAB_GOOD_PRICE = 5;

    /**
     * Not a section of the search response: the market intelligence that the extra search sends
     * for decoration keywords. The number is one no response section uses.
     */
    private static final int TYPE_MARKET_INTELLIGENCE = 31;

    /**
     * One row per section, in the default order. Columns: view type, title, section flag and tab of
     * the common search, section flag and tab of the clothes search. A flag of 0 means the section
     * can not be paged in that search, a tab of TAB_NONE that it has no tab of its own. The flags
     * are the ones the result tabs search with.
     */
    private static final long[][] SECTIONS = {
            {1, R.string.brand_list, 1L, TAB_RANKING, 64L, TAB_RANKING},
            {4, R.string.model_ranking, 8L, TAB_RANKING, 4096L, TAB_RANKING},
            {33, R.string.event_618_ranking, 4294967296L, TAB_RANKING, 33554432L, TAB_RANKING},
            {14, R.string.drug_list, 8192L, TAB_RANKING, 0L, TAB_NONE},
            {15, R.string.car_ranking, 16384L, TAB_RANKING, 0L, TAB_NONE},
            {23, R.string.city_ranking, 4194304L, TAB_RANKING, 0L, TAB_NONE},
            {3, R.string.search_section_brand_globals, 4L, TAB_NONE, 0L, TAB_NONE},
            {5, R.string.search_section_product_brand_sets, 16L, TAB_NONE, 0L, TAB_NONE},
            {7, R.string.king_of_cost, 64L, TAB_GOOD_THING, 8192L, TAB_GOOD_THING},
            {9, R.string.brand_masterpiece, 256L, TAB_GOOD_THING, 16384L, TAB_GOOD_THING},
            {8, R.string.new_arrival, 128L, TAB_GOOD_THING, 1048576L, TAB_GOOD_THING},
            {26, R.string.expert_review, 33554432L, TAB_GOOD_THING, 2048L, TAB_GOOD_THING},
            {16, R.string.history_low_price, 32768L, TAB_GOOD_PRICE, 0L, TAB_NONE},
            {17, R.string.large_coupon, 65536L, TAB_GOOD_PRICE, 0L, TAB_NONE},
            {18, R.string.large_allowance, 131072L, TAB_GOOD_PRICE, 0L, TAB_NONE},
            {19, R.string.low_price_pick_up, 262144L, TAB_GOOD_PRICE, 0L, TAB_NONE},
            {12, R.string.promotion_shop, 2048L, TAB_GOOD_PRICE, 0L, TAB_NONE},
            {11, R.string.price_reduction_notice, 1024L, TAB_GOOD_PRICE, 0L, TAB_NONE},
            {27, R.string.search_section_evaluations, 536870912L, TAB_EVALUATION, 0L, TAB_EVALUATION},
            {28, R.string.search_section_evaluation_videos, 0L, TAB_EVALUATION, 0L, TAB_EVALUATION},
            {22, R.string.search_section_expert_articles, 0L, TAB_NONE, 0L, TAB_NONE},
            {32, R.string.search_section_dress_matchings, 0L, TAB_NONE, 0L, TAB_NONE},
            {30, R.string.search_section_stock_takings, 17179869184L, TAB_STOCK_TAKING_GOODS, 0L, TAB_STOCK_TAKING_GOODS},
    };

    /**
     * Set from the parent on each onCreateViewHolder and read by the 查看更多 click handler to resolve
     * the section title. It is null until the first holder is created.
     */
    private Context context;
    /**
     * Handed unchanged to the goods child adapters, and to the evaluation and dress matching
     * setData calls.
     */
    private final SearchBean searchBean;
    /**
     * Selects columns 4 and 5 of SECTIONS instead of 2 and 3, and picks the page name in keyword.
     */
    private final boolean isClothes;
    /**
     * Tag of the hosting page. Brand ranking videos are played under it.
     */
    private final String playTag;
    /**
     * Page name used for event traces and passed to child adapters. It is fixed at construction
     * from isClothes.
     */
    private final String keyword;

    /**
     * The last full response, kept so that setDecorationIntelligence can rebuild the sections
     * without a new search. Pages added by appendPageData are never merged into it.
     */
    private SearchWithParamsResponse searchResponse;
    /**
     * Kept so that a later setSearchResponse still puts the market intelligence card first.
     */
    private DecorationIntelligenceSearchView decorationIntelligence;
    /**
     * Rows of the outer list, where position i is sections.get(i). buildSections refills it from
     * scratch, and appendPageData mutates its entries in place.
     */
    private final List<Section> sections = new ArrayList<>();

    /**
     * Read at click time, so it can be set or replaced at any point.
     */
    private OnItemMoreListener itemMoreListener;
    /**
     * Read only in createChildAdapter, so setting it after holders exist does not reach their
     * child adapters.
     */
    private ObjIntConsumer<Object> clickConsumer;
    /**
     * Read on every bind of a price reduction row, so a new value applies on the next rebind.
     */
    private OnOrderCalendarListener orderCalendarListener;
    /**
     * Like clickConsumer, fixed into a brand ranking child adapter when that adapter is created.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener expandListener;
    /**
     * Passed to the price reduction rows, whose reminder action needs calendar access.
     */
    private boolean collapsed;

    public SearchResultComprehensiveResultRecyclerAdapter(SearchBean searchBean, boolean isClothes, String playTag) {
        this.searchBean = searchBean;
        this.isClothes = isClothes;
        this.playTag = playTag;
        this.keyword = isClothes ? "服装搜索结果页" : "搜索结果页";
    }

    /**
     * Both callbacks carry the section's flag from the column that isClothes selected.
     */
    public interface OnItemMoreListener {
        /**
         * The row at position asks for the given page of its section; the answer comes back
         * through appendPageData.
         */
        void onLoadPage(long sectionFlag, int page, int position);

        /**
         * Asks to open the result tab at the given position with the section's flag selected.
         */
        void onViewMore(long sectionFlag, int page);
    }

    /**
     * One section shown as a row. page is the last page loaded, 0 for the first response.
     */
    private static class Section {
        /**
         * Key for getDataPage, createChildAdapter and bindChildData, and returned as the row's
         * view type.
         */
        int viewType;
        int titleResId;
        /**
         * 0 for market intelligence and for sections that cannot be paged in this search.
         * appendPageData compares it with the flags a page came back for.
         */
        long flag;
        /**
         * TAB_NONE hides 查看更多.
         */
        int tab;
        /**
         * Grows with each appended page, and the whole list is handed to the child adapter on
         * every bind.
         */
        List<Object> items = new ArrayList<>();
        /**
         * Starts at 0 and is raised only after a page that brought items, so the first expand asks
         * for page 1.
         */
        int page;
        /**
         * Controls 展开更多. It is false when flag is 0, and once an appended page is empty it stays
         * false until the sections are rebuilt.
         */
        boolean canLoadMore;
        /**
         * Set by the expand click and cleared by appendPageData, even when the flags do not match.
         */
        boolean loading;
    }

    public void setItemMoreListener(OnItemMoreListener itemMoreListener) {
        this.itemMoreListener = itemMoreListener;
    }

    /**
     * accept receives the tapped goods and the view type of its section.
     */
    public void setClickConsumer(ObjIntConsumer<Object> clickConsumer) {
        this.clickConsumer = clickConsumer;
    }

    public void setOrderCalendarListener(OnOrderCalendarListener orderCalendarListener) {
        this.orderCalendarListener = orderCalendarListener;
    }

    public void setExpandListener(SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Only stores the flag; price reduction rows pick it up the next time they are bound.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Returns the stored response only; items appended later live in the sections, not here.
     */
    public SearchWithParamsResponse getSearchResponse() {
        return searchResponse;
    }

    public void setSearchResponse(SearchWithParamsResponse response) {
        // buildSections replaces every Section object, so appended items, page counters and
        // loading flags are lost.
        this.searchResponse = response;
        buildSections();
        // A full refresh, because the number and order of sections can change.
        notifyDataSetChanged();
    }

    public void setDecorationIntelligence(DecorationIntelligenceSearchView decorationIntelligence) {
        // The response sections are rebuilt too, so they also lose their appended pages.
        this.decorationIntelligence = decorationIntelligence;
        buildSections();
        notifyDataSetChanged();
    }

    /**
     * Appends the next page of the section at position. Rows are matched by position, so the
     * sections must not have been rebuilt since the page was asked for.
     */
    public void appendPageData(SearchWithParamsResponse response, long sectionFlags, int position) {
        // A position that is out of range is dropped without clearing any loading flag.
        if (position < 0 || position >= sections.size()) {
            return;
        }
        Section section = sections.get(position);
        // Cleared before the flag check, so even a mismatch re-enables the expand button on
        // rebind.
        section.loading = false;
        // The row at this position now holds a different section, so its items are left untouched.
        if (section.flag != sectionFlags) {
            notifyItemChanged(position);
            return;
        }
        // Looks the page up by the section's own view type, so the page response only needs that
        // one section filled. For example, a row with viewType 7 reads getCostEffectiveGoods from
        // it.
        DataPage<?> dataPage = getDataPage(response, section.viewType);
        if (dataPage != null && !dataPage.isEmpty()) {
            section.items.addAll(dataPage.getDataList());
            // With page 0 from the first response, the first append makes it 1 and the next expand
            // asks for page 2.
            section.page++;
            section.canLoadMore = dataPage.isLoadMore();
        } else {
            // A missing or empty page hides 展开更多 for this section.
            section.canLoadMore = false;
        }
        // Rebinding passes the grown item list to the child adapter and resets the expand button
        // from canLoadMore and loading.
        notifyItemChanged(position);
    }

    /**
     * Sections with data, in the order of the response's sorting array where it names them, the
     * others after in the default order. Market intelligence comes first.
     */
    private void buildSections() {
        // Every Section is recreated, so state from appended pages is discarded.
        sections.clear();
        // Added even when searchResponse is null, so the intelligence card can show on its own.
        if (decorationIntelligence != null && decorationIntelligence.getIntelligenceItems() != null
                && !decorationIntelligence.getIntelligenceItems().isEmpty()) {
            Section section = new Section();
            section.viewType = TYPE_MARKET_INTELLIGENCE;
            section.titleResId = R.string.search_section_market_intelligence;
            // flag stays 0 and canLoadMore stays false, so this card shows neither button.
            section.tab = TAB_NONE;
            section.items.addAll(decorationIntelligence.getIntelligenceItems());
            sections.add(section);
        }
        // Without a response, only the market intelligence card (if any) remains.
        if (searchResponse == null) {
            return;
        }
        List<long[]> ordered = new ArrayList<>();
        List<Integer> sortingArray = searchResponse.getSortingArray();
        if (sortingArray != null) {
            // Each sorting entry is matched against every spec by view type. For example, a
            // sorting array of [7, 1] yields king_of_cost, then brand_list, then the other specs
            // in table order.
            for (Integer viewType : sortingArray) {
                for (long[] spec : SECTIONS) {
                    // A null entry is skipped, and the Integer is unboxed and widened for the
                    // comparison with the long column. contains compares array references, so a
                    // view type listed twice is added once.
                    if (viewType != null && spec[0] == viewType && !ordered.contains(spec)) {
                        ordered.add(spec);
                    }
                }
            }
        }
        // Sorting entries that match no spec add nothing; the specs not named follow in table
        // order.
        for (long[] spec : SECTIONS) {
            if (!ordered.contains(spec)) {
                ordered.add(spec);
            }
        }
        for (long[] spec : ordered) {
            // Specs whose DataPage is null or empty are dropped, so a section without data takes
            // no row.
            DataPage<?> dataPage = getDataPage(searchResponse, (int) spec[0]);
            if (dataPage == null || dataPage.isEmpty()) {
                continue;
            }
            Section section = new Section();
            section.viewType = (int) spec[0];
            section.titleResId = (int) spec[1];
            // The flag must stay long, because values such as 4294967296 exceed the int range. The
            // tab is cast back to int because the table is long[].
            section.flag = isClothes ? spec[4] : spec[2];
            section.tab = (int) (isClothes ? spec[5] : spec[3]);
            section.items.addAll(dataPage.getDataList());
            // A section with flag 0 never shows 展开更多, even if the response reports more pages. For
            // example, drug_list in the clothes search has flag 0, so canLoadMore is false.
            section.canLoadMore = section.flag != 0 && dataPage.isLoadMore();
            sections.add(section);
        }
    }

    /**
     * Maps a view type to its response getter; response must be non-null. Any type without a case,
     * including 31, returns null, which buildSections treats as no data and appendPageData treats
     * as no more pages.
     */
    private DataPage<?> getDataPage(SearchWithParamsResponse response, int viewType) {
        switch (viewType) {
            case 1:
                return response.getBrandRanking();
            case 3:
                return response.getGlobals();
            case 4:
                return response.getProductSets();
            case 5:
                return response.getProductBrandSets();
            case 7:
                return response.getCostEffectiveGoods();
            case 8:
                return response.getNewOnSaleGoods();
            case 9:
                return response.getRepresentativeWordGoods();
            case 11:
                return response.getPriceReductionNotices();
            case 12:
                return response.getPromotionShops();
            case 14:
                return response.getMedicineRanking();
            case 15:
                return response.getCarRanking();
            case 16:
                return response.getHistoricalLowPriceGoods();
            case 17:
                return response.getLargeCouponGoods();
            case 18:
                return response.getHighSubsidyGoods();
            case 19:
                return response.getSuperLowPriceGoods();
            case 22:
                return response.getExpertArticles();
            case 23:
                return response.getCityRankings();
            case 26:
                return response.getHotProductExpertReviews();
            case 27:
                return response.getEvaluationAndLightComments();
            case 28:
                return response.getEvaluationVideos();
            case 30:
                return response.getStockTakings();
            case 32:
                return response.getDressMatchings();
            case 33:
                return response.getEvent20220618GoodsRankings();
            default:
                return null;
        }
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Using the section's view type as the row's view type means RecyclerView reuses a holder
        // only for a row of the same kind. This keeps the child adapter casts in bindChildData
        // valid.
        return sections.get(position).viewType;
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for the child adapters and click handlers.
        context = parent.getContext();
        // Every section uses the same card layout; only the child adapter differs.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_section_recycler, parent, false);
        // The child adapter is created per holder, so listeners read in createChildAdapter are the
        // ones set at this moment.
        return new SectionViewHolder(itemView, createChildAdapter(viewType));
    }

    /**
     * Every row of one view type gets the same kind of child adapter, so a recycled holder only
     * needs new data.
     */
    private RecyclerView.Adapter<?> createChildAdapter(int viewType) {
        switch (viewType) {
            case 1: {
                // The brand ranking adapter receives playTag for its videos.
                SearchResultRankingRecyclerAdapter adapter = new SearchResultRankingRecyclerAdapter(playTag);
                adapter.setOnExpandListener(expandListener);
                return adapter;
            }
            case 3:
                return new SearchResultGroupBrandRankingInfoRecyclerAdapter();
            case 4:
                return new SearchResultModelRankingRecyclerAdapter(keyword);
            case 5:
                return new SearchResultModelRankingInfoRecyclerAdapter();
            case 7:
                return new SearchResultKingOfCostRecyclerAdapter(searchBean, keyword);
            case 8:
                return new SearchResultNewArrivalRecyclerAdapter(searchBean, keyword);
            case 9:
                return new SearchResultMasterpieceAdapter(searchBean, keyword);
            case 11:
                return new SearchResultPriceReductionNoticeRecyclerAdapter(keyword);
            case 12:
                return new SearchResultPromotionShopRecyclerAdapter(keyword);
            case 14:
                return new SearchResultMultiMedicineRankingRecyclerAdapter();
            case 15:
                return new SearchResultMultiCarRankingRecyclerAdapter();
            case 16: {
                // The goods adapters of types 16 to 19 report taps through clickConsumer.
                SearchResultHistoryLowPriceRecyclerAdapter adapter = new SearchResultHistoryLowPriceRecyclerAdapter();
                adapter.setItemClickListener(clickConsumer);
                return adapter;
            }
            case 17: {
                SearchResultLargeCouponRecyclerAdapter adapter = new SearchResultLargeCouponRecyclerAdapter();
                adapter.setItemClickListener(clickConsumer);
                return adapter;
            }
            case 18: {
                SearchResultLargeAllowanceRecyclerAdapter adapter = new SearchResultLargeAllowanceRecyclerAdapter();
                adapter.setItemClickListener(clickConsumer);
                return adapter;
            }
            case 19: {
                SearchResultWholeNetworkLowestRecyclerAdapter adapter = new SearchResultWholeNetworkLowestRecyclerAdapter();
                adapter.setOnItemClickListener(clickConsumer);
                return adapter;
            }
            case 22:
                return new SearchResultMultiClothesExpertRecyclerAdapter();
            case 23:
                return new SearchResultMultiCityRankingRecyclerAdapter();
            case 26:
                return new SearchResultHotProductExpertReviewRecyclerAdapter(searchBean, keyword);
            case 27:
                return new SearchResultEvaluationAndLightCommentRecyclerAdapter(keyword);
            case 28:
                return new MultiEvaluationDisplayViewRecyclerAdapter();
            case 30:
                return new SearchResultMultiStockTakingRecyclerAdapter();
            case 32:
                return new SearchResultClothesCollocationRecyclerAdapter();
            case 33:
                return new SearchResultEventRankingRecyclerAdapter();
            default:
                // Reached by TYPE_MARKET_INTELLIGENCE and by any unlisted type. bindChildData's
                // default branch casts to the same class, so both switches must list the same
                // cases.
                return new SearchResultMarketIntelligenceRecyclerAdapter();
        }
    }

    /**
     * A raw List is used because each child adapter takes its own element type. The unchecked
     * casts rely on the items having come from the matching DataPage getter or from the
     * intelligence list.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void bindChildData(RecyclerView.Adapter<?> childAdapter, Section section) {
        List items = section.items;
        switch (section.viewType) {
            case 1:
                ((SearchResultRankingRecyclerAdapter) childAdapter).setData(items);
                break;
            case 3:
                ((SearchResultGroupBrandRankingInfoRecyclerAdapter) childAdapter).setData(items);
                break;
            case 4:
                ((SearchResultModelRankingRecyclerAdapter) childAdapter).setData(items);
                break;
            case 5:
                ((SearchResultModelRankingInfoRecyclerAdapter) childAdapter).setData(items);
                break;
            case 7:
                ((SearchResultKingOfCostRecyclerAdapter) childAdapter).setData(items);
                break;
            case 8:
                ((SearchResultNewArrivalRecyclerAdapter) childAdapter).setData(items);
                break;
            case 9:
                ((SearchResultMasterpieceAdapter) childAdapter).setData(items);
                break;
            case 11: {
                SearchResultPriceReductionNoticeRecyclerAdapter adapter = (SearchResultPriceReductionNoticeRecyclerAdapter) childAdapter;
                // collapsed is passed as setShowAction, and with the calendar listener it is
                // re-read on every bind, unlike the listeners fixed in createChildAdapter.
                adapter.setShowAction(collapsed);
                adapter.setOrderCalendarListener(orderCalendarListener);
                adapter.setData(items);
                break;
            }
            case 12:
                ((SearchResultPromotionShopRecyclerAdapter) childAdapter).setData(items);
                break;
            case 14:
                ((SearchResultMultiMedicineRankingRecyclerAdapter) childAdapter).setData(items);
                break;
            case 15:
                ((SearchResultMultiCarRankingRecyclerAdapter) childAdapter).setData(items);
                break;
            case 16:
                ((SearchResultHistoryLowPriceRecyclerAdapter) childAdapter).setData(items);
                break;
            case 17:
                ((SearchResultLargeCouponRecyclerAdapter) childAdapter).setData(items);
                break;
            case 18:
                ((SearchResultLargeAllowanceRecyclerAdapter) childAdapter).setData(items);
                break;
            case 19:
                ((SearchResultWholeNetworkLowestRecyclerAdapter) childAdapter).setData(items);
                break;
            case 22:
                ((SearchResultMultiClothesExpertRecyclerAdapter) childAdapter).setData(items);
                break;
            case 23:
                ((SearchResultMultiCityRankingRecyclerAdapter) childAdapter).setData(items);
                break;
            case 26:
                ((SearchResultHotProductExpertReviewRecyclerAdapter) childAdapter).setData(items);
                break;
            // Types 27 and 32 also receive searchBean along with their items.
            case 27:
                ((SearchResultEvaluationAndLightCommentRecyclerAdapter) childAdapter).setData(items, searchBean);
                break;
            case 28:
                ((MultiEvaluationDisplayViewRecyclerAdapter) childAdapter).setData(items);
                break;
            case 30:
                ((SearchResultMultiStockTakingRecyclerAdapter) childAdapter).setData(items);
                break;
            case 32:
                ((SearchResultClothesCollocationRecyclerAdapter) childAdapter).setData(items, searchBean);
                break;
            case 33:
                ((SearchResultEventRankingRecyclerAdapter) childAdapter).setData(items);
                break;
            default:
                ((SearchResultMarketIntelligenceRecyclerAdapter) childAdapter).setData(items);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SectionViewHolder holder, int position) {
        // The click lambdas below capture section, and appendPageData mutates that same object, so
        // a tap reads the current page and flag.
        Section section = sections.get(position);
        // titleResId is either the resource id from column 1 of SECTIONS, stored as long and cast
        // to int, or the intelligence title.
        holder.titleTv.setText(section.titleResId);
        // The whole item list is passed again on each bind, including appended pages.
        bindChildData(holder.childAdapter, section);

        // Decided by tab alone. A section whose tab is TAB_NONE, such as
        // search_section_brand_globals, hides 查看更多 even though it has a flag.
        if (section.tab != TAB_NONE) {
            holder.moreTv.setVisibility(View.VISIBLE);
            holder.moreTv.setOnClickListener(v -> {
                if (itemMoreListener != null) {
                    itemMoreListener.onViewMore(section.flag, section.tab);
                }
                // Traced whether or not a listener is set, using the context saved in
                // onCreateViewHolder.
                EventTraceRecordManager.putRecordToDB(keyword, keyword + "_综合页_"
                        + context.getString(section.titleResId) + "查看更多按钮", null, null, null);
            });
        } else {
            // The hidden button keeps the listener from any earlier bind.
            holder.moreTv.setVisibility(View.GONE);
        }

        if (section.canLoadMore) {
            holder.expandTv.setVisibility(View.VISIBLE);
            // Disabled while a page is on its way, so one tap asks for one page.
            holder.expandTv.setEnabled(!section.loading);
            holder.expandTv.setOnClickListener(v -> {
                // Read at click time because the row may have moved since bind. NO_POSITION means
                // the holder is no longer tied to an adapter position.
                int adapterPosition = holder.getAdapterPosition();
                if (itemMoreListener == null || adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Marking the Section, not only the view, keeps the button disabled if this row is
                // rebound before the page arrives.
                section.loading = true;
                holder.expandTv.setEnabled(false);
                // page + 1 is the next page to fetch, and the position is echoed back so
                // appendPageData can find the row.
                itemMoreListener.onLoadPage(section.flag, section.page + 1, adapterPosition);
            });
        } else {
            holder.expandTv.setVisibility(View.GONE);
        }
    }

    /**
     * Each holder keeps one child adapter for its whole life, so rows of a given view type always
     * reuse the same adapter class.
     */
    static class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView moreTv;
        private TextView expandTv;
        private RecyclerView.Adapter<?> childAdapter;

        SectionViewHolder(@NonNull View itemView, RecyclerView.Adapter<?> childAdapter) {
            super(itemView);
            this.childAdapter = childAdapter;
            titleTv = itemView.findViewById(R.id.title_tv);
            moreTv = itemView.findViewById(R.id.more_tv);
            // Button texts never change, so they are set once at creation.
            moreTv.setText(R.string.search_section_view_more);
            expandTv = itemView.findViewById(R.id.expand_tv);
            expandTv.setText(R.string.search_section_expand_more);
            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            resultRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Added once here; adding it on bind would stack a decoration on every recycle.
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            // Nested scrolling is off, so the inner list moves with the outer page instead of
            // scrolling on its own.
            resultRv.setNestedScrollingEnabled(false);
            resultRv.setAdapter(childAdapter);
        }
    }
}

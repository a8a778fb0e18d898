/*
 * Shows ranking cards of several kinds and is used as the child adapter of the brand ranking
 * section on the comprehensive page. getDataItemViewType maps each item's class to a code,
 * onCreateDataViewHolder maps that code to a layout and holder, and onDataBindViewHolder picks the
 * binding by holder class, so all three must stay in step. Each bound card opens the matching
 * ranking activity on tap and writes an event trace. The item list can be shared: setData adopts
 * the caller's list, and addItems and clearItems change whichever list is held.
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
import com.brivavik.bizranking.activity.BrandRankingActivity;
import com.brivavik.bizranking.activity.CarRankingActivity;
import com.brivavik.bizranking.activity.CityRankingDetailActivity;
import com.brivavik.bizranking.activity.MedicineRankingActivity;
import com.brivavik.bizranking.activity.ProductRankingActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultBrandRankingViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultEventRankingViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultModelRankingViewHolder;
import com.brivavik.bizranking.network.bean.CarRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.CityRanking;
import com.brivavik.bizranking.network.bean.Event220618GoodsRankingView;
import com.brivavik.bizranking.network.bean.MedicineRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.MultiRankingSearchDisplayView;
import com.brivavik.bizranking.network.bean.ProductSetSimpleView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.BlankViewHolder;
import com.brivavik.bizranking.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Rankings tab of the search results page. Holds mixed items, and each item's class picks its
 * view type. Items of any other class become blank rows.
 */
public class SearchResultRankingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    /**
     * Page name passed as the first argument of every trace here, and also given to the brand
     * ranking holder.
     */
    private static final String PAGE_NAME = "搜索结果页";
    /**
     * Event prefix of every trace here; brand ranking holders receive it too.
     */
    private static final String EVENT_PAGE_NAME = "搜索结果页_榜单页";

    /**
     * Overwritten on each onCreateDataViewHolder and used by the bind and click handlers. It is
     * null until a holder is created.
     */
    private Context context;
    /**
     * Tag of the hosting page. Brand ranking videos are played under it.
     */
    private String playTag;
    /**
     * Passed to brand ranking holders on every bind, so a new listener applies from the next bind.
     */
    private SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener expandListener;
    /**
     * Null until setData or addItems, and may be the caller's own list.
     */
    private List<Object> items;

    public SearchResultRankingRecyclerAdapter(String playTag) {
        this.playTag = playTag;
    }

    @Override
    protected int getDataItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // These codes must match the branches in onCreateDataViewHolder: 1 brand, 4 model, 14
        // medicine, 15 car, 23 city, 33 event, anything else blank.
        Object item = items.get(position);
        if (item instanceof MultiRankingSearchDisplayView) {
            return 1;
        } else if (item instanceof ProductSetSimpleView) {
            return 4;
        } else if (item instanceof MedicineRankingSearchDisplayView) {
            return 14;
        } else if (item instanceof CarRankingSearchDisplayView) {
            return 15;
        } else if (item instanceof CityRanking) {
            return 23;
        } else if (item instanceof Event220618GoodsRankingView) {
            return 33;
        } else {
            // 0 matches no branch in onCreateDataViewHolder, so the item becomes a blank row, and
            // onDataBindViewHolder binds nothing to it.
            return 0;
        }
    }

    /**
     * Appends and creates the list on first use. A null argument only triggers a redraw.
     */
    public <T> void addItems(List<T> items) {
        if (this.items == null) {
            // Created on first use, so addItems works before setData.
            this.items = new ArrayList<>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
        // Redraws everything, even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * Sends no notify here. The view stays as it was until a later addItems, setData or explicit
     * notify.
     */
    public void clearItems() {
        // A null list is left null rather than created.
        if (items != null) {
            items.clear();
        }
    }

    /**
     * Returns the live list, so caller changes affect the adapter.
     */
    public List<Object> getItems() {
        return items;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Kept for binding and click handlers.
        context = parent.getContext();
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_brand_ranking_nested_recycler, parent, false);
            // The holder receives both page names and playTag along with two sizes converted from
            // dp.
            return new SearchResultBrandRankingViewHolder(itemView, PlatformUtil.dip2px(48), PlatformUtil.dip2px(92), false,
                    PAGE_NAME, EVENT_PAGE_NAME, playTag);
        } else if (viewType == 4) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_model_ranking_nested_recycler, parent, false);
            return new SearchResultModelRankingViewHolder(itemView);
        } else if (viewType == 14) {
            // Medicine, car and city cards share one top ranking layout and differ only in their
            // holder class.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_top_ranking_recycler, parent, false);
            return new MedicineRankingViewHolder(itemView);
        } else if (viewType == 15) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_top_ranking_recycler, parent, false);
            return new CarRankingViewHolder(itemView);
        } else if (viewType == 23) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_comprehensive_top_ranking_recycler, parent, false);
            return new CityRankingViewHolder(itemView);
        } else if (viewType == 33) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_result_event_ranking_nested_recycler, parent, false);
            return new SearchResultEventRankingViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false);
            return new BlankViewHolder(itemView);
        }
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on holder class. The casts depend on getDataItemViewType and
        // onCreateDataViewHolder pairing each item class with one holder class.
        if (viewHolder instanceof SearchResultBrandRankingViewHolder) {
            // Click listeners are set again on each bind, replacing those of the item this
            // recycled holder showed before.
            SearchResultBrandRankingViewHolder holder = (SearchResultBrandRankingViewHolder) viewHolder;
            MultiRankingSearchDisplayView display = (MultiRankingSearchDisplayView) items.get(position);
            // The expand listener is forwarded to the holder on each bind.
            holder.bindRanking(context, display, expandListener);
            // The 查看全部 button and the card open the same brand ranking. Only the trace differs:
            // the card's trace carries the ranking id under prefix 3.
            holder.moreTv.setOnClickListener(v -> {
                BrandRankingActivity.open(context, display.getRankingId(), display.getCategoryId(), display.getDefaultChildRankingId());
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME + "_品牌榜查看全部按钮", null, null, "品牌榜页");
            });
            holder.itemView.setOnClickListener(v -> {
                BrandRankingActivity.open(context, display.getRankingId(), display.getCategoryId(), display.getDefaultChildRankingId());
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "3_" + display.getRankingId(), null, "品牌榜页");
            });
        } else if (viewHolder instanceof SearchResultModelRankingViewHolder) {
            SearchResultModelRankingViewHolder holder = (SearchResultModelRankingViewHolder) viewHolder;
            ProductSetSimpleView display = (ProductSetSimpleView) items.get(position);
            holder.bind(context, display);
            holder.itemView.setOnClickListener(v -> {
                ProductRankingActivity.start(context, display.getSrId(), false);
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "62_" + display.getSrId(), null, "型号榜页");
            });
        } else if (viewHolder instanceof MedicineRankingViewHolder) {
            MedicineRankingViewHolder holder = (MedicineRankingViewHolder) viewHolder;
            MedicineRankingSearchDisplayView display = (MedicineRankingSearchDisplayView) items.get(position);
            holder.titleView.setText(display.getTitle());
            // medicine and city cards fill their child list with setRankingData, while car cards
            // use updateRanking; all three pass 5 with the display.
            holder.childAdapter.setRankingData(display, 5);
            holder.itemView.setOnClickListener(v -> {
                // The card tap uses prefix 63 with the ranking id, the same prefix its child rows
                // use.
                MedicineRankingActivity.start(context, display.getRankingId());
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "63_" + display.getRankingId(), null, "医药榜页");
            });
        } else if (viewHolder instanceof CarRankingViewHolder) {
            CarRankingViewHolder holder = (CarRankingViewHolder) viewHolder;
            CarRankingSearchDisplayView display = (CarRankingSearchDisplayView) items.get(position);
            holder.titleView.setText(display.getTitle());
            holder.childAdapter.updateRanking(display, 5);
            holder.itemView.setOnClickListener(v -> {
                CarRankingActivity.start(context, display.getRankingId());
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "64_" + display.getRankingId(), null, "汽车榜页");
            });
        } else if (viewHolder instanceof CityRankingViewHolder) {
            CityRankingViewHolder holder = (CityRankingViewHolder) viewHolder;
            CityRanking display = (CityRanking) items.get(position);
            holder.titleView.setText(display.getTitle());
            holder.childAdapter.setRankingData(display, 5);
            holder.itemView.setOnClickListener(v -> {
                // The city detail page opens with the fixed source "app" and false.
                CityRankingDetailActivity.start(context, display.getRankingId(), "app", false);
                EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "23_" + display.getRankingId(), null, "城市榜页");
            });
        } else if (viewHolder instanceof SearchResultEventRankingViewHolder) {
            SearchResultEventRankingViewHolder holder = (SearchResultEventRankingViewHolder) viewHolder;
            Event220618GoodsRankingView display = (Event220618GoodsRankingView) items.get(position);
            holder.bind(context, display);
            // Event cards open the product ranking by goods ranking id and write no trace.
            holder.itemView.setOnClickListener(v -> ProductRankingActivity.start(context, display.getGoodsRankingId(), false));
        }
    }

    /**
     * Stored only; brand ranking holders pick it up on their next bind.
     */
    public void setOnExpandListener(SearchResultSingleBrandRankingRecyclerAdapter.OnExpandListener listener) {
        this.expandListener = listener;
    }

    /**
     * Takes the caller's list directly. A later addItems calls addAll on it.
     */
    public void setData(List<Object> items) {
        // From the comprehensive adapter this is that Section's items list, so addItems or
        // clearItems here would also change the section.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 医药榜. Child rows are traced under prefix 63, as a tap on the whole card.
     */
    class MedicineRankingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SearchResultChildMedicineRankingRecyclerAdapter childAdapter;

        MedicineRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            childAdapter = new SearchResultChildMedicineRankingRecyclerAdapter();
            // The click listener is set once per holder; the id supplied by the child adapter is
            // appended to the prefix.
            childAdapter.setOnItemClickListener(s -> EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "63_" + s, null, "医药榜页"));
            resultRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // The decoration is added once in the constructor, so recycling the card does not
            // stack dividers.
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            resultRv.setAdapter(childAdapter);
        }
    }

    /**
     * 汽车榜. Child rows are traced under prefix 64.
     */
    class CarRankingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SearchResultChildCarRankingRecyclerAdapter childAdapter;

        CarRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            childAdapter = new SearchResultChildCarRankingRecyclerAdapter();
            // Set once per holder, like the medicine card's listener.
            childAdapter.setOnItemClickListener(s -> EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "64_" + s, null, "汽车榜页"));
            resultRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Added once per holder, so recycled cards keep a single divider.
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            resultRv.setAdapter(childAdapter);
        }
    }

    /**
     * 城市榜. Child rows are traced under prefix 23.
     */
    class CityRankingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private SearchResultChildCityRankingRecyclerAdapter childAdapter;

        CityRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView resultRv = itemView.findViewById(R.id.result_rv);
            childAdapter = new SearchResultChildCityRankingRecyclerAdapter();
            // Set once per holder, like the medicine card's listener.
            childAdapter.setOnItemClickListener(s -> EventTraceRecordManager.putRecordToDB(PAGE_NAME, EVENT_PAGE_NAME, "23_" + s, null, "城市榜页"));
            resultRv.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
            // Added once per holder, so recycled cards keep a single divider.
            resultRv.addItemDecoration(new DividerItemDecoration(PlatformUtil.dip2px(8)));
            resultRv.setAdapter(childAdapter);
        }
    }
}

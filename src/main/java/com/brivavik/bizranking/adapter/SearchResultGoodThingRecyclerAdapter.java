/*
 * Builds the good-thing search tab from a flat list of beans, choosing each view type from the
 * bean's runtime class. The view type then picks the card layout in onCreateDataViewHolder, and
 * onDataBindViewHolder binds by holder class. Taps open a detail activity for the tapped record
 * and store a trace record. The SearchBean given at construction supplies the search input and
 * filters that are passed to holders and activities. setData, addData and clearData manage a
 * single list that the base class sees through getDataItemCount and getDataItemViewType.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.HighCostEffectiveModelsActivity;
import com.brivavik.bizranking.activity.MasterModelActivity;
import com.brivavik.bizranking.activity.NewModelArrivalActivity;
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHotProductExpertReviewViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultKingOfCostViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultMasterpieceViewHolder;
import com.brivavik.bizranking.adapter.viewholder.SearchResultNewArrivalViewHolder;
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SpecCostEffectiveRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ToastUtils;
import com.brivavik.bizranking.view.BlankViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultGoodThingRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    private Context context;
    /**
     * Required by several bind and click paths, which call its getters directly, so it must not be
     * null.
     */
    private SearchBean searchBean;
    private List<Object> dataList;

    public SearchResultGoodThingRecyclerAdapter(SearchBean searchBean) {
        this.searchBean = searchBean;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Stored here so that binding and click handlers, which run later, can use the parent's
        // context.
        context = parent.getContext();
        switch (viewType) {
            case 26:
                return new SearchResultHotProductExpertReviewViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_hot_product_expert_review_card_recycler, parent, false));
            case 7:
                return new SearchResultKingOfCostViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_king_of_cost_card_recycler, parent, false));
            case 9:
                return new SearchResultMasterpieceViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_masterpiece_card_recycler, parent, false));
            case 8:
                return new SearchResultNewArrivalViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_view_search_result_new_arrival_card_recycler, parent, false));
        }

        // Reached for type 0, which getDataItemViewType returns for beans of any other class, so
        // such items render blank and get no binding.
        return new BlankViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_blank_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SearchResultHotProductExpertReviewViewHolder) {
            SearchResultHotProductExpertReviewViewHolder viewHolder = (SearchResultHotProductExpertReviewViewHolder) holder;
            HotProductExpertReviewView reviewView = (HotProductExpertReviewView) dataList.get(position);
            // The search input is passed so the card can relate its content to the query; the last
            // argument is always false from this adapter.
            viewHolder.bind(context, reviewView, searchBean.getInput(), false);
            viewHolder.itemView.setOnClickListener(v -> {
                // The target type is read at tap time. Type 2 opens a topic page, type 1 opens a
                // short post, and any other value only shows a toast, with no trace record.
                int targetType = reviewView.getTargetType();
                if (targetType == 2) {
                    SpecialTopicActivity.start(context, reviewView.getId(), "app", false);
                    EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好物页", "1_" + reviewView.getId(), null, "专题详情页");
                } else if (targetType == 1) {
                    // The short-post screen needs a numeric id, so the string id is parsed here.
                    // The brand and category from the search are passed along with the input.
                    ShortPostsActivity.start(context, Integer.parseInt(reviewView.getId()), searchBean.getInput(),
                            searchBean.getBrandId(), searchBean.getCategoryId());
                    // The trace key uses code 421 for short posts, but code 1 for topics in the
                    // branch above.
                    EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好物页", "421_" + reviewView.getId(), null, "短帖子落地页");
                } else {
                    ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
                }
            });
        } else if (holder instanceof SearchResultKingOfCostViewHolder) {
            SearchResultKingOfCostViewHolder viewHolder = (SearchResultKingOfCostViewHolder) holder;
            SpecCostEffectiveRecordDisplayView costEffectiveRecordDisplayView = (SpecCostEffectiveRecordDisplayView) dataList.get(position);
            viewHolder.bind(context, costEffectiveRecordDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                // This passes the whole SearchBean, not just the input, to the landing activity.
                HighCostEffectiveModelsActivity.launch(context, costEffectiveRecordDisplayView.getId(), searchBean);
                EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好物页", "410_" + costEffectiveRecordDisplayView.getId(), null, "性价比之王落地页");
            });
        } else if (holder instanceof SearchResultMasterpieceViewHolder) {
            SearchResultMasterpieceViewHolder viewHolder = (SearchResultMasterpieceViewHolder) holder;
            SpecRepresentativeWorkRecordDisplayView recordDisplayView = (SpecRepresentativeWorkRecordDisplayView) dataList.get(position);
            viewHolder.bind(context, recordDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                MasterModelActivity.startWithBean(context, recordDisplayView.getId(), searchBean);
                EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好物页", "411_" + recordDisplayView.getId(), null, "代表作落地页");
            });
        } else if (holder instanceof SearchResultNewArrivalViewHolder) {
            SearchResultNewArrivalViewHolder viewHolder = (SearchResultNewArrivalViewHolder) holder;
            SpecNewOnSaleRecordDisplayView newOnSaleRecordDisplayView = (SpecNewOnSaleRecordDisplayView) dataList.get(position);
            viewHolder.bindNewArrival(context, newOnSaleRecordDisplayView);
            viewHolder.itemView.setOnClickListener(v -> {
                NewModelArrivalActivity.launch(context, newOnSaleRecordDisplayView.getId(), searchBean);
                EventTraceRecordManager.putRecordToDB("搜索结果页", "搜索结果页_好物页", "412_" + newOnSaleRecordDisplayView.getId(), null, "新款上市落地页");
            });
        }
    }

    @Override
    protected int getDataItemViewType(int position) {
        // The type comes from the bean class. For example, a
        // SpecRepresentativeWorkRecordDisplayView gives 9, which creates a
        // SearchResultMasterpieceViewHolder and then takes the masterpiece bind branch.
        Object obj = dataList.get(position);
        if (obj instanceof HotProductExpertReviewView) {
            return 26;
        } else if (obj instanceof SpecCostEffectiveRecordDisplayView) {
            return 7;
        } else if (obj instanceof SpecRepresentativeWorkRecordDisplayView) {
            return 9;
        } else if (obj instanceof SpecNewOnSaleRecordDisplayView) {
            return 8;
        }
        return 0;
    }

    public void setData(List<Object> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Items of any type are appended unchanged. Only classes that getDataItemViewType recognises
     * will render. A null argument still creates the list and triggers a refresh.
     */
    public <T> void addData(List<T> dataList) {
        if (this.dataList == null) {
            this.dataList = new ArrayList<>();
        }
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without calling notifyDataSetChanged, so the displayed rows stay
     * stale until the next data change.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    @Override
    protected int getDataItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Returns the backing list itself, so changes made by the caller affect the adapter directly.
     */
    public List<Object> getData() {
        return dataList;
    }
}

/*
 * Shows hot-product expert review entries in a load-more recycler, binding each one with the
 * search input from the SearchBean given at construction. A click routes on the item's target
 * type: type 1 opens the short-post screen with the id parsed as an int, plus the search's input,
 * brand and category; type 2 opens the special-topic screen with the id as a string. Any other
 * type only shows a not-supported toast. Both routed cases write a trace record whose page fields
 * start with the page name passed in.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.ShortPostsActivity;
import com.brivavik.bizranking.activity.SpecialTopicActivity;
import com.brivavik.bizranking.adapter.viewholder.SearchResultHotProductExpertReviewViewHolder;
import com.brivavik.bizranking.network.bean.HotProductExpertReviewView;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.ToastUtils;

import java.util.List;

public class SearchResultHotProductExpertReviewRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {
    private String pageName;
    private Context context;
    private List<HotProductExpertReviewView> items;
    private SearchBean searchBean;

    /**
     * The SearchBean is read on every bind and every click, so it must not be null; pageName heads
     * both page fields of each trace record.
     */
    public SearchResultHotProductExpertReviewRecyclerAdapter(SearchBean bean, String pageName) {
        searchBean = bean;
        this.pageName = pageName;
    }

    @Override
    protected int getDataItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        // Kept for the click handler, which launches screens and shows toasts with it.
        context = parent.getContext();
        return new SearchResultHotProductExpertReviewViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_result_hot_product_expert_review_nested_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultHotProductExpertReviewViewHolder viewHolder = (SearchResultHotProductExpertReviewViewHolder) holder;
        HotProductExpertReviewView item = items.get(position);
        // The last argument, true, is passed as-is to the holder's bind along with the search
        // input.
        viewHolder.bind(context, item, searchBean.getInput(), true);
        viewHolder.itemView.setOnClickListener(v -> {
            // target type 1: short post, 2: special topic
            if (item.getTargetType() == 1) {
                // Integer.parseInt runs only on a click, so a type-1 item whose id is not a
                // decimal integer throws at that point rather than at bind time.
                ShortPostsActivity
                        .start(context, Integer.parseInt(item.getId()), searchBean.getInput(), searchBean.getBrandId(), searchBean.getCategoryId());
                // The trace key joins "421_" and the id; for example, id "57" gives "421_57".
                EventTraceRecordManager.putRecordToDB(pageName,
                        pageName + "_\u7efc\u5408\u9875",
                        "421_" + item.getId(), null,
                        "\u77ed\u5e16\u5b50\u843d\u5730\u9875");
            } else if (item.getTargetType() == 2) {
                SpecialTopicActivity.start(context, item.getId(), "app", false);
                // Topic clicks use the prefix "1_" instead, so id "57" is traced as "1_57".
                EventTraceRecordManager.putRecordToDB(pageName,
                        pageName + "_\u7efc\u5408\u9875",
                        "1_" + item.getId(), null,
                        "\u4e13\u9898\u8be6\u60c5\u9875");
            } else {
                ToastUtils.showToast(context, R.string.current_version_not_support_toast, Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Each position is its own view type, so the viewType given to onCreateDataViewHolder
        // equals the position.
        return position;
    }

    /**
     * Stores the caller's list by reference and redraws every row.
     */
    public void setData(List<HotProductExpertReviewView> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}

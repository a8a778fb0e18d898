/*
 * Feeds a load-more list with either category results or brand results, never both at once, and
 * the mode is chosen by the flag passed to addData. addData stores the keyword and mode, appends
 * the matching results and refreshes the list. clearData empties both lists. Item count, binding
 * and clicks all read the same showCategories flag, so the most recent addData call decides which
 * list is counted, drawn and reported. Each row shows a category title or a brand name with the
 * first match of the keyword coloured red, and a tap passes that row's item to the registered
 * listener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.ComparisonGoodsBrandSearchView;
import com.brivavik.bizranking.network.bean.ComparisonGoodsCategorySearchView;

import java.util.ArrayList;
import java.util.List;

public class BuyerRequestSelectCategoryBrandAdapter extends
        BaseLoadMoreRecycleViewAdapter {

    /**
     * Both result lists are kept side by side, but only the one matching showCategories is used at
     * any moment.
     */
    private List<ComparisonGoodsCategorySearchView> categories;
    private List<ComparisonGoodsBrandSearchView> brands;
    private OnSearchResultsSelectListener resultSelectListener;
    private Context context;
    private String keyword;
    /**
     * Set only by addData; it selects the list for the item count, for binding and for the click
     * callback.
     */
    private boolean showCategories;

    public BuyerRequestSelectCategoryBrandAdapter(Context context) {
        this.context = context;
        categories = new ArrayList<>();
        brands = new ArrayList<>();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Category rows and brand rows use the same layout, so every data row reports view type 0.
        return 0;
    }

    @Override
    protected int getDataItemCount() {
        // The count follows the current mode, and a null list counts as empty.
        if (showCategories) {
            return categories == null ? 0 : categories.size();
        } else {
            return brands == null ? 0 : brands.size();
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_buyer_request_select_category_brand, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (showCategories) {
            ComparisonGoodsCategorySearchView searchView = categories.get(position);
            if (searchView != null) {
                // The keyword is highlighted only when it is non-empty; indexOf finds only the
                // first, case-sensitive match. For example, the title "Running shoes" with keyword
                // "shoes" gives start 8 and a red span over 8..13; with no match (-1) the title is
                // shown plain.
                if (!TextUtils.isEmpty(keyword)) {
                    SpannableString builder = new SpannableString(searchView.getTitle());
                    int start = searchView.getTitle().indexOf(keyword);
                    if (start >= 0) {
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red))
                                , start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ((ResultViewHolder) holder).resultView.setText(builder);
                } else {
                    ((ResultViewHolder) holder).resultView.setText(searchView.getTitle());
                }

            }
        } else {
            // Brand rows follow the same highlighting steps, applied to the brand name instead of
            // the title.
            ComparisonGoodsBrandSearchView searchView = brands.get(position);
            if (searchView != null) {
                if (!TextUtils.isEmpty(keyword)) {
                    SpannableString builder = new SpannableString(searchView.getName());
                    int start = searchView.getName().indexOf(keyword);
                    if (start >= 0) {
                        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sub_red))
                                , start, start + keyword.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    ((ResultViewHolder) holder).resultView.setText(builder);
                } else {
                    ((ResultViewHolder) holder).resultView.setText(searchView.getName());
                }
            }
        }
        // The listener reads showCategories and the list when the tap happens, using the position
        // captured at bind time, and does nothing if no listener is set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultSelectListener != null) {
                    if (showCategories) {
                        resultSelectListener.onCategorySelected(categories.get(position));
                    } else {
                        resultSelectListener.onBrandSelected(brands.get(position));
                    }
                }

            }
        });
    }

    /**
     * The existing lists are reused and emptied, or created if null. The keyword and mode are left
     * unchanged.
     */
    public void clearData() {
        if (categories == null) {
            categories = new ArrayList<>();
        } else if (!categories.isEmpty()) {
            categories.clear();
        }
        if (brands == null) {
            brands = new ArrayList<>();
        } else if (!brands.isEmpty()) {
            brands.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Results are appended to what is already stored, so a new search needs clearData first to
     * replace them. Mode and keyword are updated before the early return. For example,
     * addData("tv", false, cats, null) switches to brand mode but returns without a refresh.
     */
    public void addData(String keyword, boolean showCategory, List<ComparisonGoodsCategorySearchView> categorySearchViews
            , List<ComparisonGoodsBrandSearchView> brandSearchViews) {
        this.showCategories = showCategory;
        this.keyword = keyword;
        if (showCategory) {
            if (categorySearchViews == null || categorySearchViews.isEmpty()) {
                return;
            }
            if (categories == null) {
                categories = new ArrayList<>();
            }
            categories.addAll(categorySearchViews);
            notifyDataSetChanged();
        } else {
            if (brandSearchViews == null || brandSearchViews.isEmpty()) {
                return;
            }
            if (brands == null) {
                brands = new ArrayList<>();
            }
            brands.addAll(brandSearchViews);
            notifyDataSetChanged();
        }
    }

    public void setOnResultSelectListener(OnSearchResultsSelectListener resultSelectListener) {
        this.resultSelectListener = resultSelectListener;
    }


    static class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView resultView;

        ResultViewHolder(@NonNull View itemView) {
            super(itemView);
            resultView = itemView.findViewById(R.id.result_tv);
        }
    }

    /**
     * One callback exists for each mode; only the one matching the current mode is called.
     */
    public interface OnSearchResultsSelectListener {
        void onCategorySelected(ComparisonGoodsCategorySearchView categorySearchView);

        void onBrandSelected(ComparisonGoodsBrandSearchView brandSearchView);
    }
}

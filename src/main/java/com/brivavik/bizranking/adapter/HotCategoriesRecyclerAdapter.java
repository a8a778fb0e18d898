/*
 * Shows hot search categories in two levels: the outer adapter makes one card per
 * ComparisonHotSearchCategoryView with a title and a nested vertical RecyclerView of its
 * HotSearchCategory entries. Inner entries are ranked from 1, and the first three are marked
 * selected. A tap on an inner entry sends the listener the category, the outer card's position and
 * the inner position. setData swaps the outer list and refreshes everything.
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
import com.brivavik.bizranking.network.bean.ComparisonHotSearchCategoryView;
import com.brivavik.bizranking.network.bean.HotSearchCategory;

import java.util.ArrayList;
import java.util.List;

public class HotCategoriesRecyclerAdapter extends RecyclerView.Adapter<HotCategoriesRecyclerAdapter.CategoryViewHolder>{

    private Context                                     context;
    /**
     * Starts empty; setData replaces this reference with the caller's list rather than copying it.
     */
    private List<ComparisonHotSearchCategoryView>       categories;
    private OnItemClickListener                         itemClickListener;

    public HotCategoriesRecyclerAdapter(Context context){
        this.context = context;
        categories = new ArrayList<>();
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_search_commodity_operation_recycler, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        // A null entry leaves the holder's title and inner list as they were.
        ComparisonHotSearchCategoryView categoryView = categories.get(position);
        if ( null != categoryView ) {
            holder.titleView.setText(categoryView.getTitle());
            // The outer position is passed down so inner taps can report which card they belong
            // to.
            holder.subAdapter.setCategories(categoryView.getContent(),position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return null == categories ? 0 : categories.size();
    }

    public void setData(List<ComparisonHotSearchCategoryView> categories){
        // A null argument is ignored and the current list stays.
        if ( null == categories ) return;
        this.categories = categories;
        notifyDataSetChanged();
    }


    public interface OnItemClickListener{
        void onItemClick(HotSearchCategory category, int bizCategoryIdIndex, int categoryIdIndex);
    }

    /**
     * Builds the nested list once per holder; nested scrolling is turned off so the inner list
     * moves with the outer one.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        SubCategoryAdapter subAdapter;

        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
            RecyclerView itemRv = (RecyclerView) itemView.findViewById(R.id.item_rv);
            itemRv.setLayoutManager(new LinearLayoutManager(context));
            itemRv.setNestedScrollingEnabled(false);
            subAdapter = new SubCategoryAdapter();
            itemRv.setAdapter(subAdapter);
        }
    }


    /**
     * A non-static inner class, so its taps can reach the outer adapter's itemClickListener.
     */
    class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder>{

        List<HotSearchCategory> categories;
        /**
         * The outer card position given to setCategories, reported with each tap.
         */
        int                     selectedIndex;

        @NonNull
        @Override
        public SubCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_operation_item_recycler, parent, false);
            return new SubCategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull SubCategoryViewHolder holder, int position) {
            final HotSearchCategory category = categories.get(position);
            if ( null == category ) return;
            // Rows 0, 1 and 2, the top three ranks, get the selected state on their number view.
            holder.seqView.setSelected(position <= 2);
            // Shows a 1-based rank; for example, position 0 shows "1".
            holder.seqView.setText(String.valueOf(position+1));
            holder.titleView.setText(category.getRankingCategoryName());
            // Only the last row hides its divider, so none appears below the final entry.
            if ( position == getItemCount() -1 ) holder.dividerView.setVisibility(View.GONE);
            else holder.dividerView.setVisibility(View.VISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the card index (selectedIndex) and this row's position within the
                    // card.
                    if ( null != itemClickListener ) itemClickListener.onItemClick(category, selectedIndex, position);
                }
            });
        }

        public void setCategories(List<HotSearchCategory> categories, int index){
            // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
            if ( null == categories ) categories = new ArrayList<>();
            this.categories = categories;
            this.selectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return null == categories ? 0 : categories.size();
        }

        class SubCategoryViewHolder extends RecyclerView.ViewHolder {
            private TextView seqView;
            private TextView titleView;
            private TextView newView;
            private View     dividerView;

            SubCategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                seqView = (TextView) itemView.findViewById(R.id.seq_tv);
                titleView = (TextView) itemView.findViewById(R.id.title_tv);
                newView = (TextView) itemView.findViewById(R.id.new_tv);
                // The "new" label is hidden once when the holder is made, and no bind shows it
                // again.
                newView.setVisibility(View.GONE);
                dividerView = (View) itemView.findViewById(R.id.divider_view);
            }
        }
    }
}

/*
 * Shows brand and category suggestion rows, each with a title and a rounded photo, inside the
 * load-more base adapter. Taps go to a BiConsumer with true as the flag, and a trace event is
 * logged under the brand and category ids. setData appends pages and makes the list on first use.
 * clearSuggests empties the list without refreshing.
 */
package com.brivavik.bizranking.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SearchSuggest;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.view.CImageView;

import java.util.function.BiConsumer;

import java.util.ArrayList;
import java.util.List;

public class SearchBrandPanCategoryKeywordRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private List<SearchSuggest> suggests;
    private BiConsumer<SearchSuggest, Boolean> clickCallback;

    @Override
    protected int getDataItemCount() {
        return suggests == null ? 0 : suggests.size();
    }

    /**
     * Does not call notifyDataSetChanged, so the rows on screen change only at a later refresh,
     * such as the one in setData.
     */
    public void clearSuggests() {
        if (suggests != null) {
            suggests.clear();
        }
    }

    public void setClickCallback(BiConsumer<SearchSuggest, Boolean> clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position itself as the data view type. onCreateDataViewHolder ignores the
        // type, so every row uses the same layout.
        return position;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        return new CategoryKeywordViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_view_search_brand_pan_category_keyword_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        CategoryKeywordViewHolder holder = (CategoryKeywordViewHolder) viewHolder;
        SearchSuggest suggest = suggests.get(position);
        holder.titleView.setText(suggest.getContent());
        holder.photoView.setImage(suggest.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
        // Passes true so the shared callback can tell this list from the keyword suggestion list,
        // which passes false.
        holder.itemView.setOnClickListener(v -> {
            if (clickCallback != null) {
                clickCallback.accept(suggest, true);
            }
            // The trace value joins the ids with an underscore, for example brand 12 and category
            // 5 give "12_5".
            EventTraceRecordManager.putRecordToDB("搜索选择品牌分类页", "搜索选择品牌分类页_品牌分类", suggest.getBrandId() + "_" + suggest.getCategoryId(), null, null);
        });
    }

    private class CategoryKeywordViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private CImageView photoView;

        CategoryKeywordViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            photoView = itemView.findViewById(R.id.photo_iv);

        }
    }

    /**
     * A null list is ignored. Any other list, even an empty one, is appended and refreshes all
     * rows.
     */
    public void setData(List<SearchSuggest> list) {
        if (list == null) {
            return;
        }
        if (suggests == null) {
            suggests = new ArrayList<>();
        }
        suggests.addAll(list);
        notifyDataSetChanged();
    }
}

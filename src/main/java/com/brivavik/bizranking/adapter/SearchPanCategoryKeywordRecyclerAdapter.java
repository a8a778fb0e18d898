/*
 * Shows a load-more list of category groups, each a titled block holding a four-column grid of
 * category keywords with photos. setData supplies the groups, and each group's suggestions go to a
 * KeywordChildAdapter owned by that row's holder. Tapping a keyword passes it with the flag true
 * to the optional listener, then writes a trace record with its category id. The holder
 * constructor needs the context captured in onCreateDataViewHolder for its grid layout manager, so
 * rows must be created through that method.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.PanCategoryGroupView;
import com.brivavik.bizranking.network.bean.SearchSuggest;
import com.brivavik.bizranking.utils.EventTraceRecordManager;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.view.CImageView;
import com.brivavik.bizranking.view.GridDividerItemDecoration;

import java.util.function.BiConsumer;

import java.util.List;

public class SearchPanCategoryKeywordRecyclerAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;

    private List<PanCategoryGroupView> groups;

    /**
     * Receives the tapped suggestion and a Boolean; this adapter always passes true.
     */
    private BiConsumer<SearchSuggest, Boolean> itemClickListener;

    /**
     * Pixel paddings are computed once at construction: 16dp on the sides and at the bottom of the
     * last group, and 24dp on top.
     */
    private final int horizontalPadding = PlatformUtil.dip2px(16.0F);
    private final int verticalPadding = PlatformUtil.dip2px(24.0F);

    @Override
    protected int getDataItemCount() {
        return groups == null ? 0 : groups.size();
    }

    public void setOnItemClickListener(BiConsumer<SearchSuggest, Boolean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new PanCategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_search_pan_category_keyword_recycler, parent, false));
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PanCategoryViewHolder viewHolder = (PanCategoryViewHolder) holder;

        PanCategoryGroupView group = groups.get(position);
        // With a single group the divider and title are hidden, so the grid shows alone. With two
        // or more groups, every group shows both.
        if (getDataItemCount() == 1) {
            viewHolder.dividerView.setVisibility(View.GONE);
            viewHolder.titleView.setVisibility(View.GONE);
        } else {
            viewHolder.dividerView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(group.getTitle());
        }

        // The child grid is refilled on each bind, because holders are reused across groups.
        viewHolder.childAdapter.setData(group.getSuggests());
        // Only the last group gets bottom padding, equal to the 16dp side padding, and other
        // groups get none. With 3 groups, position 2 gets 16dp and positions 0 and 1 get 0.
        // Padding is set in both branches because a reused holder keeps the previous group's
        // values.
        if (position == getDataItemCount() - 1) {
            viewHolder.rootLayout.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, horizontalPadding);
        } else {
            viewHolder.rootLayout.setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, 0);
        }
    }

    public void setData(List<PanCategoryGroupView> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Returns the position, so each group row has its own view type value.
        return position;
    }

    class PanCategoryViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout rootLayout;
        private View dividerView;
        private TextView titleView;
        private KeywordChildAdapter childAdapter;

        /**
         * Builds the nested grid once per holder: four columns, 8dp spacing both ways, and no
         * nested scrolling of its own.
         */
        public PanCategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            dividerView = itemView.findViewById(R.id.divider_view);
            titleView = itemView.findViewById(R.id.title_tv);
            RecyclerView childRecycler = itemView.findViewById(R.id.child_rv);
            childRecycler.setNestedScrollingEnabled(false);
            // Uses the outer context, which onCreateDataViewHolder sets just before constructing
            // this holder.
            childRecycler.setLayoutManager(new GridLayoutManager(context, 4));
            childRecycler.addItemDecoration(new GridDividerItemDecoration(PlatformUtil.dip2px(8.0F), PlatformUtil.dip2px(8.0F), false));
            childAdapter = new KeywordChildAdapter();
            childRecycler.setAdapter(childAdapter);
        }
    }

    class KeywordChildAdapter extends RecyclerView.Adapter<KeywordChildViewHolder> {

        private List<SearchSuggest> suggests;

        @Override
        public void onBindViewHolder(@NonNull KeywordChildViewHolder holder, int position) {
            SearchSuggest suggest = suggests.get(position);
            // The photo is loaded with a large rounded-corner shape.
            holder.photoView.setImage(suggest.getCategoryPhotoUrl(), ImageLoader.ImageShape.ROUNDED_CORNER_LARGE);
            holder.titleView.setText(suggest.getContent());
            holder.itemView.setOnClickListener(v -> {
                // The listener is optional; the trace record below is written whether or not it is
                // set.
                if (itemClickListener != null) {
                    itemClickListener.accept(suggest, true);
                }
                // Records the tap with the category id; the two text arguments are fixed labels
                // and the last two arguments are null.
                EventTraceRecordManager.putRecordToDB("搜索选择分类页", "搜索选择分类页_分类", suggest.getCategoryId(), null, null);
            });
        }

        @NonNull
        @Override
        public KeywordChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new KeywordChildViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_pan_category_keyword_child_recycler, parent, false));
        }

        @Override
        public int getItemCount() {
            return suggests == null ? 0 : suggests.size();
        }

        /**
         * Keeps the group's own suggestion list and redraws the grid; null leaves the grid empty.
         */
        public void setData(List<SearchSuggest> suggests) {
            this.suggests = suggests;
            notifyDataSetChanged();
        }
    }

    class KeywordChildViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public KeywordChildViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photo_iv);
            titleView = itemView.findViewById(R.id.title_tv);
        }
    }

}

/*
 * Shows search landing-page entries as an image and a title per row, with the image drawn with top
 * rounded corners. A click passes the entry's promotion type, target id and link, plus the
 * SearchBean from construction, to SearchUtils.clickSearchPromotionView. Unlike the load-more
 * adapters, it builds on BaseRecyclerViewAdapter through getItemSize, onCreateItemViewHolder,
 * onBindItemViewHolder and getItemType.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.image.loader.ImageLoader;
import com.brivavik.bizranking.network.bean.SearchBean;
import com.brivavik.bizranking.network.bean.SearchLandingPageItemView;
import com.brivavik.bizranking.utils.SearchUtils;
import com.brivavik.bizranking.view.CImageView;

import java.util.List;

public class SearchResultLandingPageRecyclerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Set when a holder is created; the click handler needs it, so it is only valid once at least
     * one row has been inflated.
     */
    private Context context;
    private List<SearchLandingPageItemView> items;
    private SearchBean searchBean;

    /**
     * The SearchBean is passed unchanged to every promotion click.
     */
    public SearchResultLandingPageRecyclerAdapter(SearchBean searchBean) {
        this.searchBean = searchBean;
    }

    @Override
    public int getItemSize() {
        // A null list counts as zero entries.
        return items == null ? 0 : items.size();
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        LandingPageViewHolder viewHolder = (LandingPageViewHolder) holder;
        SearchLandingPageItemView item = items.get(position);
        viewHolder.photoView.setImage(item.getPhotoUrl(), ImageLoader.ImageShape.TOP_ROUNDED_CORNER);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.itemView.setOnClickListener(v -> {
            // The item is captured at bind time, so the click acts on the entry shown in this row.
            SearchUtils.clickSearchPromotionView(context,item.getSearchPromotionViewType(), item.getTargetId(), item.getLink(),searchBean);
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new LandingPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_search_result_landing_page_recycler, parent, false));
    }

    @Override
    protected int getItemType(int position) {
        // Each position is its own item type, so holders are not shared between positions.
        return position;
    }

    /**
     * Stores the given list by reference and redraws every row.
     */
    public void setData(List<SearchLandingPageItemView> data) {
        items = data;
        notifyDataSetChanged();
    }

    /**
     * Looks up the photo and title views once per inflated row, so binding only sets their
     * content.
     */
    class LandingPageViewHolder extends RecyclerView.ViewHolder {

        private CImageView photoView;
        private TextView titleView;

        public LandingPageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = (CImageView) itemView.findViewById(R.id.photo_iv);
            titleView = (TextView) itemView.findViewById(R.id.title_tv);
        }
    }
}

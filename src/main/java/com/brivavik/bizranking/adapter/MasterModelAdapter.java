/*
 * Feeds a load-more recycler list with cards for work records, each with a swipeable photo pager,
 * a page indicator, a title, a summary and a suggested price. Records arrive through addItem or
 * setData, which both append to one growing list and refresh every row. The data-row overrides
 * read from that list. The photo page each card was showing is kept in pagePositions, so a card
 * scrolled away and back reopens on that page. A tap on a card's button area hands the bound
 * record to the consumer given to setClickListener.
 */
package com.brivavik.bizranking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.SpecRepresentativeWorkRecordDisplayView;
import com.brivavik.bizranking.utils.PlatformUtil;
import com.brivavik.bizranking.widget.AlignTextView;
import com.brivavik.bizranking.widget.PagerIndicator;

import java.util.function.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MasterModelAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<SpecRepresentativeWorkRecordDisplayView> models;
    /**
     * Stays null until setClickListener is called, and button taps do nothing while it is null.
     */
    private Consumer<SpecRepresentativeWorkRecordDisplayView> clickListener;
    // selected photo page of each item, keyed by adapter position
    private Map<Integer, Integer> pagePositions;

    public MasterModelAdapter(Context context) {
        this.context = context;
        pagePositions = new HashMap<>();
    }

    @Override
    protected int getDataItemCount() {
        // Zero until addItem or setData first creates the list.
        return models == null ? 0 : models.size();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // Every data row uses the same layout, so one view type is enough.
        return 0;
    }

    /**
     * Appends a single record and refreshes the whole list. A null record is accepted, and its
     * binding stops early.
     */
    public void addItem(SpecRepresentativeWorkRecordDisplayView work) {
        if (null == models) {
            models = new ArrayList<>();
        }
        models.add(work);
        notifyDataSetChanged();
    }

    public List<SpecRepresentativeWorkRecordDisplayView> getData(){
        // Returns the adapter's own list, which callers can change, or null if nothing was added
        // yet.
        return models;
    }

    public void setClickListener(Consumer<SpecRepresentativeWorkRecordDisplayView> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_master_model, parent, false);
        return new MasterModelViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MasterModelViewHolder viewHolder = (MasterModelViewHolder) holder;
        // A recycled holder still has the callback from its previous bind. Removing it first keeps
        // callbacks from piling up on one pager, where each would run on every page change.
        if (null != viewHolder.pageCallback) {
            viewHolder.pager.unregisterOnPageChangeCallback(viewHolder.pageCallback);
            viewHolder.pageCallback = null;
        }
        SpecRepresentativeWorkRecordDisplayView work = models.get(position);
        if (null == work) return;
        List<String> photos = work.getPhotoUrls();
        if (null != photos && !photos.isEmpty()) {
            viewHolder.pager.setVisibility(View.VISIBLE);
            // A new image adapter is set on each bind, so the pager starts on its first page
            // unless a saved page is restored below.
            viewHolder.pager.setAdapter(new SimpleImagesAdapter(context, photos));
            // The indicator and page callback are only set up for two or more photos. A single
            // photo hides the indicator.
            if (photos.size() > 1) {
                viewHolder.indicator.setVisibility(View.VISIBLE);
                viewHolder.indicator.setCount(photos.size());
                viewHolder.pageCallback = new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        viewHolder.indicator.setCurrentItem(position);
                        // The position is read when the page changes, not when the row was bound.
                        // For example, swiping the card now at position 3 to page 2 stores 3 → 2.
                        pagePositions.put(holder.getLayoutPosition(), position);
                    }
                };
                viewHolder.pager.registerOnPageChangeCallback(viewHolder.pageCallback);
            } else {
                viewHolder.indicator.setVisibility(View.GONE);
            }
            // The saved page is restored without animation. For example, rebinding position 3
            // after the swipe above jumps straight to page 2.
            if (pagePositions.containsKey(position)) {
                viewHolder.pager.setCurrentItem(pagePositions.get(position), false);
            }
        } else {
            // INVISIBLE rather than GONE keeps the pager's space, so cards without photos keep the
            // same height.
            viewHolder.pager.setVisibility(View.INVISIBLE);
            viewHolder.indicator.setVisibility(View.INVISIBLE);
        }

        viewHolder.titleText.setText(work.getSpecName());
        viewHolder.descText.setText(work.getSummary());
        viewHolder.priceText.setText(PlatformUtil.subZeroAndDot(String.valueOf(work.getSuggestPrice())));

        // The lambda keeps the record bound here, so a recycled card reports its current record
        // and not an earlier one.
        viewHolder.buttonLayout.setOnClickListener(v -> {
            if (null != clickListener) clickListener.accept(work);
        });
    }

    static class MasterModelViewHolder extends RecyclerView.ViewHolder {

        ViewPager2 pager;
        PagerIndicator indicator;
        TextView titleText;
        AlignTextView descText;
        TextView priceText, priceSuffixText;
        FrameLayout buttonLayout;
        /**
         * The callback registered by the latest bind, or null when the item had fewer than two
         * photos or no record.
         */
        ViewPager2.OnPageChangeCallback pageCallback;

        MasterModelViewHolder(@NonNull View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.img_vp);
            indicator = itemView.findViewById(R.id.indicator);
            indicator.setGap(2);
            titleText = itemView.findViewById(R.id.item_brand_title_tv);
            priceText = itemView.findViewById(R.id.min_price_tv);
            priceSuffixText = itemView.findViewById(R.id.price_suffix_tv);
            descText = itemView.findViewById(R.id.master_model_desc_tv);
            buttonLayout = itemView.findViewById(R.id.button_ll);
        }
    }

    /**
     * Appends like addItem. A null or empty list is ignored and does not refresh, and existing
     * rows keep their positions and saved pages.
     */
    public void setData(List<SpecRepresentativeWorkRecordDisplayView> workLists) {
        if (null == workLists || workLists.isEmpty()) return;
        if (null == models) {
            models = new ArrayList<>();
        }
        models.addAll(workLists);
        notifyDataSetChanged();
    }
}

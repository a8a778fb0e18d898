/*
 * Shows new model releases in a load-more list. Each card has a ViewPager2 photo carousel with a
 * page indicator, the release month, spec name, summary and suggested price, plus a button that
 * passes the record to a Consumer. Records are appended by setData, which notifies, or by addItem,
 * which does not. The page swiped to in each row is stored in pagePositions and restored on
 * rebind. Because holders are recycled, each bind unregisters the previous page callback before
 * registering a new one.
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
import com.brivavik.bizranking.network.bean.SpecNewOnSaleRecordDisplayView;
import com.brivavik.bizranking.utils.BizrankingTextUtil;
import com.brivavik.bizranking.widget.AlignTextView;
import com.brivavik.bizranking.widget.PagerIndicator;

import java.util.function.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewModelArrivalAdapter extends BaseLoadMoreRecycleViewAdapter {

    private Context context;
    private List<SpecNewOnSaleRecordDisplayView> arrivalList;
    /**
     * Maps a row position to the last selected photo page. Writes use the holder's layout position
     * at swipe time, and reads use the bind position. Entries are only added or overwritten, never
     * removed.
     */
    private Map<Integer,Integer> pagePositions;

    private Consumer<SpecNewOnSaleRecordDisplayView> onItemClickListener;

    public NewModelArrivalAdapter(Context context) {
        this.context = context;
        pagePositions = new HashMap<>();
    }

    @Override
    protected int getDataItemCount() {
        return arrivalList == null ? 0 : arrivalList.size();
    }


    /**
     * Appends without a change notification and creates the list on first use.
     */
    public void addItem(SpecNewOnSaleRecordDisplayView model) {
        if (arrivalList == null) {
            arrivalList = new ArrayList<>();
        }
        arrivalList.add(model);
    }

    /**
     * Returns the adapter's own list, or null before anything is added.
     */
    public List<SpecNewOnSaleRecordDisplayView> getArrivalList() {
        return arrivalList;
    }

    public void setOnItemClickListener(Consumer<SpecNewOnSaleRecordDisplayView> listener){
        this.onItemClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_new_model_arrival, parent, false);
        return new ArrivalViewHolder(view);
    }

    @Override
    protected void onDataBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpecNewOnSaleRecordDisplayView arrival = arrivalList.get(position);
        ArrivalViewHolder arrivalHolder = (ArrivalViewHolder) holder;
        if (arrival != null) {
            List<String> photoUrls = arrival.getPhotoUrls();
            if (photoUrls != null && !photoUrls.isEmpty()) {
                // Detaches the callback from this holder's previous bind so swipes on a recycled
                // pager stop recording into the old row.
                if (arrivalHolder.pageChangeCallback != null) {
                    arrivalHolder.viewPager.unregisterOnPageChangeCallback(arrivalHolder.pageChangeCallback);
                }
                arrivalHolder.viewPager.setVisibility(View.VISIBLE);
                arrivalHolder.viewPager.setAdapter(new SimpleImagesAdapter(context, photoUrls));
                // The indicator and page callback are used only when there is more than one photo.
                // A single photo hides the indicator and registers no callback.
                if (photoUrls.size() > 1) {
                    arrivalHolder.indicator.setVisibility(View.VISIBLE);
                    arrivalHolder.indicator.setCount(photoUrls.size());
                    arrivalHolder.pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            super.onPageSelected(position);
                            arrivalHolder.indicator.setCurrentItem(position);
                            // Uses the holder's current layout position at swipe time rather than
                            // the captured bind position, which may be stale if the row has moved.
                            pagePositions.put(holder.getLayoutPosition(), position);
                        }
                    };
                    arrivalHolder.viewPager.registerOnPageChangeCallback(arrivalHolder.pageChangeCallback);
                } else {
                    arrivalHolder.indicator.setVisibility(View.GONE);
                }
                // Restores the saved page without animation, after the indicator is set up and
                // this bind's callback is registered, so the indicator shows it. Rows that were
                // never swiped keep the pager's default page.
                if(pagePositions.containsKey(position)){
                    arrivalHolder.viewPager.setCurrentItem(pagePositions.get(position), false);
                }
            } else {
                // INVISIBLE keeps the carousel's space in the layout, so cards with and without
                // photos keep the same height.
                arrivalHolder.viewPager.setVisibility(View.INVISIBLE);
                arrivalHolder.indicator.setVisibility(View.INVISIBLE);
            }

            // onSaleDate is read as a millisecond timestamp and shown as year and month only.
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
            arrivalHolder.timeText.setText(context.getString(R.string.new_model_arrival_time, format.format(new Date(arrival.getOnSaleDate()))));
            arrivalHolder.brandText.setText(arrival.getSpecName());
            arrivalHolder.descText.setText(arrival.getSummary());
            // The suggested price is formatted with two decimals.
            arrivalHolder.minPriceText.setText(BizrankingTextUtil.getPriceWithTwoDecimal(arrival.getSuggestPrice()));
            arrivalHolder.buttonLayout.setOnClickListener(v -> {
                if(onItemClickListener != null){
                    onItemClickListener.accept(arrival);
                }
            });
        }
    }

    /**
     * Null or empty input is ignored with no notification. Otherwise the records are appended, the
     * list being created first if needed.
     */
    public void setData(List<SpecNewOnSaleRecordDisplayView> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (arrivalList == null) {
            arrivalList = new ArrayList<>();
        }
        arrivalList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    protected int getDataItemViewType(int position) {
        // All rows use one view type, so every holder is an ArrivalViewHolder.
        return 0;
    }

    static class ArrivalViewHolder extends RecyclerView.ViewHolder {

        ViewPager2 viewPager;
        PagerIndicator indicator;
        TextView timeText;
        TextView brandText;
        TextView minPriceText;
        TextView priceSuffixText;
        AlignTextView descText;
        FrameLayout buttonLayout;
        /**
         * Holds the callback registered by this holder's last multi-photo bind, so the next bind
         * can unregister it.
         */
        ViewPager2.OnPageChangeCallback pageChangeCallback;

        ArrivalViewHolder(@NonNull View itemView) {
            super(itemView);
            viewPager = itemView.findViewById(R.id.img_vp);
            indicator = itemView.findViewById(R.id.indicator);
            // The indicator gap is set once when the holder is created, not on each bind.
            indicator.setGap(2);
            timeText = itemView.findViewById(R.id.new_model_arrival_time_tv);
            brandText = itemView.findViewById(R.id.item_brand_title_tv);
            minPriceText = itemView.findViewById(R.id.min_price_tv);
            priceSuffixText = itemView.findViewById(R.id.price_suffix_tv);
            descText = itemView.findViewById(R.id.new_model_desc_tv);
            buttonLayout = itemView.findViewById(R.id.button_ll);
        }
    }

}

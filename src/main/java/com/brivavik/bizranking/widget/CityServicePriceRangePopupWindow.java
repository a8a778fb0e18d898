/*
 * Shows a dropdown with an "unrestricted" row first and then one row per price range, and
 * highlights the row equal to the range passed in. The constructor inflates the layout, sizes the
 * window from the list length and attaches PriceRangeAdapter, which reads the outer fields. A
 * click reports the new range, or null for "unrestricted", only when it differs from the current
 * selection, and then always dismisses. The selection is never updated after construction.
 */
package com.brivavik.bizranking.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;
import com.brivavik.bizranking.utils.PlatformUtil;

import java.util.List;

public class CityServicePriceRangePopupWindow extends PopupWindow {

    private Context context;
    private List<CityServiceFilterPriceRangeView> priceRanges;
    private CityServiceFilterPriceRangeView selectedPriceRange;
    private OnPriceRangeSelectCallback onPriceRangeSelectCallback;

    public interface OnPriceRangeSelectCallback {
        void onSelected(CityServiceFilterPriceRangeView priceRange);
    }

    public CityServicePriceRangePopupWindow(Context context, CityServiceFilterPriceRangeView selectedPriceRange,
                                            List<CityServiceFilterPriceRangeView> priceRanges, OnPriceRangeSelectCallback onPriceRangeSelectCallback) {
        this.context = context;
        this.selectedPriceRange = selectedPriceRange;
        this.priceRanges = priceRanges;
        this.onPriceRangeSelectCallback = onPriceRangeSelectCallback;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.popup_window_city_service_price_range, null);
        setContentView(contentView);
        setWidth(PlatformUtil.dip2px(100));
        // Height is 30dp per row for at most 10 rows, plus 12dp above and below. For example, 5
        // ranges give 6 rows, so 6*30 + 24 = 204dp. Longer lists are capped at 324dp and scroll.
        setHeight(PlatformUtil.dip2px(30) * Math.min(10, priceRanges.size() + 1) + PlatformUtil.dip2px(12) * 2);
        // Focus, outside touch and a background drawable together let a tap outside close the
        // window; the transparent drawable keeps only the layout's own background visible.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);


        RecyclerView priceRangesRecyclerView = (RecyclerView) contentView.findViewById(R.id.price_ranges_rv);
        priceRangesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        priceRangesRecyclerView.setAdapter(new PriceRangeAdapter());

        update();
    }


    /**
     * Position 0 binds the "unrestricted" entry, and position n binds priceRanges[n - 1].
     */
    class PriceRangeAdapter extends RecyclerView.Adapter<PriceRangeAdapter.PriceRangeHolder> {

        class PriceRangeHolder extends RecyclerView.ViewHolder {
            TextView priceRangeTv;

            public PriceRangeHolder(@NonNull View itemView) {
                super(itemView);
                this.priceRangeTv = (TextView) itemView.findViewById(R.id.price_range_tv);
            }
        }

        @Override
        public int getItemCount() {
            // A null list still yields one row, the "unrestricted" entry, so the user can always
            // clear the filter.
            return priceRanges == null ? 1 : priceRanges.size() + 1;
        }

        @Override
        public void onBindViewHolder(@NonNull PriceRangeHolder holder, int position) {
            if (position == 0) {
                holder.priceRangeTv.setText("不限");
                // Highlighted when no range is selected; white means not selected and C_EAF1FF
                // means selected.
                holder.priceRangeTv.setSelected(selectedPriceRange == null);
                holder.priceRangeTv.setBackgroundColor(ContextCompat.getColor(context, selectedPriceRange != null ? R.color.white : R.color.C_EAF1FF));
                holder.priceRangeTv.setOnClickListener(v -> {
                    // Null is reported only when a range was active, so re-clicking the active
                    // "unrestricted" row just closes the window.
                    if (selectedPriceRange != null) {
                        if (onPriceRangeSelectCallback != null) {
                            onPriceRangeSelectCallback.onSelected(null);
                        }
                    }
                    dismiss();
                });
            } else {
                CityServiceFilterPriceRangeView priceRange = priceRanges.get(position - 1);
                if (priceRange != null) {
                    holder.priceRangeTv.setText(priceRange.getPriceRangeTag());
                    // Matching relies on CityServiceFilterPriceRangeView.equals against the
                    // selected range; by the equals contract a null selection never matches.
                    holder.priceRangeTv.setSelected(priceRange.equals(selectedPriceRange));
                    holder.priceRangeTv.setBackgroundColor(ContextCompat.getColor(context, priceRange.equals(selectedPriceRange) ? R.color.C_EAF1FF : R.color.white));
                    holder.priceRangeTv.setOnClickListener(v -> {
                        // The callback runs only when the clicked range is not the current one;
                        // either way the window is dismissed.
                        if (!priceRange.equals(selectedPriceRange)) {
                            if (onPriceRangeSelectCallback != null) {
                                onPriceRangeSelectCallback.onSelected(priceRange);
                            }
                        }
                        dismiss();
                    });
                }
            }

        }

        @NonNull
        @Override
        public PriceRangeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated with the parent so its layout params resolve, but it is not
            // attached; RecyclerView adds it itself.
            return new PriceRangeHolder(LayoutInflater.from(context).inflate(R.layout.item_view_restaurant_price_range, parent, false));
        }
    }
}

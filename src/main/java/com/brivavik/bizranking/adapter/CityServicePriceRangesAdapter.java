/*
 * Renders a price-range filter as a RecyclerView list whose first row is a fixed unfiltered entry
 * and whose later rows come from the list given to setData. The current choice lives in
 * selectedRange, where null means the first row is chosen. A tap on a row that is not already
 * selected updates selectedRange, reports the choice to the listener (null for the first row) and
 * rebinds every row so only one row shows as selected. setSelectedRange changes the choice without
 * calling the listener, and setData resets it to null.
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
import com.brivavik.bizranking.network.bean.CityServiceFilterPriceRangeView;

import java.util.List;

public class CityServicePriceRangesAdapter extends RecyclerView.Adapter<CityServicePriceRangesAdapter.PriceRangeViewHolder>{

    /**
     * These values only pick the row layout in onCreateViewHolder; any value other than TYPE_GRID
     * gets the list layout.
     */
    public static final int TYPE_GRID = 1;
    public static final int TYPE_LIST = 2;

    private Context context;
    private OnPriceRangeSelectedListener onPriceRangeSelectedListener;

    private List<CityServiceFilterPriceRangeView> priceRanges;
    private int displayType;
    /**
     * Null means the leading unfiltered row is the selected one, so a fresh adapter starts with
     * that row highlighted.
     */
    private CityServiceFilterPriceRangeView selectedRange;

    public CityServicePriceRangesAdapter(Context context, int displayType) {
        this.context = context;
        this.displayType = displayType;
    }

    @Override
    public void onBindViewHolder(@NonNull PriceRangeViewHolder holder, int position) {
        // Row 0 is not backed by the data list, which is why getItemCount adds one and other rows
        // read index position - 1.
        if (position == 0) {
            boolean selected = selectedRange == null;
            holder.label.setText("不限");
            holder.label.setSelected(selected);
            // The lambda captures the selected flag from bind time, so tapping the row that is
            // already selected does nothing; notifyDataSetChanged then rebinds all rows so every
            // captured flag is recomputed.
            holder.itemView.setOnClickListener(view -> {
                if (!selected) {
                    selectedRange = null;
                    if (onPriceRangeSelectedListener != null) {
                        onPriceRangeSelectedListener.onSelected(null);
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Shift past the leading row: with three ranges, positions 1, 2 and 3 read indexes 0,
            // 1 and 2.
            CityServiceFilterPriceRangeView model = priceRanges.get(position - 1);
            if (model != null) {
                // Matching uses the range class's own equals, so whether a different instance
                // passed to setSelectedRange counts as the same range depends on that method.
                boolean selected = model.equals(selectedRange);
                holder.label.setText(model.getPriceRangeTag());
                holder.label.setSelected(selected);
                holder.itemView.setOnClickListener(view -> {
                    if (!selected) {
                        selectedRange = model;
                        if (onPriceRangeSelectedListener != null) {
                            onPriceRangeSelectedListener.onSelected(model);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

        }
    }

    @NonNull
    @Override
    public PriceRangeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (displayType == TYPE_GRID) {
            return new PriceRangeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_price_ranges_grid, parent, false));
        } else {
            return new PriceRangeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_city_service_price_ranges_list, parent, false));
        }
    }

    public void setOnPriceRangeSelectedListener(OnPriceRangeSelectedListener onPriceRangeSelectedListener) {
        this.onPriceRangeSelectedListener = onPriceRangeSelectedListener;
    }

    public void setSelectedRange(CityServiceFilterPriceRangeView selectedRange) {
        this.selectedRange = selectedRange;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows at all, not even the leading one; three ranges give four rows.
        return priceRanges == null ? 0 : priceRanges.size() + 1;
    }

    public void setData(List<CityServiceFilterPriceRangeView> priceRanges) {
        this.priceRanges = priceRanges;
        // Selection is reset here without calling the listener, so the listener does not learn of
        // this change.
        selectedRange = null;
        notifyDataSetChanged();
    }

    class PriceRangeViewHolder extends RecyclerView.ViewHolder {

        TextView label;

        public PriceRangeViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.price_range_tv);
        }
    }

    public interface OnPriceRangeSelectedListener {
        void onSelected(CityServiceFilterPriceRangeView range);
    }
}

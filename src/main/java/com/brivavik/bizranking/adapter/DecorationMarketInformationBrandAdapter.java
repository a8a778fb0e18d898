/*
 * Shows a horizontal list of brand names, each of which forwards taps to a click listener supplied
 * together with the data. The category adapters create one per row holder and call setData on
 * every bind. That call swaps both the list and the listener, so taps report against the row
 * currently bound.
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
import com.brivavik.bizranking.network.bean.SimpleRankingItemDisplayView;

import java.util.List;

public class DecorationMarketInformationBrandAdapter extends RecyclerView.Adapter<DecorationMarketInformationBrandAdapter.BrandViewHolder> {

    private List<SimpleRankingItemDisplayView> items;
    private Context context;
    /**
     * Replaced on each setData call. It may be null, in which case taps do nothing.
     */
    private OnDecorationSimpleRankingItemClick itemClickListener;

    public DecorationMarketInformationBrandAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull BrandViewHolder holder, int position) {
        // Captured as final so the click handler reports the brand bound at this position.
        final SimpleRankingItemDisplayView brand = items.get(position);
        if (brand != null) {
            holder.brandNameText.setText(brand.getZhBrandName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onBrandClick(brand);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public BrandViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_decoration_market_information_brand, parent, false));
    }

    public void setData(List<SimpleRankingItemDisplayView> items, OnDecorationSimpleRankingItemClick itemClickListener) {
        // Null input returns early, leaving the previous list and listener in place.
        if (items == null) {
            return;
        }
        this.items = items;
        this.itemClickListener = itemClickListener;
        // A full refresh, because the whole list and listener are swapped at once.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView brandNameText;

        public BrandViewHolder(@NonNull View itemView) {
            super(itemView);
            brandNameText = itemView.findViewById(R.id.brand_name_tv);
        }
    }

    public interface OnDecorationSimpleRankingItemClick {
        void onBrandClick(SimpleRankingItemDisplayView brand);
    }
}
